/*
 * Turns raw touches on this layout into five numeric codes for a SlideListener. A single tap gives
 * 4. A fling gives 0 for left, 1 for right, 2 for up or 3 for down, once the finger has travelled
 * more than slideThreshold pixels. onTouchEvent hands every event to a GestureDetector built in
 * the constructors, and that detector's callbacks decide which code to send.
 */
package renterix.me.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import timber.log.Timber;

public class RemoteGestureRelativeLayout extends RelativeLayout {

    Context context;
    private GestureDetector gestureDetector;
    private SlideListener slideListener;
    private int slideThreshold = 200; // 滑动阈值，可以根据实际情况进行调整

    public RemoteGestureRelativeLayout(Context context) {
        super(context);
        this.context = context;
        setupGestureDetector();
    }

    public RemoteGestureRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupGestureDetector();
    }

    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The listener is called with no null check, so setOnSlideListener must run before
                // the first tap or fling reaches this layout.
                slideListener.onSlide(4);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Travel is measured between the down and up events, not from velocity. Horizontal
                // travel is tested first, so a diagonal fling that passes both thresholds counts
                // as left or right. Example: down at x 500 and up at x 250 gives 250 > 200, so
                // code 0 is sent.
                if (e1.getX() - e2.getX() > slideThreshold) {
                    slideListener.onSlide(0);
                    Timber.e("MYTAG向左滑...");
                    return true;
                } else if (e2.getX() - e1.getX() > slideThreshold) {
                    slideListener.onSlide(1);
                    Timber.e("MYTAG向右滑...");
                    return true;
                }

                if (e1.getY() - e2.getY() > slideThreshold) {
                    slideListener.onSlide(2);
                    Timber.i("MYTAG向上滑...");
                    return true;
                } else if (e2.getY() - e1.getY() > slideThreshold) {
                    slideListener.onSlide(3);
                    Timber.i("MYTAG向下滑...");
                    return true;
                }
                Timber.e("TAG" + e2.getX() + " " + e2.getY());
                return false;
            }
        });
    }

    @SuppressLint("BinaryOperationInTimber")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Timber.e("MYTAGMotionEvent");
        // 将触摸事件传递给手势检测器处理
        gestureDetector.onTouchEvent(event);
        // Returning true claims the gesture, so this layout keeps receiving the move and up events
        // even though onDown returns false.
        return true;
    }

    public void setOnSlideListener(SlideListener listener) {
        this.slideListener = listener;
    }

    // 滑动事件回调接口
    public interface SlideListener {
        void onSlide(int event);
    }
}
