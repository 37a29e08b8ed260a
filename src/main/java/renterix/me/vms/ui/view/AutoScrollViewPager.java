/*
 * Turns pages on a timer. startAutoScroll posts a runnable on a main-looper Handler; each run
 * moves one page forward with animation and posts itself again after interval ms. stopAutoScroll,
 * also called on detach, clears the flag and removes the pending post.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that moves to the next page every interval milliseconds while auto scroll runs.
 */
public class AutoScrollViewPager extends ViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 4000;
    private boolean running;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With no adapter or at most one page, the runnable stops rescheduling, and only a new
            // startAutoScroll posts it again.
            if (running && getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
                // A new interval from setInterval applies from the next post onward.
                handler.postDelayed(this, interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        // Removing first stops a repeated start from queueing a second runnable, which would turn
        // pages twice as often.
        handler.removeCallbacks(next);
        running = true;
        handler.postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        running = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so the main-looper handler does not keep posting for a detached view.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
