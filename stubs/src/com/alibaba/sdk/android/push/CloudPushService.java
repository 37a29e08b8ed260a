package com.alibaba.sdk.android.push;

// Stand-in for the Alibaba Cloud push SDK's CloudPushService, which no registry serves. A plain stand-in: it
// registers this install under a device id of its own and hands that id back; it receives and delivers no
// messages. Only the members the app calls.

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class CloudPushService {
    private String deviceId;

    /** No message arrives, so no notification is shown with this icon. */
    public void setNotificationSmallIcon(int iconId) {
    }

    /** No message arrives, so no notification is shown with this icon. */
    public void setNotificationLargeIcon(Bitmap icon) {
    }

    /** Registers this install; the callback is told on the main thread, as the SDK answers asynchronously. */
    public void register(Context context, final CommonCallback callback) {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        final String id = deviceId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(id);
                }
            }
        });
    }

    /** The id of this install, or null before register. */
    public String getDeviceId() {
        return deviceId;
    }
}
