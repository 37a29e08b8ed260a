package renterix.me.vms.ui.view;

/** Scroll and touch events of an ObservableScrollView. */
public interface ScrollCallbacks {
	void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

	void onDownMotionEvent();

	void onUpOrCancelMotionEvent(ScrollState scrollState);
}
