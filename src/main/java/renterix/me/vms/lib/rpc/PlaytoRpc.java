/*
 * Fetches the list of playto servers and declares only IOException.
 */
package renterix.me.vms.lib.rpc;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;

public interface PlaytoRpc extends BaseRpc {
    public List<SelveVelMode.PlaytoServers> getPlaytoServers() throws IOException;
}
