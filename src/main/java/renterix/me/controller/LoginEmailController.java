/*
 * Drives e-mail sign-in. The button sets a waiting flag and starts LoginService with the user, the
 * password and a locale flag; the result comes back asynchronously as state updates to this
 * observer, which is attached in initView and detached in onDestroy. Only the first state after a
 * tap that is no longer in progress is acted on: success stores the library's current user as the
 * app user and opens the home screen, and failures become toasts. login and showLoginState are
 * static and take the activity or controller as an argument, so they work with any
 * ActivityController.
 */
package renterix.me.controller;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.selvevel.box.phone.R;
import org.selvevel.usercenter.JNIRenterixUtils;
import org.selvevel.usercenter.LoginService;
import org.selvevel.usercenter.LoginSubjectImpl;

import java.util.Locale;

import renterix.me.activity.MainActivity;
import renterix.me.activity.RegisterEmailActivity;
import renterix.me.phone.VMSApp;
import renterix.me.utils.ActivityBinder;
import renterix.me.utils.ChannelEvent;
import renterix.me.utils.PrefsUtils;

/**
 * E-mail sign-in (LoginEmailActivity) through LoginService and the vendor's sign-in library; also opens
 * the e-mail registration and asks for the camera to scan a box's code (request 2, handled by the screen).
 */
public class LoginEmailController extends ActivityController implements View.OnClickListener,
        LoginSubjectImpl.LoginObserver {
    private EditText emailInput;
    private EditText passwordInput;
    /**
     * Set on each sign-in tap and cleared on the first final state; states that arrive while no
     * tap is pending are ignored.
     */
    private boolean waiting;

    public LoginEmailController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        emailInput = findViewById(R.id.login_email_input);
        passwordInput = findViewById(R.id.login_email_password);
        findViewById(R.id.login_email_btn).setOnClickListener(this);
        findViewById(R.id.login_email_register).setOnClickListener(this);
        findViewById(R.id.login_email_scan).setOnClickListener(this);
        LoginSubjectImpl.getInstance().attach(this);
    }

    @Override
    public void onDestroy() {
        LoginSubjectImpl.getInstance().detach(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_email_btn) {
            waiting = true;
            // The password is passed untrimmed, unlike the e-mail, so spaces in it count.
            login(activity, emailInput.getText().toString().trim(), passwordInput.getText().toString());
        } else if (id == R.id.login_email_register) {
            activity.startActivity(new Intent(activity, RegisterEmailActivity.class));
        } else if (id == R.id.login_email_scan) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 2);
        }
    }

    @Override
    public void update(int state) {
        // LOGING marks an attempt still running, and skipping it keeps waiting true until a final
        // state arrives. For example, LOGING then LOGIN_SUCESS: the first is skipped, the second
        // opens the home screen.
        if (waiting && state != LoginService.LOGING) {
            waiting = false;
            showLoginState(this, state);
        }
    }

    /** Asks LoginService to sign in; its state comes back through LoginSubjectImpl. */
    static void login(FragmentActivity activity, String user, String password) {
        activity.startService(new Intent(activity, LoginService.class).setAction(LoginService.ACTION_LOGING)
                .putExtra(LoginService.USERNAME_DATA, user).putExtra(LoginService.PASSWARD_DATA, password)
                .putExtra(LoginService.CHINA_DATA, Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry())));
    }

    /** A finished sign-in: success opens the home screen, anything else tells why it failed. */
    static void showLoginState(ActivityController controller, int state) {
        // Both empty-field codes share one message; any state not listed here shows the generic
        // error.
        switch (state) {
            case LoginService.LOGIN_SUCESS:
                onLoginSuccess(controller.activity);
                break;
            case LoginService.LOGIN_ERROR_USERNAME_NULL:
            case LoginService.LOGIN_ERROR_PASSWORD_NULL:
                controller.showToast(R.string.login_email_empty);
                break;
            case LoginService.LOGIN_ERROR_USER_OR_PASS:
                controller.showToast(R.string.login_email_wrong);
                break;
            case LoginService.LOGIN_ERROR_NETWORK:
                controller.showToast(R.string.check_network);
                break;
            default:
                controller.showToast(R.string.unknow_error);
                break;
        }
    }

    /**
     * Stores the signed-in account as the user (its e-mail is the account the start screen and the
     * heartbeat go by), starts the cloud session, opens the home screen and closes the sign-in screens.
     */
    private static void onLoginSuccess(FragmentActivity activity) {
        JNIRenterixUtils.UserInfo user = JNIRenterixUtils.getCurrentUserInfo();
        JSONObject info = new JSONObject();
        try {
            // If a put throws partway, the keys added so far are still stored below.
            info.put("uid", user.username).put("username", user.username).put("token", user.tokenid)
                    .put("phone", user.email).put("avatar", user.portrait);
        } catch (Exception ignored) {
        }
        PrefsUtils.putString("userinfo", info.toString());
        // "email" fills the sign-in type that MainController.refreshLogin requires to be
        // non-empty.
        PrefsUtils.putString("login.type.2", "email");
        VMSApp app = VMSApp.getInstance();
        app.clearUserInfo();
        app.loadUserInfo();
        app.initialize();
        app.bindPushDevice();
        app.fetchServerInfo();
        activity.startActivity(new Intent(activity, MainActivity.class));
        ActivityBinder.post(new ChannelEvent(null, 114));
        activity.finish();
    }
}
