/*
 * Hosts the local app-management screen and closes itself when the device disconnects. It binds to
 * ActivityBinder when the controller is built and unbinds in onDestroy before the base teardown.
 */
package renterix.me.activity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import renterix.me.controller.LocalAppManagementController;
import renterix.me.phone.R;
import renterix.me.utils.ActivityBinder;
import renterix.me.utils.ChannelEvent;

/**
 * 本地应用管理
 */

public class LocalAppManagementActivity extends BaseRxActivity {
    @Override
    public void initController() {
        ActivityBinder.bind(this, true);
        controller = new LocalAppManagementController(this);
    }

    @Override
    public void onDestroy() {
        ActivityBinder.bind(this, false);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ChannelEvent taskMessage) {
        int task = taskMessage.getType();
        // Only DEVICE_DISCONNECTED is acted on; every other ChannelEvent type is ignored.
        if (ChannelEvent.DEVICE_DISCONNECTED == task) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_app_management_controller;
    }
}
