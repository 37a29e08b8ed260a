/*
 * Sends a package log request over JSON-RPC. A SelveVel.PackageVMSLog action builds the request
 * object, the inherited ConnectClient invokes it, and the same action parses the reply into a
 * PackageLogModel.
 */
package renterix.me.vms.lib.api.impl;

import android.content.Context;

import java.io.IOException;

import jsonrpc.api.call.SelveVel;
import jsonrpc.api.call.model.SelveVelMode;
import jsonrpc.api.client.AuthenticateException;
import jsonrpc.api.client.HostNotSetException;

import org.codehaus.jackson.node.ObjectNode;

import renterix.me.vms.lib.rpc.LogRpc;

public class PackageLogApi extends BaseApi implements LogRpc

{

    public PackageLogApi(Context context)
    {
        super(context);
    }

    @Override
    public SelveVelMode.PackageLogModel getPackageLog()
            throws IOException, AuthenticateException, HostNotSetException
    {
        ObjectNode rootNode;
        ObjectNode result = null;
        SelveVel.PackageVMSLog action = new SelveVel.PackageVMSLog();
        result = action.getRequest();
        // This call uses none of the URL builders and none of the userId, macAddress or userToken
        // fields.
        rootNode = connectApi.callJson(result);
        if (rootNode == null)
        {
            return null;
        }
        action.setResponse(rootNode);
        SelveVelMode.PackageLogModel packagelog = (SelveVelMode.PackageLogModel) action.getResult();
        return packagelog;
    }
}
