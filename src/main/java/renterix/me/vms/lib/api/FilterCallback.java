/*
 * Declares hooks for filter cloud results, either unscoped or for one uid; the uid is a boxed
 * Integer, so a caller can pass null.
 */
package renterix.me.vms.lib.api;

import jsonrpc.api.call.model.SelveVelMode;

public interface FilterCallback extends BaseCallback {
    public void onFilterClouds(Callback<SelveVelMode.FilterClouds> callback);
	public void onFilterCloudsFor(Callback<SelveVelMode.FilterClouds> callback, Integer uid);
}
