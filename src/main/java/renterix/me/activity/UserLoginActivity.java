/*
 * Login screen whose logic lives in LoginController. ActivityBinder.bind is called with true when
 * the controller is set up and with false in onDestroy before the super call. The screen finishes
 * itself on the main thread when a ChannelEvent of type 114 arrives, and Back is handled by the
 * base class's handleBackPress.
 */
package renterix.me.activity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import renterix.me.controller.LoginController;
import renterix.me.utils.ActivityBinder;
import renterix.me.utils.ChannelEvent;

public class UserLoginActivity extends BaseRxActivity {

    @Override
    protected int getLayoutId() {
        return 2131492931;
    }

    @Override
    public void initController() {
        controller = new LoginController(this);
        ActivityBinder.bind(this, true);
    }


    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    public void onDestroy() {
        ActivityBinder.bind(this, false);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ChannelEvent event) {
        // Every other event type leaves the screen open.
        if (114 == event.getType()) {
            finish();
        }
    }
}
