package renterix.me.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import cloud.api.server.config.ServerConfig;

import renterix.me.activity.MainActivity;
import renterix.me.activity.SplashActivity;
import renterix.me.activity.UserLoginActivity;
import renterix.me.vms.utils.PreferenceUtil;
import testhosts.Hosts;
import testhosts.PhoneRoutes;

/** Job: start, then the sign-in screen without a stored user, the home screen with one, never at once. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStartTest {

    @Before
    public void startHosts() throws Exception {
        PhoneScreens.clearSession();
        Hosts.start();
    }

    @After
    public void stopHosts() {
        Hosts.stop();
    }

    private Intent startAndForward() throws Exception {
        PhoneScreens.launch(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // The main clock stands still: the start work may finish, but the 3 s forward cannot come yet.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            PhoneScreens.waitFor(() -> true);
            assertNull(PhoneScreens.nextStarted());
        }
        Intent[] next = new Intent[1];
        assertTrue(PhoneScreens.waitFor(() -> (next[0] = PhoneScreens.nextStarted()) != null, 10000, Duration.ofMillis(100)));
        return next[0];
    }

    @Test
    public void withoutStoredUserForwardsToSignIn() throws Exception {
        // a settings file in the shared storage folder, which any app may write, is not the app's own
        File shared = new File(Environment.getExternalStorageDirectory(), "renterixTest");
        shared.mkdirs();
        Files.write(new File(shared, "test.txt").toPath(), "{\"contentm\":\"\",\"mlib\":\"\",\"cserv\":\"http://localhost:9\",\"vhtuser\":\"\"}".getBytes());
        assertEquals(UserLoginActivity.class.getName(), startAndForward().getComponent().getClassName());
        assertEquals(Hosts.cloudUrl(), ServerConfig.serverUrl);
    }

    @Test
    public void withStoredUserForwardsToHome() throws Exception {
        PreferenceUtil.putString("userinfo", "{\"uid\":\"1001\",\"phone\":\"13800000001\",\"token\":\"t1\"}");
        PreferenceUtil.putString("login.type.2", "phone");
        assertEquals(MainActivity.class.getName(), startAndForward().getComponent().getClassName());
        // the push registration's device id is bound to the user at the push host
        PhoneScreens.runStartedServices();
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        assertTrue(PhoneScreens.waitFor(() -> PhoneRoutes.pushBindings.stream().anyMatch(b ->
                b.path("deviceid").asText().equals(deviceId) && b.path("userid").asText().equals("1001"))));
    }
}
