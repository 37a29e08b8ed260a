/*
 * Runs a wheel fling on a timer: each run moves WheelView.scrollOffset by a tenth of the remaining
 * velocity, sends handler message 1000 to redraw and lowers velocity by that step. At velocity
 * magnitude 1, or when a non-cyclic wheel reaches its first or last item, it calls finishScroll
 * and sends 3000.
 */
package renterix.me.vms.ui.view.networkPick;

import java.util.TimerTask;

/**
 * Represents fling task.
 */
final class FlingTask extends TimerTask {
    final WheelView wheel;
    int velocity = 0;
    int step = 0;
    int initialVelocity = 0;

    FlingTask(WheelView wheel, int velocity) {
        this.wheel = wheel;
        this.initialVelocity = velocity;
        // Integer.MAX_VALUE marks a task that has not run yet; the first run loads
        // initialVelocity.
        this.velocity = Integer.MAX_VALUE;
        this.step = 0;
    }

    @Override
    public final void run() {
        if (velocity == Integer.MAX_VALUE) {
            velocity = initialVelocity;
        }
        // Velocity 25 gives step 2, while velocity 5 gives 0, raised to 1 (or -1 when velocity is
        // negative).
        step = (int) (velocity * 0.1f);
        if (step == 0) {
            if (velocity < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }
        if (Math.abs(velocity) <= 1) {
            wheel.finishScroll();
            wheel.handler.sendEmptyMessage(3000);
        } else {
            wheel.scrollOffset += step;
            if (!wheel.cyclic) {
                // check for limits
            	float itemHeight = wheel.itemHeight;
                float top = (-wheel.currentItem) * itemHeight;
                float bottom = (wheel.getItemsCount() - 1 - wheel.currentItem) * itemHeight;
                if (wheel.scrollOffset <= top || wheel.scrollOffset >= bottom) {
                    // stop fling
                    wheel.scrollOffset -= step;
                    wheel.finishScroll();
                    wheel.handler.sendEmptyMessage(3000);
                    return;
                }
            }

            wheel.handler.sendEmptyMessage(1000);

            velocity -= step;
        }
    }
}
