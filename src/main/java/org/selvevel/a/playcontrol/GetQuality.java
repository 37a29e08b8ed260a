/*
 * Requests "VideoPlayer.GetQuality" and, when the reply's "flag" is true, reads the "quality"
 * string from its "ret" object.
 */
package org.selvevel.a.playcontrol;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class GetQuality extends RpcCommand {

	public String quality;

	@Override
	protected String getMethodName() {
		return "VideoPlayer.GetQuality";
	}

	@Override
	public void handleResult(JsonNode root) {
		boolean flag = root.has("flag") ? root.get("flag").getBooleanValue()
				: false;
		if (flag) {
			ObjectNode result = (ObjectNode)root.get("ret");
			if (result != null) {
				// Inside a present "ret", a missing "quality" clears the field to null; a false
				// flag leaves it unchanged.
				quality = result.has("quality") ? result.get("quality")
						.getTextValue() : null;
			}
		}
	}

}
