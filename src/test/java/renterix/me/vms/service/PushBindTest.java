/*
 * Checks that once the app has started and the main looper has run, the push service is marked
 * registered. A CmdService start with the command "cmd_aliyunpush_bind" must carry the push
 * service's device id under "key_deviceid" in its "value" bundle.
 */
package renterix.me.vms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renterix.me.phone.VMSApp;

/** Push binding: once the push service has registered the install, the app hands its device id to CmdService. */
@RunWith(RobolectricTestRunner.class)
public class PushBindTest {

    @Test
    public void registeredDeviceIsBound() {
        Application app = RuntimeEnvironment.getApplication();
        // Idling the main looper runs the work posted during app start before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VMSApp.getInstance().cloudPushRegistered);
        Intent bind = null;
        // Drains every recorded service start and keeps the last bind command, so starts of other
        // commands, before or after it, don't affect the check.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if ("cmd_aliyunpush_bind".equals(started.getStringExtra("cmd"))) {
                bind = started;
            }
        }
        assertEquals(CmdService.class.getName(), bind.getComponent().getClassName());
        assertEquals(PushServiceFactory.getCloudPushService().getDeviceId(),
                bind.getBundleExtra("value").getString("key_deviceid"));
    }
}
