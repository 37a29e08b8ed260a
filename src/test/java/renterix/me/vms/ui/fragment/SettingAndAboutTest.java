/*
 * Drives the settings and about screens under Robolectric. The update test taps the check button
 * and expects an ApkUpdateService start with action "action.check.apk". It then fakes the
 * service's answer as a "check_apk_has_update" broadcast, and after the dialog's OK it expects an
 * "action.download.apk" start. The about test expects a VIEW intent to the site's host.
 */
package renterix.me.vms.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.selvevel.box.phone.R;

import renterix.me.services.ApkUpdateService;
import renterix.me.vms.lib.config.VmsHosts;

/** Settings (version, update check and its answer) and the about screen (version, web links). */
@RunWith(RobolectricTestRunner.class)
public class SettingAndAboutTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Drains the started-service queue, skipping starts that have no action, and returns the first
     * one that has an action, or null once the queue is empty. The loop body is empty on purpose:
     * the condition does the work.
     */
    private Intent nextStartedService() {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null && i.getAction() == null) {
        }
        return i;
    }

    @Test
    public void settingsCheckForUpdatesAndOfferTheNewVersion() {
        FragmentActivity activity = VmsHosts.open(SettingFragment.class, new Intent());
        String version = ((TextView) activity.findViewById(R.id.setting_version)).getText().toString();
        assertEquals(app.getString(R.string.prompt_setting), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(version.length() > 0);

        activity.findViewById(R.id.setting_check_update).performClick();
        Intent check = nextStartedService();
        assertEquals(ApkUpdateService.class.getName(), check.getComponent().getClassName());
        assertEquals("action.check.apk", check.getAction());

        // the update service's answer
        app.sendBroadcast(new Intent("check_apk_has_update").putExtra("apk.update.log", "Faster start"));
        // The broadcast is only delivered when the main looper runs, so idling it here lets the
        // receiver show the dialog before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Faster start", ((TextView) dialog.findViewById(R.id.prompt_title_content)).getText().toString());
        dialog.findViewById(R.id.prompt_ok_button).performClick();
        // The check intent was already taken off the queue above, so this finds the next start
        // that has an action.
        assertEquals("action.download.apk", nextStartedService().getAction());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheSite() {
        FragmentActivity activity = VmsHosts.open(AboutFragment.class, new Intent());
        String text = ((TextView) activity.findViewById(R.id.about_version)).getText().toString();
        assertTrue(text, text.startsWith("Version: "));
        activity.findViewById(R.id.about_web).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("www.media.example", web.getData().getHost());
    }
}
