/*
 * Hosts the remote control screen. When its controller is built it binds to ActivityBinder and
 * sends a remote click statistic, and it unbinds in onDestroy. It shows a connection-error toast
 * on event type 106 and closes itself on DEVICE_DISCONNECTED.
 */
package renterix.me.activity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import renterix.me.api.statistic.StatisticUtil;
import renterix.me.controller.RemoteControllerController;
import renterix.me.phone.R;
import renterix.me.utils.ActivityBinder;
import renterix.me.utils.ChannelEvent;

/**
 * 远程控制
 */

public class RemoteControllerActivity extends BaseRxActivity {
    @Override
    public void initController() {
        ActivityBinder.bind(this, true);
        controller = new RemoteControllerController(this);

        StatisticUtil.sendClickStatistic("localControl", "remote");
    }

    @Override
    public void onDestroy() {
        ActivityBinder.bind(this, false);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ChannelEvent taskMessage) {
        int task = taskMessage.getType();
        // Type 106 only shows a warning and keeps the screen open, unlike a disconnect.
        if (106 == task) {
            showToast(R.string.util_message_connect_error);
        } else if (ChannelEvent.DEVICE_DISCONNECTED == task) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remote_controlle;
    }
}
