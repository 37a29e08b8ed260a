/*
 * Fetches filter cloud data either unscoped or for a boxed Integer uid; both methods declare
 * IOException.
 */
package renterix.me.vms.lib.rpc;

import java.io.IOException;

import jsonrpc.api.call.model.SelveVelMode;

public interface CloudFilterRpc extends BaseRpc {
    public SelveVelMode.FilterClouds getFilterClouds() throws IOException;
	public SelveVelMode.FilterClouds getFilterCloudsFor(Integer uid) throws IOException;
}
