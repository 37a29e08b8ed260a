package com.alibaba.sdk.android.push.register;

// Stand-in for the Alibaba Cloud push SDK's GcmRegister, which no registry serves.
// The vendor channel it would add is not available here: registering does nothing, and pushes arrive through no channel.

import android.content.Context;

public class GcmRegister {
    public static void register(Context context, String sendId, String applicationId) {
    }
}
