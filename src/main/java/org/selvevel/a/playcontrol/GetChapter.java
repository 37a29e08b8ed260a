/*
 * Requests "VideoPlayer.GetChapter" and, when the reply's "flag" is true, reads the chapter number
 * from its "ret" object.
 */
package org.selvevel.a.playcontrol;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class GetChapter extends RpcCommand {

	public int chapter;

	@Override
	protected String getMethodName() {
		return "VideoPlayer.GetChapter";
	}

	@Override
	public void handleResult(JsonNode root) {
		boolean flag = root.has("flag") ? root.get("flag").getBooleanValue()
				: false;
		if (flag) {
			ObjectNode result = (ObjectNode)root.get("ret");
			if (result != null) {
				// A false flag, a missing "ret" or a missing "chapter" each leave chapter at its
				// previous value.
				chapter = result.has("chapter") ? result.get("chapter")
						.getIntValue() : chapter;
			}
		}
	}
}
