/*
 * A ViewPager that advances pages on a timer and uses its own scroller so page-change duration can
 * be scaled. A CallbackHandler fires message 0, which moves one page in the set direction and
 * schedules itself again after intervalMillis; resumeAutoScroll starts this loop and
 * pauseAutoScroll cancels it. Touch handling is active only after setIsStopScroll(true). It can
 * then pause the loop between press and release, and slideBorderMode decides at the first and last
 * page whether the parent takes the gesture or the pager jumps to the other end.
 */
package renterix.me.view;

import android.content.Context;
import timber.log.Timber;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {

    private long intervalMillis = 2500;
    private int direction = 1;
    private boolean cycle = true;
    private boolean stopScrollWhenTouch = true;
    private boolean isStopScrolling = false;
    private int slideBorderMode = 0;
    private boolean borderAnimation = true;
    private CallbackHandler autoScrollHandler;
    private boolean autoScrolling;
    private boolean pausedByTouch;
    private float lastTouchX = 0;
    private float downTouchX = 0;
    private DurationScroller scroller = null;

    public AutoScrollViewPager(Context context) {
        super(context);
        initialize();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        autoScrolling = false;
        pausedByTouch = false;
        // Each firing of message 0 schedules the next, so the loop continues until message 0 is
        // cancelled.
        autoScrollHandler = new CallbackHandler(msg -> {
            if (msg.what == 0) {
                AutoScrollViewPager.this.scrollToNextPage();
                AutoScrollViewPager.this.scheduleNextScroll(AutoScrollViewPager.this.intervalMillis);
            }
            return false;
        });

        replaceScroller();
    }

    /**
     * Cancelling first keeps a single pending tick, so repeated resume calls do not stack timers.
     */
    private void scheduleNextScroll(long delay) {
        autoScrollHandler.cancel(0);
        autoScrollHandler.schedule(0, delay);
    }

    @SuppressWarnings("rawtypes")
    private void replaceScroller() {
        try {
            Class viewpager = ViewPager.class;
            Field scrollerField = viewpager.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = viewpager.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            scroller = new DurationScroller(getContext());
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing with fewer than two pages. Example with 5 pages and direction 1: at item 4 the
     * next is 5, equal to pageCount, so with cycle on it jumps to 0, and with cycle off it stays
     * on 4.
     */
    public void scrollToNextPage() {
        PagerAdapter mPagerAdapter = getAdapter();
        int nextItem = getCurrentItem();
        if (null != mPagerAdapter) {
            final int pageCount = mPagerAdapter.getCount();
            if (pageCount <= 1)
                return;

            // direction 0 scrolls to the left, anything else to the right
            if (direction == 0) {
                nextItem--;
            } else {
                nextItem++;
            }

            if (nextItem < 0) {
                if (cycle) {
                    setCurrentItem(pageCount - 1);
                }
            } else if (nextItem == pageCount) {
                if (cycle) {
                    setCurrentItem(0);
                }
            } else {
                setCurrentItem(nextItem, true);
            }
        }
    }

    // ----programmatical scroll method
    public void resumeAutoScroll() {
        autoScrolling = true;
        scheduleNextScroll(intervalMillis);
    }

    public void pauseAutoScroll() {
        autoScrolling = false;
        autoScrollHandler.cancel(0);
    }

    /**
     * Any non-zero stored direction reports as 1.
     */
    public int getDirection() {
        return (direction == 0 ? 0 : 1);
    }

    public long getInterval() {
        return intervalMillis;
    }

    public int getSlideBorderMode() {
        return slideBorderMode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Timber.e("onInterceptTouchEvent %s", ev.getAction());
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Timber.e("onTouchEvent " + ev.getAction() + " isStopScroll " + isStopScrolling);
        // Pauses only if the loop was running on press. pausedByTouch makes release resume only a
        // loop that this touch paused.
        if (stopScrollWhenTouch && isStopScrolling) {
            if ((ev.getAction() == MotionEvent.ACTION_DOWN) && autoScrolling) {
                pausedByTouch = true;
                pauseAutoScroll();
            } else if (ev.getAction() == MotionEvent.ACTION_UP && pausedByTouch) {
                pausedByTouch = false;
                resumeAutoScroll();
            }
        }

        if (isStopScrolling) {
            // border mode 2 hands the touch to the parent at the first/last page, mode 1 jumps to the other end
            if (slideBorderMode == 2 || slideBorderMode == 1) {
                lastTouchX = ev.getX();
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    downTouchX = lastTouchX;
                }
                final int currentItem = getCurrentItem();
                final PagerAdapter adapter = getAdapter();
                final int pageCount = adapter == null ? 0 : adapter.getCount();

                // Border test: item 0 with the finger moving right or not at all, or the last item
                // with it moving left or not at all. Example with 3 pages in mode 1, at item 2
                // with a left drag: setCurrentItem(3 - 2 - 1 = 0) jumps to the first page.
                if ((currentItem == 0 && downTouchX <= lastTouchX) || (currentItem == pageCount - 1 && downTouchX >= lastTouchX)) {
                    if (slideBorderMode == 2) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        if (pageCount > 1) {
                            setCurrentItem(pageCount - currentItem - 1, borderAnimation);
                        }
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return super.onTouchEvent(ev);
                }
            }
            // Away from the border, the parent is told not to intercept, so the drag stays with
            // this pager.
            getParent().requestDisallowInterceptTouchEvent(true);

            return super.onTouchEvent(ev);
        } else {
            // With touch handling off, the pager consumes no touch events.
            return false;
        }
    }

    // ----sets
    public void setBorderAnimation(boolean isBorderAnimation) {
        this.borderAnimation = isBorderAnimation;
    }

    public void setCycle(boolean isCycle) {
        this.cycle = isCycle;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setInterval(long interval) {
        this.intervalMillis = interval;
    }

    public void setIsStopScroll(boolean isStopScrollViewPager) {
        this.isStopScrolling = isStopScrollViewPager;
    }

    /**
     * Forwards to the replaced scroller, so it needs replaceScroller to have succeeded.
     */
    public void setScrollDurationFactor(double scrollDurationFactor) {
        scroller.setScrollDurationFactor(scrollDurationFactor);
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }
}
