/*
 * Runs the in-app update flow against the replacement hosts. Setup stores a signed-in user, opens
 * the home and settings screens, taps check-update and hands the started check intent to a service
 * controller built by hand, then waits for the update dialog. confirm() presses the dialog's
 * positive button and passes the resulting download intent to that same controller. One test waits
 * for the install intent and compares the downloaded file's hash with the hash the check endpoint
 * states. The other changes the served releases first and expects a failure toast, no started
 * screen and no file.
 */
package renterix.me.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import renterix.me.activity.MainActivity;
import renterix.me.activity.SettingActivity;
import renterix.me.api.utils.FileHashUtils;
import renterix.me.phone.PhoneScreens;
import renterix.me.phone.R;
import renterix.me.utils.FileUtils;
import renterix.me.vms.utils.PreferenceUtil;
import testhosts.Hosts;

/**
 * Job: with the home screen open, check for an update from the settings, confirm it, download the package and reach the install step;
 * a package whose hash differs from the one the version check stated is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdateServiceTest {
    /**
     * Kept so stop() can tear the home screen down; it stays null if setup fails before the
     * launch.
     */
    private ActivityController<Activity> home;
    private Activity screen;
    private ServiceController<ApkUpdateService> service;

    /** Signed in, the home screen (which registers the update receivers) open, the user asks Settings for an update. */
    @Before
    public void checkFromSettings() throws Exception {
        // The session is cleared before the hosts start, so the user written below is the one the
        // app finds.
        PhoneScreens.clearSession();
        Hosts.start();
        // Puts the signed-in user straight into preferences, so the splash leads to the home
        // screen without the sign-in screen.
        PreferenceUtil.putString("userinfo", "{\"uid\":\"1001\",\"phone\":\"13800000001\",\"token\":\"t1\"}");
        PreferenceUtil.putString("login.type.2", "phone");
        // Granted up front so nothing in the download path waits on a storage permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Launched from the splash; the assertion below proves the stored user was taken as signed
        // in.
        home = PhoneScreens.launch(PhoneScreens.splash());
        assertTrue(home.get() instanceof MainActivity);
        // Drops services the home screen started, so the next started service read after the tap
        // is the check the settings button asked for.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // Settings opens on top of home, which stays alive and keeps its update receivers
        // registered.
        screen = PhoneScreens.launch(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).get();

        screen.findViewById(R.id.setting_check_update).performClick();
        // Robolectric only records started services, so the test takes the intent and runs the
        // service itself.
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("action.check.apk", check.getAction());
        // The check runs with startId 1; the same controller later takes the download as startId
        // 2.
        service = Robolectric.buildService(ApkUpdateService.class, check).create().startCommand(0, 1);
        // The dialog appears asynchronously; its message must carry the release notes text from
        // the host data.
        assertTrue(PhoneScreens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains("Faster library browsing."));
    }

    @After
    public void stop() {
        // Guards against a setup that failed before home was assigned, so Hosts.stop() still runs.
        if (home != null) {
            home.pause().stop().destroy();
        }
        Hosts.stop();
    }

    private File confirm() {
        // The path the download is expected to land at, computed before the click so both tests
        // can check it.
        File apk = new File(FileUtils.getAppDir(RuntimeEnvironment.getApplication(), "/downloads"), "RenteRix_Player.apk");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper; the download service is only started
        // once it has run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("action.download.apk", download.getAction());
        // Hands the download to the same service instance that ran the check, rather than a new
        // one.
        service.withIntent(download).startCommand(0, 2);
        return apk;
    }

    @Test
    public void downloadsAndInstalls() throws Exception {
        File apk = confirm();
        Intent[] install = new Intent[1];
        // The lambda cannot assign a local, so the intent is caught in a one-slot array; polling
        // stops at the first started screen.
        assertTrue(PhoneScreens.waitFor(() -> (install[0] = PhoneScreens.nextStarted()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package is handed over as a content URI of the app's FileProvider, not as a file
        // path.
        assertEquals("org.selvevel.box.phone.fileprovider", install[0].getData().getAuthority());
        assertTrue(apk.isFile());
        // Asks the cloud replacement directly with the same client type, for the hash it states
        // for the release.
        String stated = Hosts.JSON.readTree(new java.net.URL(Hosts.cloudUrl()
                + "/native/check_version?client_type=androidAPKforphonenew&current_version=1").openStream()).get("hash").asText();
        assertEquals(stated, FileHashUtils.getFileHash(apk));
    }

    @Test
    public void wrongHashStopsTheInstall() throws Exception {
        // the package served now is not the one the version check described
        for (JsonNode release : Hosts.data.get("releases")) {
            ((ObjectNode) release).put("versionName", release.get("versionName").asText() + "-changed");
        }
        File apk = confirm();
        // Read from the screen's resources so the comparison follows the app's own string.
        String failed = screen.getString(R.string.update_download_failed);
        assertTrue(PhoneScreens.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        // Null means no install screen was started after the failure.
        assertNull(PhoneScreens.nextStarted());
        // The package that failed the hash check must not be left in the downloads folder.
        assertFalse(apk.exists());
    }
}
