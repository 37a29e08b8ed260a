/*
 * Drives the About screen under Robolectric: it builds the activity through its whole lifecycle
 * and checks the version label. It then clicks the web entry and reads the recorded intent to
 * confirm a view request for the expected page.
 */
package renterix.me.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renterix.me.activity.AboutActivity;
import renterix.me.phone.R;

/** Job: open About: the app's version, and a tap on a link opens it in a browser. */
@RunWith(RobolectricTestRunner.class)
public class AboutControllerTest {
    @Test
    public void showsVersionAndOpensTheWebPage() throws Exception {
        Activity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version: 1.0", ((TextView) screen.findViewById(R.id.about_version)).getText().toString());

        screen.findViewById(R.id.about_web).performClick();
        // Robolectric opens no browser; the click's intent is only recorded on the application
        // shadow, so the next started activity is read from there.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.media.example/?from=about1a", browser.getDataString());
    }
}
