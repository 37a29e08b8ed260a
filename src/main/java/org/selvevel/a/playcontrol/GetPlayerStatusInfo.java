/*
 * Requests "player.GetPlayerStatusInfo" with empty params; success records the reply's "flag", and
 * only when that is true and "ret" exists is the object passed to PlayerStatusMessage's
 * handleResult.
 */
package org.selvevel.a.playcontrol;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class GetPlayerStatusInfo extends PlayerStatusMessage {

	public boolean success;

	@Override
	protected String getMethodName() {
		return "player.GetPlayerStatusInfo";
	}

	@Override
	public String toJson() {
		createParamsNode();
		return root.toString();
	}

	@Override
	public void handleResult(JsonNode node) {
		success = node.has("flag") ? node.get("flag").getBooleanValue()
				: false;
		if (success) {
			ObjectNode result = (ObjectNode)node.get("ret");
			if (result != null) {
				super.handleResult(result);
			}
		}
	}

}
