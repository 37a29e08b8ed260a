/*
 * Fetches one expiration date model and declares only IOException.
 */
package renterix.me.vms.lib.rpc;

import java.io.IOException;

import jsonrpc.api.call.model.SelveVelMode;

public interface ExpirationRpc extends BaseRpc {
    SelveVelMode.ExpirationDate getExpirationDate() throws IOException;
}
