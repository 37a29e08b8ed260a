/*
 * Declares one hook that receives an expiration date result wrapped in a Callback.
 */
package renterix.me.vms.lib.api;

import jsonrpc.api.call.model.SelveVelMode;

public interface ExpirationCallback extends BaseCallback {
    public void onExpirationDate(Callback<SelveVelMode.ExpirationDate> callback);
}
