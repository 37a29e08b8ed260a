/*
 * Clicks the skin switch on the settings screen twice and checks, after each click, both the skin
 * library's state and the window's status-bar colour. The night skin is the default, so the switch
 * starts checked with the dark colour. One click moves to a non-default skin with the light
 * colour, and a second click returns to the start. The skin manager is a shared singleton, so the
 * default theme is restored after the test to keep later tests from starting in another skin.
 */
package renterix.me.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;

import renterix.me.activity.SettingActivity;
import renterix.me.phone.R;

/** Job: switch between the night (default) and the day skin; the open screens recolour their status bar. */
@RunWith(RobolectricTestRunner.class)
public class SettingControllerTest {
    @After
    public void defaultSkin() {
        SkinCompatManager.getInstance().restoreDefaultTheme();
    }

    @Test
    public void daySkinRecoloursTheStatusBarAndBack() throws Exception {
        Activity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Expected colours are resolved from the app's colour resources, so the assertions follow
        // whatever those resources hold.
        int night = ContextCompat.getColor(screen, R.color.status_bar_dark);
        int day = ContextCompat.getColor(screen, R.color.status_bar_light);
        CompoundButton nightSkin = screen.findViewById(R.id.setting_skin_night);
        assertTrue(nightSkin.isChecked());
        assertEquals(night, screen.getWindow().getStatusBarColor());

        nightSkin.performClick();
        // Idling the main looper runs any work the click queued, so the colour read next reflects
        // the switch.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SkinCompatResources.getInstance().isDefaultSkin());
        assertEquals(day, screen.getWindow().getStatusBarColor());

        nightSkin.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back on the default skin the window must return to the dark colour, not keep the light
        // one.
        assertTrue(SkinCompatResources.getInstance().isDefaultSkin());
        assertEquals(night, screen.getWindow().getStatusBarColor());
    }
}
