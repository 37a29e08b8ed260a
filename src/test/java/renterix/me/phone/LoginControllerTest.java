/*
 * Robolectric tests for signing in with a phone number and an SMS code. Before each test the
 * stored session is cleared, the app is started (so it lands on the sign-in screen), the phone
 * number is entered and a code is requested. Setup then waits until the cloud host has recorded a
 * code for that number. Each test then submits either the recorded code or a code that differs
 * from it, and checks the screen that follows, the stored login, the account and the push binding.
 */
package renterix.me.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import renterix.me.activity.MainActivity;
import renterix.me.activity.UserLoginActivity;
import renterix.me.vms.utils.PreferenceUtil;
import testhosts.Hosts;
import testhosts.PhoneRoutes;

/** Job: sign in with phone number and SMS code (the push device is bound to the user); a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginControllerTest {
    /**
     * The same number is typed in, used as the key of the host's code map and expected as the
     * account id.
     */
    private static final String PHONE = "13800000001";
    private Activity screen;

    @Before
    public void startHosts() throws Exception {
        PhoneScreens.clearSession();
        Hosts.start();
        screen = PhoneScreens.startApp().get();
        // clearSession removed the stored user, so the splash must forward to sign-in.
        assertTrue(screen instanceof UserLoginActivity);
        ((EditText) screen.findViewById(R.id.id_tv_login_phone)).setText(PHONE);
        screen.findViewById(R.id.id_tv_login_getcode).performClick();
        // The code request is asynchronous; without this wait, the code map could still be empty
        // when a test reads it.
        assertTrue(PhoneScreens.waitFor(() -> Hosts.cloud.verifyCodes.containsKey(PHONE)));
    }

    @After
    public void stopHosts() {
        if (screen != null) {
            screen.finish();
        }
        Hosts.stop();
    }

    private void signIn(String code) {
        ((EditText) screen.findViewById(R.id.id_tv_login_verification_code)).setText(code);
        screen.findViewById(R.id.id_tv_login_btn).performClick();
    }

    @Test
    public void codeFromSmsSignsInAndOpensHome() throws Exception {
        signIn(Hosts.cloud.verifyCodes.get(PHONE));
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found.
        assertTrue(PhoneScreens.waitFor(() -> (next[0] = PhoneScreens.nextStarted()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("phone", PreferenceUtil.getString("login.type.2", null));
        assertEquals(PHONE, VMSApp.getInstance().getAccountId());
        assertEquals("1001", VMSApp.getInstance().getUid());
        // the push device, bound without a user at the start, is bound to the user who signed in
        PhoneScreens.runStartedServices();
        assertTrue(PhoneScreens.waitFor(() -> PhoneRoutes.pushBindings.stream().anyMatch(b -> b.path("userid").asText().equals("1001"))));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        String code = Hosts.cloud.verifyCodes.get(PHONE);
        // Always sends a code that differs from the real one: if the real code is "000000", then
        // "111111" is sent.
        signIn(code.equals("000000") ? "111111" : "000000");
        String wrong = RuntimeEnvironment.getApplication().getString(R.string.phone_wrong);
        // The latest toast must be the phone_wrong string.
        assertTrue(PhoneScreens.waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast())));
        assertNull(PhoneScreens.nextStarted());
        // A refused code must leave no login type behind.
        assertNull(PreferenceUtil.getString("login.type.2", null));
    }
}
