/*
 * Callback that receives an app Event through onRefresh2.
 */
package renterix.me.vms.utils;

public interface RefreshListener {

	void onRefresh2(Event event);
}
