/*
 * Drives the e-mail sign-in, three-step e-mail registration and sign-out screens against the test
 * hosts. Each test clicks the screens' buttons, then polls with Account.waitFor until a toast, a
 * started activity or stored preferences show the outcome. Robolectric only records started
 * LoginService requests, so runLoginService creates and runs each one by hand. The last
 * registration step binds to the service instead, and the test wires that binding up before
 * launching the step. Hosts are started fresh before each test and stopped after it.
 */
package renterix.me.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.codehaus.jackson.node.ArrayNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.selvevel.box.phone.R;
import org.selvevel.usercenter.LoginService;

import renterix.me.activity.LoginEmailActivity;
import renterix.me.activity.MainActivity;
import renterix.me.activity.RegisterEmailActivity;
import renterix.me.activity.RegisterEmailCodeActivity;
import renterix.me.activity.RegisterEmailCompleteActivity;
import renterix.me.activity.UserLogoutActivity;
import renterix.me.activity.UserLogoutSuccessActivity;
import renterix.me.phone.VMSApp;
import renterix.me.utils.PrefsUtils;
import testhosts.Hosts;

/** Jobs: sign in by e-mail; register by e-mail in three steps; sign out. */
@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        Account.startHosts();
    }

    @After
    public void stop() {
        Hosts.stop();
    }

    /**
     * Fills an input by id directly, without key events.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Runs the LoginService calls the screens started, as the system would. */
    private void runLoginService() {
        Intent intent;
        // Drains every service start the screens queued, so all requests made since the last poll
        // are handled.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Creates the service and hands it the intent, as the system would for a started
            // service.
            Robolectric.buildService(LoginService.class, intent).create().startCommand(0, 1);
        }
    }

    /** Waits for the home screen to be opened by the sign-in. */
    private void assertHomeOpened() throws InterruptedException {
        // A one-slot array lets the lambda keep the found intent, since a lambda can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        assertTrue(Account.waitFor(() -> {
            runLoginService();
            Intent i = Account.nextStarted();
            // Other started activities are skipped; only an intent for MainActivity ends the wait.
            if (i != null && MainActivity.class.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        }));
        // A successful e-mail sign-in records e-mail as the login type.
        assertEquals("email", PrefsUtils.getString("login.type.2", null));
    }

    @Test
    public void emailSignInOpensHomeAndWrongPasswordIsRefused() throws Exception {
        // an account of the vendor's service, password "secret1"
        ((ArrayNode) Hosts.data.get("accounts")).add(Hosts.JSON.readTree(
                "{\"username\":\"bob\",\"email\":\"bob@example.org\",\"password_md5\":\"e5e86212b9af265ceaa0d65f329d0f32\",\"portrait\":\"\"}"));
        // The account is added to the host's data before the screen starts, so the sign-in request
        // can find it.
        LoginEmailActivity screen = Account.launch(LoginEmailActivity.class, new Intent());
        type(screen, R.id.login_email_input, "bob@example.org");
        type(screen, R.id.login_email_password, "wrong1");
        screen.findViewById(R.id.login_email_btn).performClick();
        String wrong = app.getString(R.string.login_email_wrong);
        // Each round runs the queued service requests first, then checks for the wrong-password
        // toast.
        assertTrue(Account.waitFor(() -> {
            runLoginService();
            return wrong.equals(ShadowToast.getTextOfLatestToast());
        }));
        // A refused sign-in stores no login type.
        assertNull(PrefsUtils.getString("login.type.2", null));

        type(screen, R.id.login_email_password, "secret1");
        screen.findViewById(R.id.login_email_btn).performClick();
        assertHomeOpened();
        // After an e-mail sign-in, the app's user id is the e-mail address.
        assertEquals("bob@example.org", VMSApp.getInstance().getUid());
        // The sign-in screen finishes itself once home is opened.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registerByEmailInThreeStepsThenSignedIn() throws Exception {
        String mac = Hosts.data.get("box").get("MacAddress").asText();
        // Type 1 and the box's MAC address go in as extras and must reach the next screen.
        RegisterEmailActivity first = Account.launch(RegisterEmailActivity.class,
                new Intent().putExtra(RegisterEmailActivity.EXTRA_TYPE, 1).putExtra(RegisterEmailActivity.EXTRA_MAC, mac));
        type(first, R.id.register_email_input, "carol@example.org");
        first.findViewById(R.id.register_email_next).performClick();
        Intent[] next = new Intent[1];
        // Any started activity ends the wait; the assertions below check that it carries the
        // e-mail and the MAC.
        assertTrue(Account.waitFor(() -> (next[0] = Account.nextStarted()) != null));
        assertEquals("carol@example.org", next[0].getStringExtra(RegisterEmailCodeActivity.EXTRA_EMAIL));
        assertEquals(mac, next[0].getStringExtra(RegisterEmailCodeActivity.EXTRA_MAC));

        RegisterEmailCodeActivity second = Account.launch(RegisterEmailCodeActivity.class, next[0]);
        type(second, R.id.register_code_input, "x");
        second.findViewById(R.id.register_code_next).performClick();
        String wrong = app.getString(R.string.register_code_wrong);
        assertTrue(Account.waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast())));
        // The right code is the one the cloud host recorded for this e-mail.
        type(second, R.id.register_code_input, Hosts.cloud.verifyCodes.get("carol@example.org"));
        second.findViewById(R.id.register_code_next).performClick();
        assertTrue(Account.waitFor(() -> (next[0] = Account.nextStarted()) != null));
        assertEquals(1, next[0].getIntExtra(RegisterEmailCompleteActivity.EXTRA_TYPE, 0));
        // The next screen gets the type passed on and a code to complete the registration with.
        assertNotNull(next[0].getStringExtra(RegisterEmailCompleteActivity.EXTRA_CODE));

        // the system binds the screen to LoginService
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LoginService.class),
                Robolectric.buildService(LoginService.class).create().get().onBind(null));
        // Launched after the binding is wired, so its bind call gets the service's binder.
        RegisterEmailCompleteActivity third = Account.launch(RegisterEmailCompleteActivity.class, next[0]);
        type(third, R.id.register_complete_name, "carol");
        type(third, R.id.register_complete_password, "secret1");
        type(third, R.id.register_complete_confirm, "secret2");
        third.findViewById(R.id.register_complete_btn).performClick();
        String mismatch = app.getString(R.string.register_password_mismatch);
        // A mismatched password and confirmation give a toast. Retyping the confirmation and
        // pressing again then signs in.
        assertTrue(Account.waitFor(() -> mismatch.equals(ShadowToast.getTextOfLatestToast())));
        type(third, R.id.register_complete_confirm, "secret1");
        third.findViewById(R.id.register_complete_btn).performClick();
        assertHomeOpened();
        // After registering, the user id is the chosen name, not the e-mail.
        assertEquals("carol", VMSApp.getInstance().getUid());
    }

    @Test
    public void signOutEndsTheSessionAndClosesTheScreen() throws Exception {
        // Stores a phone sign-in first, so the sign-out screen has a user to show and to end.
        Account.signInByPhone();
        UserLogoutActivity screen = Account.launch(UserLogoutActivity.class, new Intent());
        // The screen shows the phone number of the stored user.
        assertEquals("13800000001", ((TextView) screen.findViewById(R.id.user_logout_name)).getText().toString());
        screen.findViewById(R.id.user_logout_btn).performClick();
        Intent[] next = new Intent[1];
        // The first activity started after the click must be the sign-out success screen.
        assertTrue(Account.waitFor(() -> (next[0] = Account.nextStarted()) != null));
        assertEquals(UserLogoutSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        // Sign-out removes the token on the host and clears the stored user info and the account
        // id.
        assertFalse(Hosts.data.get("user").has("token"));
        assertNull(PrefsUtils.getString("userinfo", null));
        assertTrue(VMSApp.getInstance().getAccountId() == null);

        Account.launch(UserLogoutSuccessActivity.class, next[0]);
        // Opening the success screen must finish the sign-out screen; waitFor keeps running the
        // main looper until it does.
        assertTrue(Account.waitFor(screen::isFinishing));
    }
}
