/*
 * Shared setup for RPC interfaces: either three cloud info strings, or a host and port plus the
 * same three strings.
 */
package renterix.me.vms.lib.rpc;

public interface BaseRpc {
    public void setCloudInfo(String uuid, String extra, String token);

	public void setHost(String host, int port, String uuid, String extra, String token);
}
