/*
 * Hosts the logout screen through UserLogoutController and closes itself once a FINISH_USER_LOGOUT
 * event is posted on the event bus.
 */
package renterix.me.activity;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import renterix.me.controller.UserLogoutController;
import renterix.me.utils.EventBusUtils;
import renterix.me.utils.MessageEvent;

public class UserLogoutActivity extends BaseRxActivity {
    @Override
    protected int getLayoutId() {
        return 2131492938;
    }
    
    @Override
    public void initController() {
        // Subscription starts when the controller is created. onDestroy drops it only after the
        // base class teardown has run.
        EventBusUtils.setRegistered(this, true);
        controller = new UserLogoutController(this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.setRegistered(this, false);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event) {
        int code = event.getCode();
        // Any other event code leaves the screen open.
        if (MessageEvent.FINISH_USER_LOGOUT == code) {
            finish();
        }
    }
}
