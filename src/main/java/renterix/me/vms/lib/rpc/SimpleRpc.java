/*
 * Adds no methods of its own, so it exposes only the BaseRpc host and cloud info setters.
 */
package renterix.me.vms.lib.rpc;

public interface SimpleRpc extends BaseRpc {
}
