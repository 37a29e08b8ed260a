/*
 * Channel screen run by ChannelController that also closes itself when a ChannelEvent of
 * TYPE_CLOSE arrives through EventBus; other event types are ignored.
 */
package renterix.me.activity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import renterix.me.controller.ChannelController;
import renterix.me.utils.ActivityBinder;
import renterix.me.utils.ChannelEvent;

public class ChannelActivity extends BaseRxActivity {

    /**
     * Delivered on the main thread, so finish runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ChannelEvent event) {
        int what = event.getType();
        if (what == ChannelEvent.TYPE_CLOSE) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131492930;
    }

    @Override
    public void initController() {
        // bind(this, true) here is paired with bind(this, false) in onDestroy, which runs before
        // super.onDestroy and the controller's teardown.
        ActivityBinder.bind(this, true);
        controller = new ChannelController(this);
    }

    @Override
    public void onDestroy() {
        ActivityBinder.bind(this, false);
        super.onDestroy();
    }
}
