/*
 * Declares a single-method source for the current player status message.
 */
package renterix.me.vms.api;

import org.selvevel.a.playcontrol.PlayerStatusMessage;

public interface InfoProvider {
	public PlayerStatusMessage getInfo();
}
