package renterix.me.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import renterix.me.activity.SettingActivity;
import renterix.me.controller.Waits;
import renterix.me.api.utils.FileHashUtils;
import renterix.me.phone.R;
import renterix.me.receiver.APKMessageReceiver;
import renterix.me.receiver.CheckAPKHasUpdataReceiver;
import renterix.me.utils.FileUtils;
import testhosts.Hosts;

/**
 * Job: check for an update from the settings, confirm it, download the package and reach the install step;
 * a package whose hash differs from the one the version check stated is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdateServiceTest {
    private Activity screen;
    private ServiceController<ApkUpdateService> service;

    @Before
    public void checkAndConfirm() throws Exception {
        Hosts.start();
        screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // the receivers as MainActivity.registerReceivers registers them (MainActivity waits for ScanActivity)
        screen.registerReceiver(new APKMessageReceiver(), new IntentFilter("org.selvevel.app.apkmessge"));
        IntentFilter update = new IntentFilter("check_apk_has_update");
        update.setPriority(100);
        screen.registerReceiver(new CheckAPKHasUpdataReceiver(), update);

        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        screen.findViewById(R.id.setting_check_update).performClick();
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("action.check.apk", check.getAction());
        service = Robolectric.buildService(ApkUpdateService.class, check).create().startCommand(0, 1);
        assertTrue(Waits.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains("Faster library browsing."));
    }

    @After
    public void stop() {
        Hosts.stop();
    }

    private File confirm() {
        File apk = new File(FileUtils.getAppDir(RuntimeEnvironment.getApplication(), "/downloads"), "RenteRix_Player.apk");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("action.download.apk", download.getAction());
        service.withIntent(download).startCommand(0, 2);
        return apk;
    }

    @Test
    public void downloadsAndInstalls() throws Exception {
        File apk = confirm();
        Intent[] install = new Intent[1];
        assertTrue(Waits.waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("org.selvevel.box.phone.fileprovider", install[0].getData().getAuthority());
        assertTrue(apk.isFile());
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
        String failed = screen.getString(R.string.update_download_failed);
        assertTrue(Waits.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(apk.exists());
    }
}
