/*
 * YC song list screen driven by YCSongListController. Between controller setup and onDestroy it
 * listens on the event bus for the shared close signal.
 */
package renterix.me.activity;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import renterix.me.controller.YCSongListController;
import renterix.me.utils.EventBusUtils;
import renterix.me.utils.MessageEvent;

public class YCSongListActivity extends BaseRxActivity{
    @Override
    protected int getLayoutId() {
        return 2131492944;
    }
    
    @Override
    public void initController() {
        EventBusUtils.setRegistered(this, true);
        controller = new YCSongListController(this);
    }
    
    @Override
    public void onDestroy() {
        EventBusUtils.setRegistered(this, false);
        super.onDestroy();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event) {
        int code = event.getCode();
        // Only FINISH_YC is acted on, and other codes pass through without effect.
        if (MessageEvent.FINISH_YC == code) {
            finish();
        }
    }
}
