/*
 * Android service that ties an SsdpBrowser's lifetime to its own: the browser is created and
 * started in onCreate and stopped in onDestroy. Binding returns an empty LocalBinder, and
 * START_STICKY asks the system to recreate the service after it is killed.
 */
package renterix.me.vms.lib.browse;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class NewSsdpService extends Service {

    private SsdpBrowser ssdp;
    private LocalBinder binder = new LocalBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        // 启动ssdp
        ssdp = new SsdpBrowser(getApplicationContext());
        ssdp.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止ssdp
        if (ssdp != null) {
            ssdp.stop();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    public class LocalBinder extends Binder {

    }
}
