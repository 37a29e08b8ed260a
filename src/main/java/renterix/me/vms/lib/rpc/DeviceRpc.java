/*
 * Lists the devices for a net string, and binds a device by mask and net, reporting success as a
 * boolean.
 */
package renterix.me.vms.lib.rpc;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;

public interface DeviceRpc extends BaseRpc {
    public List<SelveVelMode.Devices> getDevices(String net) throws IOException;

    public boolean bindDevice(String mask, String net) throws IOException;
}
