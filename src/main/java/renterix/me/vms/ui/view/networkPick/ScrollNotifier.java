/*
 * Runnable that hands the wheel's current item index to the wheel's listener through onValue.
 */
package renterix.me.vms.ui.view.networkPick;

/**
Runnable to call listener notification.
 */
final class ScrollNotifier implements Runnable {
    final WheelView wheel;

    ScrollNotifier(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public final void run() {
        wheel.listener.onValue(wheel.getCurrentItem());
    }
}
