/*
 * Checked exception carrying a fixed prompt to check the network.
 */
package renterix.me.vms.lib.exception;

public class NetworkException extends Exception {
	public NetworkException() {
		super("Please check your network");
	}

}
