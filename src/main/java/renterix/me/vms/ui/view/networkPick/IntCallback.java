package renterix.me.vms.ui.view.networkPick;

/**
Wheel value callback interface
 */
public interface IntCallback {
	/**
	 * Returns item index in WheelView
	 * @param index item index in WheelView
	 */
    void onValue(int index);
}
