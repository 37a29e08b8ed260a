/*
 * Checks the feedback screen end to end under Robolectric. Setup starts the hosts and signs in.
 * The test then opens FeedbackFragment, picks a box, fills the description and email fields and
 * taps confirm. It expects the screen to finish and exactly one log upload that holds both typed
 * texts. Hosts.stop runs after each test.
 */
package renterix.me.vms.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.selvevel.box.phone.R;

import renterix.me.vms.lib.config.VmsHosts;
import testhosts.Hosts;

/** Feedback: the description, the address and the box's packed log go to the vendor's log service. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {

    @Before
    public void start() throws Exception {
        VmsHosts.start();
        VmsHosts.signIn();
    }

    @After
    public void stop() {
        Hosts.stop();
    }

    @Test
    public void feedbackWithTheBoxLogIsSent() throws Exception {
        FragmentActivity activity = VmsHosts.open(FeedbackFragment.class, new android.content.Intent());
        VmsHosts.pickBox(activity);
        ((EditText) activity.findViewById(R.id.et_description)).setText("Subtitles drift after an hour");
        ((EditText) activity.findViewById(R.id.email_edit)).setText("alice@example.org");
        activity.findViewById(R.id.btn_sure).performClick();

        // a sent feedback closes the screen
        assertTrue(VmsHosts.waitFor(activity::isFinishing));
        // The count is checked before get(0), so a missing upload fails here on the count rather
        // than with an index error.
        assertEquals(1, Hosts.cloud.logUploads.size());
        String upload = Hosts.cloud.logUploads.get(0);
        assertTrue(upload, upload.contains("Subtitles drift after an hour") && upload.contains("alice@example.org"));
    }
}
