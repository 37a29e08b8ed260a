package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Arrow icon of an expandable list: state 0 points down (closed), state 1 up (open).
 */
public class ExpandIconView extends ImageView {
	private int state;

	public ExpandIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setState(int state, boolean animate) {
		this.state = state;
		float angle = state == 1 ? 180f : 0f;
		if (animate) {
			animate().rotation(angle).setDuration(150).start();
		} else {
			setRotation(angle);
		}
	}
}
