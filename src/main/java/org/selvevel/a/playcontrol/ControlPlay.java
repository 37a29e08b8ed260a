/*
 * Builds a "VideoPlayer.ControlPlay" request carrying a command and an optional value; replies are
 * discarded because handleResult does nothing.
 */
package org.selvevel.a.playcontrol;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class ControlPlay extends RpcCommand {

	public String command;

	public String value;

	public ControlPlay() {
		
	}

	public ControlPlay(String command, String value) {
		super();
		this.command = command;
		this.value = value;
	}

	@Override
	protected String getMethodName() {
		return "VideoPlayer.ControlPlay";
	}

	public String buildRequest() {
		ObjectNode params = createParamsNode();

		params.put("command", command);

		// A null value leaves the "value" key out, so params then holds only "command".
		if (value != null)
			params.put("value", value);

		return root.toString();
	}

	@Override
	public void handleResult(JsonNode result) {

	}

}
