/*
 * Receiver bound to a manager: errors arrive through onError, and results arrive as Runnables
 * through submit.
 */
package renterix.me.vms.lib.manager;

public interface ManagerCallback {
	public void onError(Exception e, String commandName);
	public void submit(Runnable result);
}
