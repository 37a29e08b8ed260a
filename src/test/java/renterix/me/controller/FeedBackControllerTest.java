/*
 * Tests the feedback screen against the test hosts: each test starts the hosts before building the
 * activity and stops them afterwards. The send test writes a log file into the app's log
 * directory, fills in a description and contact, and clicks send. It then checks the success
 * toast, that the screen finishes, and that exactly one upload reached the hosts' cloud with the
 * text and the log as a named file part. The refusal test unchecks the log option, leaves the
 * description empty and checks the error toast, that nothing was uploaded and that the screen
 * stays open.
 */
package renterix.me.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import renterix.me.activity.FeedBackActivity;
import renterix.me.phone.PhoneScreens;
import renterix.me.phone.R;
import renterix.me.utils.FileUtils;
import testhosts.Hosts;

/** Job: send feedback with the app's log files; feedback with neither a description nor the logs is refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackControllerTest {
    private Activity screen;

    @Before
    public void start() throws Exception {
        // Hosts come up first, so the screen is built with them already running.
        Hosts.start();
        screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    @After
    public void stop() {
        Hosts.stop();
    }

    @Test
    public void sendsDescriptionWithTheLogs() throws Exception {
        // The log must exist before send is clicked, since the upload is expected to carry its
        // name and its line.
        File log = new File(FileUtils.getAppDir(RuntimeEnvironment.getApplication(), "/log"), "cloud.log");
        try (FileWriter out = new FileWriter(log)) {
            out.write("play-to lost the TV\n");
        }
        ((EditText) screen.findViewById(R.id.et_description)).setText("The remote stops.");
        ((EditText) screen.findViewById(R.id.email_edit)).setText("ann@mail.example");
        screen.findViewById(R.id.btn_sure).performClick();

        String sent = screen.getString(R.string.send_sucess);
        // Polled with waitFor, as the toast and finishing may come only after the click has
        // returned.
        assertTrue(PhoneScreens.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(PhoneScreens.waitFor(screen::isFinishing));
        assertEquals(1, Hosts.cloud.logUploads.size());
        String upload = Hosts.cloud.logUploads.get(0);
        assertTrue(upload.contains("The remote stops."));
        assertTrue(upload.contains("ann@mail.example"));
        // The upload is read as raw text: a part header naming cloud.log plus the very line
        // written above.
        assertTrue(upload.contains("filename=\"cloud.log\"") && upload.contains("play-to lost the TV"));
    }

    @Test
    public void refusesEmptyFeedbackWithoutLogs() throws Exception {
        ((CompoundButton) screen.findViewById(R.id.sendlogitem)).setChecked(false);
        screen.findViewById(R.id.btn_sure).performClick();

        String refused = screen.getString(R.string.send_log_error);
        // The refusal is also polled; the checks after it then confirm nothing left the phone and
        // the screen did not close.
        assertTrue(PhoneScreens.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Hosts.cloud.logUploads.isEmpty());
        assertTrue(!screen.isFinishing());
    }
}
