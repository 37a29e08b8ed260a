package renterix.me.vms.lib.exception;

/**
 * A request to a host failed on the network.
 */
public class VMSNetException extends Exception {
	public VMSNetException(String message) {
		super(message);
	}

}
