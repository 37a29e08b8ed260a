/*
 * Closes the sign-out screen on arrival by posting an event, then waits for the button, which
 * opens sign-in and closes this screen.
 */
package renterix.me.controller;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.selvevel.box.phone.R;

import renterix.me.activity.UserLoginActivity;
import renterix.me.utils.EventBusUtils;
import renterix.me.utils.MessageEvent;

/**
 * Signed out (UserLogoutSuccessActivity): closes the sign-out screen behind it and leads to the sign-in screen.
 */
public class UserLogoutSuccessController extends ActivityController {

    public UserLogoutSuccessController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        EventBusUtils.post(new MessageEvent(MessageEvent.FINISH_USER_LOGOUT));
        findViewById(R.id.user_logout_success_login).setOnClickListener(v -> {
            activity.startActivity(new Intent(activity, UserLoginActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            activity.finish();
        });
    }
}
