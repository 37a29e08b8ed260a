/*
 * A ViewPager whose swiping is off until setPagingEnabled(true) is called. Both touch handlers
 * return false without calling the superclass while it is off.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    /**
     * Starts false, so a newly made pager ignores swipes.
     */
    private boolean pagingEnabled = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, ViewPager never sees the event, so the touch passes back to the parent
        // views.
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return  this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    public void setPagingEnabled(boolean beenabled) {
        this.pagingEnabled = beenabled;
    }
}
