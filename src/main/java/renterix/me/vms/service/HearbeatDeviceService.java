package renterix.me.vms.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The device heartbeat service. The app only stops it (on exit from the sign-in screen); nothing
 * in the app starts it.
 */
public class HearbeatDeviceService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
