package renterix.me.vms.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that, on the media home (setIsMedia(true)), leaves mostly horizontal drags to
 * the rows inside it, so a row can be swiped sideways without starting a refresh.
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
	private final int touchSlop;
	private boolean isMedia;
	private float startX, startY;
	private boolean horizontal;

	public VerticalSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** The download list's mode: pull-to-refresh works in normal mode (0), not while editing (1). */
	public void setShowMode(int showMode) {
		setEnabled(showMode == 0);
	}

	public void setIsMedia(boolean isMedia) {
		this.isMedia = isMedia;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isMedia) {
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					startX = ev.getX();
					startY = ev.getY();
					horizontal = false;
					break;
				case MotionEvent.ACTION_MOVE:
					float dx = Math.abs(ev.getX() - startX), dy = Math.abs(ev.getY() - startY);
					if (horizontal || (dx > touchSlop && dx > dy)) {
						horizontal = true;
						return false;
					}
					break;
				default:
					break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
