/*
 * Draws a centred, horizontal row of dot images that marks the current page, one dot per page.
 * setCount rebuilds the dots and reselects the stored position, and setPosition moves the selected
 * state from the old dot to the new one. The view takes no touches, and its position is saved and
 * restored with the view state.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.selvevel.box.phone.R;

public final class IndicatorView extends HorizontalScrollView {
    private final LinearLayout container;
    private int position, count;

    /**
     * Type 1 draws standard dots with padding from a dimension resource, and type 2 draws guide
     * dots with 3px padding. The type is read only while setCount builds the dots, so it must be
     * set before that call.
     */
    private int indicatorType = 1;

    public void setChildImageTypeForGuide(){
        indicatorType = 2;
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        container = new LinearLayout(context);
        addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public IndicatorView(Context context) {
        this(context, null);
    }

    /**
     * Rebuilds every dot, then selects the stored position again, or the last dot if that position
     * no longer exists. A count of 1 leaves the row empty.
     */
    public synchronized void setCount(int n) {
        count = n;

        container.removeAllViews();

        // A single page shows no indicator
        if (count == 1) {
            return;
        }

        int windowPad = getContext().getResources().getDimensionPixelSize(R.dimen.activity_media_margain_px12);
        for (int i = 0; i < count; i++) {
            ImageView v = new ImageView(getContext());
            switch (indicatorType)
            {
                case 1:
                    v.setImageResource(R.drawable.indicator_point);
                    v.setPadding(windowPad,10,windowPad,10);
                    break;
                case 2:
                    v.setImageResource(R.drawable.indicator_point_guide);
                    v.setPadding(3,3,3,3);
                    break;
            }

            container.addView(v);
        }
        // Keeps the selection in range when the count shrinks: with position 4 and a new count of
        // 3, min(4, 2) gives 2 and dot 2 is selected. With a count of 0 this gives -1, which
        // setPosition turns into 0 because there are no dots.
        position = Math.min(position, count - 1);
        setPosition(position);
    }

    public synchronized void setPosition(int n) {
        // Values at or past count are ignored, so restoring before setCount has run (count 0)
        // drops the saved position.
        if (n >= count) {
            return;
        }

        // With no dots, for example after setCount(1), only the field is reset, because there is
        // nothing to select.
        if (container.getChildCount() == 0) {
            position = 0;
        } else {
            // Dots made by setCount start unselected, so only a different previous dot needs
            // clearing.
            if (position != n) {
                ((ImageView) container.getChildAt(position)).setSelected(false);
            }
            position = n;
            ((ImageView) container.getChildAt(position)).setSelected(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false drops every touch, so the row can't be scrolled or tapped, and its dots
        // get no events.
        return false;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return new SavedState(super.onSaveInstanceState(), position);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState s = (SavedState) state;

        super.onRestoreInstanceState(s.getSuperState());

        // Reselection goes through setPosition, so it takes effect only if setCount has already
        // built the dots.
        setPosition(s.position);
    }

    public static class SavedState extends View.BaseSavedState {
        public int position;

        public SavedState(Parcel in) {
            super(in);
            position = in.readInt();
        }

        public SavedState(Parcelable superState, int position) {
            super(superState);
            this.position = position;
        }

        /**
         * Writes the position after the superclass state, in the same order the Parcel constructor
         * reads it back.
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild saved state from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<IndicatorView.SavedState>() {
            public IndicatorView.SavedState createFromParcel(Parcel in) {
                return new IndicatorView.SavedState(in);
            }

            public IndicatorView.SavedState[] newArray(int size) {
                return new IndicatorView.SavedState[size];
            }
        };
    }
}
