package com.alibaba.sdk.android.push.noonesdk;

// Stand-in for the Alibaba Cloud push SDK's PushServiceFactory, which no registry serves: holds the one
// CloudPushService stand-in.

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static CloudPushService service;

    public static synchronized void init(Context context) {
        if (service == null) {
            service = new CloudPushService();
        }
    }

    public static synchronized CloudPushService getCloudPushService() {
        return service;
    }
}
