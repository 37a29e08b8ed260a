/*
 * Indeterminate ProgressBar used as a spinner, with setters for its colour and a dark frame behind
 * it.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The round loading indicator.
 */
public class CircleProgressBar extends ProgressBar {

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    /**
     * The spinner takes the first colour of the scheme.
     */
    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length > 0) {
            // Only colorResIds[0] is used; an empty call changes nothing.
            setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(colorResIds[0])));
        }
    }

    public void setCircleBackgroundEnabled(boolean enabled) {
        // Resource 0 removes the background.
        setBackgroundResource(enabled ? android.R.drawable.dialog_holo_dark_frame : 0);
    }
}
