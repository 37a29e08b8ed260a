/*
 * Requests "VideoPlayer.GetCurrentSubSetting" and, when the reply's "flag" is true, copies color,
 * format, bottom, size and syncSub from its "ret" object.
 */
package org.selvevel.a.playcontrol;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class GetCurrentSubSetting extends RpcCommand {

	public String color;

	public String format;
	
	public int bottom;
	
	public int size;
	
	public double syncSub;
	
	public GetCurrentSubSetting() {
		
	}

	@Override
	protected String getMethodName() {
		return "VideoPlayer.GetCurrentSubSetting";
	}

	@Override
	public void handleResult(JsonNode root) {
		boolean flag = root.has("flag") ? root.get("flag").getBooleanValue()
				: false;
		if (flag) {
			ObjectNode result = (ObjectNode)root.get("ret");
			if (result != null) {
				// A missing "color" or "format" resets that field to null, but a missing "bottom",
				// "size" or "syncSub" keeps the earlier value; for example ret {"size":3} gives
				// color null, size 3 and bottom unchanged.
				color = result.has("color") ? result.get("color")
						.getTextValue() : null;
				format = result.has("format") ? result.get("format")
						.getTextValue() : null;
				bottom = result.has("bottom") ? result.get("bottom").getIntValue() : bottom;
				size = result.has("size") ? result.get("size").getIntValue() : size;
				syncSub = result.has("syncSub") ? result.get("syncSub").getDoubleValue() : syncSub;
			}
		}
	}

}
