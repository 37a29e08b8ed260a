/*
 * Scroller that stretches or shortens each scroll animation by scaling the duration passed to
 * startScroll.
 */
package renterix.me.view;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller whose scroll durations are multiplied by a factor (1 keeps them).
 */
public class DurationScroller extends Scroller {
    private double factor = 1;

    public DurationScroller(Context context) {
        super(context);
    }

    public void setScrollDurationFactor(double factor) {
        this.factor = factor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The scaled duration is truncated to int: duration 250 with factor 2.5 gives 625 ms, and
        // factor 0 gives a duration of 0.
        super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
    }
}
