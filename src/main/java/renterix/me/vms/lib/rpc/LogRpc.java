/*
 * Fetches a package log model; besides IOException it declares AuthenticateException and
 * HostNotSetException, which callers must catch or rethrow.
 */
package renterix.me.vms.lib.rpc;

import java.io.IOException;

import jsonrpc.api.call.model.SelveVelMode;
import jsonrpc.api.client.AuthenticateException;
import jsonrpc.api.client.HostNotSetException;

public interface LogRpc extends BaseRpc {
    public SelveVelMode.PackageLogModel getPackageLog() throws IOException,
            AuthenticateException, HostNotSetException;
}
