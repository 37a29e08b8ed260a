/*
 * Requests "VideoPlayer.GetMediaAudio" with empty params and, when "flag" is true, reads maxAudio,
 * audio and the "isMute" key into muted from the "ret" object.
 */
package org.selvevel.a.playcontrol;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class GetMediaAudio extends RpcCommand {

	public int maxAudio;

	public int audio;

	public boolean muted;

	public int getMaxAudio() {
		return maxAudio;
	}

	public int getAudio() {
		return audio;
	}

	@Override
	protected String getMethodName() {
		return "VideoPlayer.GetMediaAudio";
	}

	public String buildRequest() {
		createParamsNode();
		return root.toString();
	}

	@Override
	public void handleResult(JsonNode root) {
		boolean flag = root.has("flag") ? root.get("flag").getBooleanValue()
				: false;
		if (flag) {
			ObjectNode result = (ObjectNode)root.get("ret");
			if (result != null) {
				// Unlike several sibling commands, each missing key here resets its field to 0 or
				// false instead of keeping the old value.
				maxAudio = result.has("maxAudio") ? result.get("maxAudio")
						.getIntValue() : 0;
				audio = result.has("audio") ? result.get("audio").getIntValue()
						: 0;
				muted = result.has("isMute") ? result.get("isMute")
						.getBooleanValue() : false;
			}
		}
	}
}
