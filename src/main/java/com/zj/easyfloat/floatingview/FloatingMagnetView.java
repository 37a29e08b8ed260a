/*
 * A FrameLayout that the user drags around inside its parent and that glides to the left or right
 * edge when released. onInterceptTouchEvent handles the touch-down, storing the start position and
 * refreshing the bounds from the parent. Each move then shifts the view by the finger's raw
 * offset, clamped to the parent, and the release starts MagnetAnimator toward the nearer side. A
 * release within 150 ms of the press is reported to the listener as a click. On a rotation, Y is
 * remembered on entering landscape and restored on returning to portrait, after the parent has
 * laid out again.
 */
package com.zj.easyfloat.floatingview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zj.easyfloat.floatingview.utils.StatusBarUtils;

/**
 * Description: a dragable view which can attach left or right side.
 */
public class FloatingMagnetView extends FrameLayout {
    /**
     * Inset in pixels from the side edges, used when snapping and when a drag overshoots a side.
     */
    private static final int DEFAULT_MARGIN = 13;

    /**
     * Largest X at which the view still fits in the parent (parent width minus view width);
     * updateBounds refreshes it, and it is 0 until then.
     */
    protected int maxX;
    /**
     * Parent height, used to keep the view's bottom edge inside the parent.
     */
    private int parentHeight;

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    protected MagnetAnimator magnetAnimator;
    private float startX;
    private float startY;
    private float downRawX;
    private float downRawY;
    /**
     * Local X of the down event; later moves are compared with it to decide interception.
     */
    private float touchDownX;
    private long pressTime;
    /**
     * Side last computed by isOnLeftSide(); onConfigurationChanged reuses it instead of
     * recomputing it against bounds that are changing.
     */
    private boolean isOnLeftSide = true;
    /**
     * Top limit for Y while dragging, so a drag stops below the status bar; the snap in moveToEdge
     * clamps only to 0.
     */
    private int statusBarHeight;
    private MagnetViewListener magnetViewListener;
    /**
     * Y remembered on entering landscape; 0 means nothing is saved, so a saved Y of exactly 0 is
     * never restored.
     */
    private float savedY;

    private void initView() {
        magnetAnimator = new MagnetAnimator();
        statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        setClickable(true);
    }

    /**
     * Cancelling pending animation frames keeps a snap that is still running from fighting the new
     * drag.
     */
    private void onTouchDown(MotionEvent event) {
        recordTouchDown(event);
        updateBounds();
        magnetAnimator.cancelAnimation();
    }

    private void recordTouchDown(MotionEvent event) {
        startX = getX();
        startY = getY();
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        pressTime = System.currentTimeMillis();
    }

    /**
     * Example: startX 100, downRawX 50, rawX 30 gives 80; rawX -80 gives -30, which becomes 13;
     * with maxX 500 a value of 520 becomes 487.
     */
    private void moveWithTouch(MotionEvent event) {
        float moveX = startX + event.getRawX() - downRawX;
        moveX = moveX >= 0 ? moveX : DEFAULT_MARGIN;
        moveX = moveX <= maxX ? moveX : maxX - DEFAULT_MARGIN;
        setX(moveX);

        float moveY = startY + event.getRawY() - downRawY;
        // Keeps Y between the status bar height and the parent height minus the view height.
        moveY = moveY >= statusBarHeight ? moveY : statusBarHeight;
        moveY = moveY <= (parentHeight - getHeight()) ? moveY : parentHeight - getHeight();
        setY(moveY);
    }

    protected void notifyMagnetClick() {
        if (magnetViewListener != null) {
            magnetViewListener.onClick(this);
        }
    }

    protected boolean isOnLeftSide() {
        // Updates the cached side as well as returning it; maxX / 2 is integer division, so maxX
        // 501 puts the midpoint at 250.
        isOnLeftSide = getX() < (maxX / 2);
        return isOnLeftSide;
    }

    protected boolean isClick() {
        // Only the press duration counts, not the distance moved, so a fast flick under 150 ms is
        // also a click.
        return (System.currentTimeMillis() - pressTime) < 150;
    }

    private void clearSavedY() {
        savedY = 0;
    }

    private void rememberYIfLandscape(boolean isLandscape) {
        if (isLandscape) savedY = getY();
    }

    public void snapToEdge() {
        moveToEdge(isOnLeftSide(), false);
    }

    public void moveToEdge(boolean isLeft, boolean isLandscape) {
        // Example: parent height 1000, view height 100 and Y 950 give a target Y of 900, and a
        // negative Y becomes 0; X is always 13 from the chosen side.
        float mX = isLeft ? DEFAULT_MARGIN : maxX - DEFAULT_MARGIN;
        float mY = getY();
        // Back in portrait, the Y remembered in landscape wins over the current Y and is then
        // cleared so that it is used only once.
        if (!isLandscape && savedY != 0) {
            mY = savedY;
            clearSavedY();
        }
        mY = Math.max(0, mY);
        mY = Math.min(parentHeight - getHeight(), mY);
        magnetAnimator.startAnimation(mX, mY);
    }

    /**
     * Without a parent the previous bounds are kept.
     */
    protected void updateBounds() {
        ViewGroup parent = (ViewGroup)getParent();
        if (parent != null) {
            maxX = parent.getWidth() - getWidth();
            parentHeight = parent.getHeight();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Entering landscape saves the current Y. Posting to the parent defers updateBounds until
        // after the new layout, so maxX and parentHeight reflect the rotated size before the snap.
        if (getParent() == null) return;
        final boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        rememberYIfLandscape(isLandscape);
        ((ViewGroup)getParent()).post(new Runnable() {
            @Override
            public void run() {
                updateBounds();
                moveToEdge(isOnLeftSide, isLandscape);
            }
        });
    }

    /**
     * The framework calls this for every down that reaches this group, so the start state is
     * recorded even when a child handles the down. The gesture is taken over only after horizontal
     * movement reaches the system touch slop; vertical-only movement never triggers interception.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                onTouchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(touchDownX - ev.getX()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    intercept = true;
                }
                break;
        }
        return intercept;
    }

    /**
     * Down is already handled in onInterceptTouchEvent, so only move and up matter here. Returning
     * true keeps this view receiving the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveWithTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                // A manual release discards any Y remembered from landscape, so a later portrait
                // snap starts from where the user dropped the view.
                clearSavedY();
                snapToEdge();
                if (isClick()) {
                    notifyMagnetClick();
                }
                break;
        }
        return true;
    }

    public void setMagnetViewListener(MagnetViewListener listener) {
        this.magnetViewListener = listener;
    }

    /**
     * Moves the view toward a target by reposting itself on the main looper until it arrives; a
     * new touch removes any pending frame through cancelAnimation.
     */
    protected class MagnetAnimator implements Runnable {
        private Handler handler = new Handler(Looper.getMainLooper());
        private float targetX;
        private float targetY;
        private long startTime;

        private void cancelAnimation() {
            handler.removeCallbacks(this);
        }

        void startAnimation(float targetX, float targetY) {
            this.targetX = targetX;
            this.targetY = targetY;
            startTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Stops without reposting when the root of the hierarchy has no parent, as when the
            // view is detached.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            // Each frame covers a fraction of the remaining distance equal to the elapsed share of
            // 400 ms: at 200 ms it closes half the gap left. From 400 ms on, progress is 1, the
            // view lands exactly on the target and no further frame is posted.
            float progress = Math.min(1, (System.currentTimeMillis() - startTime) / 400f);
            float deltaX = (targetX - getX()) * progress;
            float deltaY = (targetY - getY()) * progress;
            translateBy(deltaX, deltaY);
            if (progress < 1) {
                handler.post(this);
            }
        }
    }

    private void translateBy(float deltaX, float deltaY) {
        setX(getX() + deltaX);
        setY(getY() + deltaY);
    }
}
