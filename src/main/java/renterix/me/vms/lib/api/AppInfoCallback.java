/*
 * Declares one hook that receives a list of app info entries for a package name and an app name.
 */
package renterix.me.vms.lib.api;

import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;

public interface AppInfoCallback extends BaseCallback {
    public void onAppInfo(Callback<List<SelveVelMode.AppInfoByTv>> callback, String packageName, String appName);
}
