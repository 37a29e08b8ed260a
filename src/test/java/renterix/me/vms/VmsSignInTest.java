/*
 * Tests the sign-in screen, opened directly in FragmentManagerActivity after VmsHosts.start has
 * pointed BaseApi at the replacement hosts, without going through the splash. The phone test asks
 * for an SMS code and reads the code the cloud replacement recorded for that number. It first
 * submits a different code to see the refusal toast and no next screen, then the real code to
 * reach MainActivity. The other tests cover the phone field's formatting with a too-short code,
 * and leaving the app by pressing back twice.
 */
package renterix.me.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.selvevel.box.phone.R;

import renterix.me.phone.PhoneScreens;
import renterix.me.vms.service.HearbeatDeviceService;
import renterix.me.vms.lib.config.VmsHosts;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.fragment.TvUserLoginFragment;
import renterix.me.vms.utils.PreferenceUtil;
import testhosts.Hosts;

/**
 * The vms sign-in screen: phone and SMS code against the device host, and leaving the app from it.
 */
@RunWith(RobolectricTestRunner.class)
public class VmsSignInTest {

    /**
     * The Robolectric application, used to resolve the refusal and quit strings and to inspect
     * recorded service starts and stops.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity screen;

    @Before
    public void openSignIn() throws Exception {
        VmsHosts.start();
        screen = PhoneScreens.launch(new Intent().setClassName(app, FragmentManagerActivity.class.getName())
                .putExtra("fragment_name", TvUserLoginFragment.class.getName())).get();
    }

    @After
    public void stopHosts() {
        Hosts.stop();
    }

    /**
     * Replaces the field's whole text rather than appending to it.
     */
    private void enter(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void phoneAndSmsCodeSignIn() throws Exception {
        String phone = Hosts.data.get("user").get("phone").asText();
        enter(R.id.id_tv_login_phone, phone);
        screen.findViewById(R.id.id_tv_login_getcode).performClick();
        // The code exists only once the request has reached the cloud replacement, so the test
        // waits for it before reading it.
        assertTrue(PhoneScreens.waitFor(() -> Hosts.cloud.verifyCodes.containsKey(phone)));
        String code = Hosts.cloud.verifyCodes.get(phone);

        // The wrong code is made to differ from the real one whatever that is: "111111" when the
        // real code is "000000", and "000000" otherwise.
        enter(R.id.id_tv_login_verification_code, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.id_tv_login_btn).performClick();
        String refused = app.getString(R.string.phone_wrong);
        assertTrue(PhoneScreens.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast())));
        // A null here shows that the refused code started no screen.
        assertNull(PhoneScreens.nextStarted());

        enter(R.id.id_tv_login_verification_code, code);
        screen.findViewById(R.id.id_tv_login_btn).performClick();
        Intent[] next = new Intent[1];
        // The one-element array keeps the intent the lambda saw, since a lambda can assign to an
        // array element but not to a local variable.
        assertTrue(PhoneScreens.waitFor(() -> (next[0] = PhoneScreens.nextStarted()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("phone", PreferenceUtil.getString("login.type.2", ""));
        assertTrue(PhoneScreens.waitFor(screen::isFinishing)); // the sign-in's own thread finishes it
    }

    @Test
    public void aSpaceTypedAfterTheNumberAndAShortCodeLeaveTheScreenUsable() throws Exception {
        EditText phone = screen.findViewById(R.id.id_tv_login_phone);
        phone.setText("1381");
        phone.append(" ");
        // Typing a space after the four digits "1381" leaves "138 1": the field regroups its text
        // instead of keeping a trailing space.
        assertEquals("138 1", phone.getText().toString());

        enter(R.id.id_tv_login_verification_code, "12345");
        screen.findViewById(R.id.id_tv_login_btn).performClick();
        String refused = app.getString(R.string.phone_wrong);
        assertTrue(PhoneScreens.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal the latest dialog must not be showing, so no progress dialog blocks
        // the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        // The first back press only shows the quit toast and leaves the screen open. The second
        // finishes the screen, sets "start.app.2" and stops HearbeatDeviceService.
        screen.onBackPressed();
        assertEquals(app.getString(R.string.quitapp), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertTrue(PreferenceUtil.getBoolean("start.app.2", false));
        assertEquals(HearbeatDeviceService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
