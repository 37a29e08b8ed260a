/*
 * Shows who is signed in and, when the button is tapped, posts a logout request. The callback
 * clears local sign-in state and moves on only when the request got through. Clearing happens
 * before LOGGED_OUT is posted and the success screen starts.
 */
package renterix.me.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.selvevel.box.phone.R;
import org.selvevel.usercenter.LoginService;

import renterix.me.activity.UserLogoutSuccessActivity;
import renterix.me.phone.VMSApp;
import renterix.me.utils.ActivityBinder;
import renterix.me.utils.ChannelEvent;
import renterix.me.utils.PrefsUtils;

/**
 * Sign-out (UserLogoutActivity): the user host ends the session of the token, an e-mail account is also
 * signed out of the vendor's library (LoginService), the stored user goes, LOGGED_OUT is announced and
 * the sign-out success screen opens (it closes this one).
 */
public class UserLogoutController extends ActivityController {

    public UserLogoutController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        VMSApp app = VMSApp.getInstance();
        String name = app.getUserName();
        ((TextView) findViewById(R.id.user_logout_name)).setText(TextUtils.isEmpty(name) ? app.getAccountId() : name);
        findViewById(R.id.user_logout_btn).setOnClickListener(v -> logout());
    }

    private void logout() {
        final VMSApp app = VMSApp.getInstance();
        AccountRequest.post("/user_accesstokens/logout", AccountRequest.body("uid", app.getUid(), "token", app.getToken()),
                (result, ioError) -> {
                    // On a network error nothing is cleared, so the user stays signed in and can
                    // retry.
                    if (ioError) {
                        showToast(R.string.check_network);
                        return;
                    }
                    // The vendor library sign-out runs only for accounts whose stored login type
                    // is email.
                    if ("email".equals(PrefsUtils.getString("login.type.2", null))) {
                        activity.startService(new Intent(activity, LoginService.class).setAction(LoginService.ACTION_LOGOUT));
                    }
                    // Both the stored user record and the login type are removed, so a later read
                    // of login.type.2 finds nothing.
                    PrefsUtils.remove("userinfo");
                    PrefsUtils.remove("login.type.2");
                    app.clearUserInfo();
                    app.releaseService();
                    // The event is posted and the next screen is started on the UI thread.
                    activity.runOnUiThread(() -> {
                        ActivityBinder.post(new ChannelEvent(null, ChannelEvent.LOGGED_OUT));
                        activity.startActivity(new Intent(activity, UserLogoutSuccessActivity.class));
                    });
                });
    }
}
