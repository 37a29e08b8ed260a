/*
 * Hosts a screen run by TVShowDetailController and keeps it on the event bus for its whole life. A
 * MessageEvent with code 105 makes the controller reload its data on the main thread.
 */
package renterix.me.activity;

import android.os.Bundle;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import renterix.me.controller.TVShowDetailController;
import renterix.me.utils.EventBusUtils;
import renterix.me.utils.MessageEvent;

public class TVShowDetailActivity extends BaseRxActivity {
    @Override
    protected int getLayoutId() {
        return 2131492900;
    }
    
    @Override
    public void initController() {
        isFullScreen = false;
        controller = new TVShowDetailController(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate, and onDestroy undoes it before the base
        // teardown, so events only arrive while the screen is set up.
        EventBusUtils.setRegistered(this, true);
    }
    
    @Override
    public void onDestroy() {
        EventBusUtils.setRegistered(this, false);
        super.onDestroy();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event) {
        // The instanceof test guards the cast, so other codes or controller types are ignored.
        if(105 == event.getCode() && null != controller && controller instanceof TVShowDetailController) {
            ((TVShowDetailController)controller).refreshData();
        }
    }
}
