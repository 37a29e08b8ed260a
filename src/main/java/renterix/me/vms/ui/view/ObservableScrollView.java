/*
 * Reports scroll changes and gestures to ScrollCallbacks. A touch-down seen in intercept marks the
 * start of a drag and a first scroll, and each scroll change reports the position, updates the
 * direction from the previous Y and clears the first-scroll flag. Touch-up or cancel ends the
 * drag, reports the last direction and resets it to STOP. Without callbacks set, none of this
 * state changes.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** ScrollView that reports its scroll position and touch gestures to ScrollCallbacks. */
public class ObservableScrollView extends ScrollView {
	private ScrollCallbacks callbacks;
	private int prevScrollY;
	/**
	 * True from a touch-down until the first scroll change after it.
	 */
	private boolean firstScroll;
	private boolean dragging;
	private ScrollState scrollState = ScrollState.STOP;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewCallbacks(ScrollCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (callbacks != null) {
			callbacks.onScrollChanged(t, firstScroll, dragging);
			firstScroll = false;
			// Example: with prevScrollY 100, t 140 gives UP and t 90 gives DOWN, while equal
			// values keep the last state; a larger scrollY means the content moved up.
			scrollState = t > prevScrollY ? ScrollState.UP : t < prevScrollY ? ScrollState.DOWN : scrollState;
			prevScrollY = t;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (callbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// The down is caught in onInterceptTouchEvent, because a child that takes the touch
			// would keep it from this view's onTouchEvent.
			firstScroll = dragging = true;
			callbacks.onDownMotionEvent();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (callbacks != null && (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
			dragging = false;
			callbacks.onUpOrCancelMotionEvent(scrollState);
			// Reset after reporting, so the next gesture starts from STOP unless it scrolls.
			scrollState = ScrollState.STOP;
		}
		return super.onTouchEvent(ev);
	}
}
