/*
 * Entry screen of the YC section, run by YCHomeController. While it lives, it holds VMSApp's
 * shared ycActive flag true, and it closes on a FINISH_YC event.
 */
package renterix.me.activity;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import renterix.me.controller.YCHomeController;
import renterix.me.phone.VMSApp;
import renterix.me.utils.EventBusUtils;
import renterix.me.utils.MessageEvent;

public class YCHomeActivity extends BaseRxActivity{
    @Override
    protected int getLayoutId() {
        return 2131492942;
    }
    
    @Override
    public void initController() {
        EventBusUtils.setRegistered(this, true);
        controller = new YCHomeController(this);
        // The flag sits on the app singleton and stays true until onDestroy resets it.
        VMSApp.getInstance().ycActive = true;
    }
    
    @Override
    public void onDestroy() {
        EventBusUtils.setRegistered(this, false);
        VMSApp.getInstance().ycActive = false;
        super.onDestroy();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event) {
        int code = event.getCode();
        // The search, song list and subject screens also finish on FINISH_YC, so one posted event
        // closes all of them.
        if (MessageEvent.FINISH_YC == code) {
            finish();
        }
    }
}
