/*
 * Holds one tag's display data: a name, an optional title, drawable resource ids and the checked,
 * selected and enabled flags that the tag list reads when it builds a view and writes back when a
 * view's checked state changes.
 */
package renterix.me.vms.ui.tagview;

import java.io.Serializable;

public class Tag implements Serializable {

    public boolean enabled;
    private int backgroundRes;
    private boolean checked;
    private int leftDrawableRes;
    private String name;
    private int rightDrawableRes;
    /**
     * Starts unselected; the list copies this flag into the view only when the view is built.
     */
    private boolean selected = false;
    private String title;

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getLeftDrawableRes() {
        return leftDrawableRes;
    }

    public int getRightDrawableRes() {
        return rightDrawableRes;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean select) {
        this.selected = select;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }
}
