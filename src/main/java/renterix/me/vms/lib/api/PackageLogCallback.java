/*
 * Declares one hook that receives a package log model wrapped in a Callback.
 */
package renterix.me.vms.lib.api;

import jsonrpc.api.call.model.SelveVelMode;

public interface PackageLogCallback extends BaseCallback {
    public void onPackageLog(Callback<SelveVelMode.PackageLogModel> callback);
}
