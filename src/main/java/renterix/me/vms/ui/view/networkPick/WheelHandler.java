/*
 * Turns message codes into WheelView calls on the handler's thread: 1000 redraws, 2000 starts a
 * fling scroll and 3000 reports the selected item, while other codes do nothing. FlingTask sends
 * 1000 and 3000.
 */
package renterix.me.vms.ui.view.networkPick;

import android.os.Handler;
import android.os.Message;

/**
Handler class to update WheelView.
 */
final class WheelHandler extends Handler {
    final WheelView wheel;

    WheelHandler(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                wheel.invalidate();
                break;

            case 2000:
                wheel.startScroll(WheelView.ScrollMode.FLING);
                break;
                
            case 3000:
            	wheel.notifyItemSelected();
                break;                
                
        }
    }
};
