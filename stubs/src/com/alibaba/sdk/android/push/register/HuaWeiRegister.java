package com.alibaba.sdk.android.push.register;

// Stand-in for the Alibaba Cloud push SDK's HuaWeiRegister, which no registry serves.
// The vendor channel it would add is not available here: registering does nothing, and pushes arrive through no channel.

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
