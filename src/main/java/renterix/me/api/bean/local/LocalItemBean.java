/*
 * Holds integer itemName and itemIcon values plus a right-view line visibility flag.
 */
package renterix.me.api.bean.local;

public class LocalItemBean {

    public int itemName;
    public int itemIcon;

    public boolean isRightViewLineVisible;
}
