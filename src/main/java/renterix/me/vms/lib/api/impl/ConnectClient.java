/*
 * Adapts the JsonRpcConnection from JsonRpcConnection.getInstance() to ConfigRpc. disconnect
 * stores a master token and notifyChange sets credentials and host. Each remaining method passes
 * its request straight to one connection call, with no parsing or error handling of its own.
 */
package renterix.me.vms.lib.api.impl;

import android.content.Context;

import java.io.IOException;

import org.codehaus.jackson.node.ObjectNode;

import jsonrpc.api.client.AuthenticateException;
import jsonrpc.api.client.HostNotSetException;
import jsonrpc.api.client.JsonRpcConnection;
import renterix.me.vms.lib.rpc.ConfigRpc;
import renterix.me.vms.lib.util.Logger;

public class ConnectClient implements ConfigRpc

{

    private JsonRpcConnection connection;
    /**
     * Holds the user id from the last notifyChange call; it is used only in log messages.
     */
    private String username;

    public ConnectClient(Context context)
    {
        connection = JsonRpcConnection.getInstance();
    }

    @Override
    public void disconnect(String token)
    {
        Logger.info("ConnectClient setHost username" + username);
        // Only hands the token to the connection as its master token; nothing is closed here.
        connection.setMasterToken(token);
    }

    @Override
    public void notifyChange(String host, int port, String userId, String type)
    {
        this.username = userId;
        Logger.info("ConnectClient setHost username" + username);
        // Credentials are set with a null second value before the host, and the type argument
        // becomes setHost's last parameter.
        connection.setCredentials(userId, null);
        connection.setHost(host, port, userId, type);
    }

    @Override
    public ObjectNode callJson(ObjectNode json) throws IOException, AuthenticateException, HostNotSetException
    {
        return connection.invoke(json);
    }

    @Override
    public ObjectNode getSettings(String url) throws IOException
    {
        return connection.getResultWithCode(url);
    }

    @Override
    public ObjectNode getStatus(String url) throws IOException
    {
        return connection.getResult(url);
    }

    @Override
    public ObjectNode getInfo(String url) throws IOException
    {
        return connection.getResponse(url);
    }

    @Override
    public ObjectNode getList(String url) throws IOException
    {
        return connection.getRawResponse(url);
    }

    @Override
    public ObjectNode callWithArgs(String url, String args) throws IOException
    {
        return connection.postResultWithCode(url, args);
    }

    @Override
    public ObjectNode setSettings(String url, String args) throws IOException
    {
        return connection.postRawResponse(url, args);
    }
}
