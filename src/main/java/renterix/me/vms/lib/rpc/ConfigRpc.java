/*
 * Account-scoped configuration RPC that does not extend BaseRpc. It offers raw calls by method
 * name and argument string or by a Jackson ObjectNode, plus settings, status, info and list
 * queries that each return an ObjectNode tree.
 */
package renterix.me.vms.lib.rpc;

import java.io.IOException;

import jsonrpc.api.client.AuthenticateException;
import jsonrpc.api.client.HostNotSetException;

import org.codehaus.jackson.node.ObjectNode;

public interface ConfigRpc {
    public ObjectNode callWithArgs(String method, String args) throws IOException;
    /**
     * This is the only method here that declares AuthenticateException and HostNotSetException, so
     * callers of callJson must handle both as well as IOException.
     */
    public ObjectNode callJson(ObjectNode object)
            throws IOException, AuthenticateException, HostNotSetException;

    /**
     * disconnect and notifyChange declare no checked exceptions, so an implementation must deal
     * with its own I/O failures.
     */
    public void disconnect(String account);
    public void notifyChange(String account, int i, String value, String key);

    public ObjectNode getSettings(String account) throws IOException;
    public ObjectNode setSettings(String data, String account)
            throws IOException;
    public ObjectNode getStatus(String account) throws IOException;
    public ObjectNode getInfo(String account) throws IOException;
    public ObjectNode getList(String account) throws IOException;
}
