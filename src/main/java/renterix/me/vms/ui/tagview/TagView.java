/*
 * Provides a toggle button for one tag. It shows only the text given through setText, starts on
 * the tag background, and ignores setChecked calls while checking is disabled.
 */
package renterix.me.vms.ui.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import org.selvevel.box.phone.R;

public class TagView extends ToggleButton {

    private boolean checkEnable = true;

    public TagView(Context context) {
        super(context);
        init();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        // The given defStyle is not used; 0 is passed instead.
        super(context, attrs, 0);
        init();
    }

    private void init() {
        // Clearing the on and off texts and the initial text keeps the toggle from showing its own
        // state labels.
        setTextOn(null);
        setTextOff(null);
        setText("");
        setBackgroundResource(R.drawable.tag_bg);
    }

    public void setCheckEnable(boolean checkEnable) {
        this.checkEnable = checkEnable;
        // Uses the super call, because this class's setChecked ignores requests while checking is
        // disabled.
        if (!this.checkEnable) {
            super.setChecked(false);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (checkEnable) {
            super.setChecked(checked);
        }

    }
}
