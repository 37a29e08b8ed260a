package renterix.me.vms.ui.view.networkPick;

/**
 *	Wheel adapter interface.
 *  Represents WheelView adapter.
 */
public interface WheelAdapter<T> {
	/**
	 * Gets adapter items count
	 * @return Adapter items count
	 */
    int getItemCount();
    
	/**
	 * Gets adapter item 
	 * @param index item index
	 * @return adapter by item index
	 */
    T getItem(int index);

	/**
	 * Gets adapter index item
	 * @param object item object
	 * @return adapter index of item
	 */
    int indexOf(T object);
}
