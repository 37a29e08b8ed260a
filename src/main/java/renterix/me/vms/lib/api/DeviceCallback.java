/*
 * Declares one hook that receives a list of devices for a given uuid string.
 */
package renterix.me.vms.lib.api;

import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;

public interface DeviceCallback extends BaseCallback {
    public void onDevices(Callback<List<SelveVelMode.Devices>> callback, String uuid);
}
