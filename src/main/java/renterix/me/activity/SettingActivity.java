/*
 * Hosts the settings screen through SettingController and stays bound to ActivityBinder while it
 * lives, so it can redraw the status bar whenever a STATUS_BAR_CHANGED event arrives.
 */
package renterix.me.activity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import renterix.me.controller.SettingController;
import renterix.me.phone.R;
import renterix.me.utils.ActivityBinder;
import renterix.me.utils.ChannelEvent;

/**
 * 设置页面
 */

public class SettingActivity extends BaseRxActivity {
    @Override
    public void initController() {
        ActivityBinder.bind(this, true);
        controller = new SettingController(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityBinder.bind(this, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ChannelEvent taskMessage) {
        int task = taskMessage.getType();
        // Every other event type is ignored.
        if (ChannelEvent.STATUS_BAR_CHANGED == task) {
            initStatusBar();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }
}
