package com.alibaba.sdk.android.push.register;

// Stand-in for the Alibaba Cloud push SDK's MiPushRegister, which no registry serves.
// The vendor channel it would add is not available here: registering does nothing, and pushes arrive through no channel.

import android.content.Context;

public class MiPushRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
