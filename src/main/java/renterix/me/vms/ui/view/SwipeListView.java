package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import org.selvevel.box.phone.R;

/**
 * ListView whose rows slide left to show their action column (the row's item_right view).
 * Sliding works only while setIsCanMove(true).
 */
public class SwipeListView extends ListView {
	public boolean longClickEnabled = true;
	private boolean canMove = true;
	private boolean downloading = true;
	private boolean swiping;
	private float downX;
	private float downY;
	private View touchedRow;
	private View swipedRow;
	private final int touchSlop;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setIsCanMove(boolean canMove) {
		this.canMove = canMove;
	}

	public void setIsDownLoading(boolean downloading) {
		this.downloading = downloading;
	}

	public boolean isSwiping() {
		return swiping;
	}

	/** Whether a row's action column is open (the controller reads it under this name). */
	@Override
	public boolean isShown() {
		return swipedRow != null;
	}

	/** Slides the open row back. */
	public void closeSwipedItem() {
		if (swipedRow != null) {
			swipedRow.scrollTo(0, 0);
			swipedRow = null;
		}
	}

	public void hideSwipeMenu() {
		closeSwipedItem();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			int position = pointToPosition((int) downX, (int) downY);
			touchedRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			if (swipedRow != null && swipedRow != touchedRow) {
				closeSwipedItem();
			}
		} else if (isSideways(ev)) {
			swiping = true;
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** A move sideways past the touch slop on a row, while sliding is allowed. */
	private boolean isSideways(MotionEvent ev) {
		return ev.getAction() == MotionEvent.ACTION_MOVE && canMove && touchedRow != null
				&& Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// rows take no touches, so after the down the list gets the moves here without asking onInterceptTouchEvent
		swiping |= isSideways(ev);
		if (!swiping || touchedRow == null) {
			return super.onTouchEvent(ev);
		}
		View menu = touchedRow.findViewById(R.id.item_right);
		int menuWidth = menu == null ? 0 : menu.getWidth();
		int dx = (int) (downX - ev.getX());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			touchedRow.scrollTo(Math.max(0, Math.min(menuWidth, dx)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Past half the menu the row stays open, otherwise it slides back.
			boolean open = dx > menuWidth / 2;
			touchedRow.scrollTo(open ? menuWidth : 0, 0);
			swipedRow = open ? touchedRow : null;
			swiping = false;
			break;
		}
		return true;
	}
}
