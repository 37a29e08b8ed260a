/*
 * Draws a vertical wheel of adapter items with the current one in the middle third of the view,
 * and moves it by touch. A drag adds its distance to scrollOffset. A fling stores a velocity and
 * sends message 2000 to WheelHandler. startScroll(FLING) runs FlingTask on a Timer every 10 ms.
 * finishScroll turns the offset into a new currentItem and sends message 1000. onDown,
 * finishScroll and a new startScroll each cancel a running timer first.
 */
package renterix.me.vms.ui.view.networkPick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

/**
 * Vertical number wheel: shows the items of its adapter around the current one, scrolls by drag
 * and fling (FlingTask on a timer, redraws through WheelHandler) and reports the item it settles
 * on to its IntCallback.
 */
public class WheelView extends View {
	public enum ScrollMode { CLICK, FLING, DRAG }

	WheelAdapter<?> adapter;
	int currentItem;
	boolean cyclic;
	float itemHeight;
	float scrollOffset;
	IntCallback listener;
	final WheelHandler handler = new WheelHandler(this);
	private int flingVelocity;
	private boolean flingQueued;
	private Timer timer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestureDetector;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				cancelTimer();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				scrollOffset += dy;
				invalidate();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Scales the fling speed down by 20 and flips its sign, so an upward fling
				// (negative vy) gives a positive velocity, like the positive distance of an upward
				// drag.
				flingVelocity = (int) (-vy / 20);
				flingQueued = true;
				handler.sendEmptyMessage(2000);
				return true;
			}
		});
	}

	public int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemCount();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int item) {
		currentItem = item;
		scrollOffset = 0;
		invalidate();
	}

	void startScroll(ScrollMode mode) {
		cancelTimer();
		if (mode == ScrollMode.FLING) {
			timer = new Timer();
			timer.schedule(new FlingTask(this, flingVelocity), 0, 10);
		}
	}

	/** Moves the current item by whole item heights scrolled and clears the rest. */
	void finishScroll() {
		cancelTimer();
		int count = getItemsCount();
		if (itemHeight > 0 && count > 0) {
			// Rounds to the nearest whole item. With itemHeight 40 and scrollOffset 90, moved is
			// 2. From item 9 of 10 that gives 11, which wraps to 1 when cyclic and is clamped to 9
			// otherwise.
			int moved = Math.round(scrollOffset / itemHeight);
			int item = currentItem + moved;
			currentItem = cyclic ? ((item % count) + count) % count : Math.max(0, Math.min(count - 1, item));
		}
		scrollOffset = 0;
		handler.sendEmptyMessage(1000);
	}

	void notifyItemSelected() {
		if (listener != null) {
			post(new ScrollNotifier(this));
		}
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		flingQueued = false;
		boolean handled = gestureDetector.onTouchEvent(event);
		// flingQueued was cleared above, so it is true only if this event was a fling. A release
		// settles the wheel here only when no fling timer runs and no fling was just queued;
		// otherwise the fling is left to move it.
		if (event.getAction() == MotionEvent.ACTION_UP && timer == null && !flingQueued) {
			finishScroll();
			notifyItemSelected();
		}
		return handled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getItemsCount();
		itemHeight = getHeight() / 3f;
		if (count == 0 || itemHeight == 0) {
			return;
		}
		paint.setTextSize(itemHeight / 2);
		// With height 300 (itemHeight 100) and scrollOffset 130, the centre row is drawn at 120
		// and base is currentItem + 1. Two rows above and two below are drawn so that items partly
		// scrolled in still show.
		float centerY = getHeight() / 2f - scrollOffset % itemHeight;
		int base = currentItem + (int) (scrollOffset / itemHeight);
		for (int i = -2; i <= 2; i++) {
			int index = base + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f,
					centerY + i * itemHeight + itemHeight / 4, paint);
		}
	}
}
