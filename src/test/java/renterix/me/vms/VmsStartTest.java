/*
 * Tests where the splash forwards. startSplash launches SplashActivity and then, every 100 ms for
 * up to 15 s, runs the services it has started and looks for the next started screen. Without a
 * saved user, the splash must forward to the sign-in fragment and must have written both
 * certificate files. With a saved phone user, it must forward to MainActivity and make the data
 * file's box the one held in PlaybackState. Hosts is started before each test and stopped after
 * it.
 */
package renterix.me.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import renterix.me.phone.PhoneScreens;
import renterix.me.vms.lib.util.PlaybackState;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.activity.SplashActivity;
import renterix.me.vms.ui.fragment.TvUserLoginFragment;
import renterix.me.vms.utils.PreferenceUtil;
import testhosts.Hosts;

/**
 * The vms start: the splash installs the certificates, asks CmdService for the user's box and
 * forwards to the sign-in screen, or to the main screen when a user is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class VmsStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startHosts() throws Exception {
        Hosts.start();
    }

    @After
    public void stopHosts() {
        Hosts.stop();
    }

    /** Starts the launcher and runs the services it starts until it forwards. */
    private Intent startSplash() throws Exception {
        PhoneScreens.launch(new Intent(Intent.ACTION_MAIN).setClassName(app, SplashActivity.class.getName()));
        Intent[] next = new Intent[1];
        // Under Robolectric a started service is only recorded, so the services are run by hand
        // inside the wait. This makes the work the splash waits on actually happen.
        assertTrue(PhoneScreens.waitFor(() -> {
            PhoneScreens.runStartedServices();
            return (next[0] = PhoneScreens.nextStarted()) != null;
        }, 15000, Duration.ofMillis(100)));
        return next[0];
    }

    @Test
    public void withoutSavedUserOpensSignIn() throws Exception {
        Intent next = startSplash();

        assertEquals(FragmentManagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TvUserLoginFragment.class.getName(), next.getStringExtra("fragment_name"));
        // Both certificates must exist under files/crt and be non-empty. File.length returns 0 for
        // a missing file, so this check also covers absence.
        assertTrue(new File(app.getFilesDir(), "crt/renterix_cn.crt").length() > 0);
        assertTrue(new File(app.getFilesDir(), "crt/renterix.crt").length() > 0);
    }

    @Test
    public void withSavedUserOpensMainOnTheUsersBox() throws Exception {
        PreferenceUtil.putString("login.type.2", "phone");
        PreferenceUtil.putString("userinfo", Hosts.JSON.writeValueAsString(Hosts.data.get("user")));

        Intent next = startSplash();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("first_start", false));
        // serverInfo may be written after the forward, so the test waits for it before checking
        // the box.
        assertTrue(PhoneScreens.waitFor(() -> PreferenceUtil.getString("serverInfo", null) != null));
        // The box's DeviceUuid is held as PlaybackState's poster url, and its Ip as the media
        // info's ip.
        assertEquals(Hosts.data.get("box").get("DeviceUuid").asText(), PlaybackState.getInstance().getPosterUrl());
        assertEquals(Hosts.data.get("box").get("Ip").asText(), PlaybackState.getInstance().getMediaInfo().getIp());
    }
}
