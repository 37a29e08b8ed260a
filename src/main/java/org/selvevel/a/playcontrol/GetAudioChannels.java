/*
 * Requests "VideoPlayer.GetAudioChannels" with empty params and parses the reply: when "flag" is
 * true, each entry of ret.audiochannels becomes an AudioCommand appended to a list, and
 * ret.currentAudio, if present, becomes currentAudio.
 */
package org.selvevel.a.playcontrol;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class GetAudioChannels extends RpcCommand {

	public AudioCommand currentAudio;

	private List<AudioCommand> audioChannels = new ArrayList<AudioCommand>();

	@Override
	protected String getMethodName() {
		return "VideoPlayer.GetAudioChannels";
	}

	public String buildRequest() {
		createParamsNode();
		return root.toString();
	}

	@Override
	public void handleResult(JsonNode root) {
		// A missing or false "flag" leaves the list and currentAudio untouched.
		boolean flag = root.has("flag") ? root.get("flag").getBooleanValue()
				: false;
		if (flag) {
			ObjectNode result = (ObjectNode)root.get("ret");
			if (result != null) {
				ArrayNode audiochannels = (ArrayNode)result.get("audiochannels");
				if (audiochannels != null) {
					// The list is never cleared, so handling a second reply appends its channels
					// after the first ones.
					for(int i = 0; i < audiochannels.size(); i++) {
						ObjectNode audioChannel = (ObjectNode)audiochannels.get(i);
					
						// Each entry needs "language", "stream_id" and "index"; get returns null
						// for a missing key, so the chained call would then throw
						// NullPointerException.
						String language = audioChannel.get("language").getTextValue();
						int streamId = audioChannel.get("stream_id").getIntValue();
						int index = audioChannel.get("index").getIntValue();

						AudioCommand audio = new AudioCommand(language, streamId, index);

						audioChannels.add(audio);
						
					}	
				}
				
				// Without "currentAudio" the previous value stays.
				ObjectNode currentAudio = (ObjectNode)result.get("currentAudio");
				if(currentAudio != null) {
					String language = currentAudio.get("language").getTextValue();
					int streamId = currentAudio.get("stream_id").getIntValue();
					int index = currentAudio.get("index").getIntValue();
					this.currentAudio = new AudioCommand(language, streamId, index);
				}
			}
		}
	}

	public List<AudioCommand> getAudioChannels() {
		return audioChannels;
	}

}
