/*
 * Describes one audio track by language, stream id and index, set either through the
 * three-argument constructor or from a JSON object given to handleResult.
 */
package org.selvevel.a.playcontrol;

import org.codehaus.jackson.JsonNode;

public class AudioCommand extends RpcCommand {
	
	public String language;
	
	public int streamId;
	
	public int index;

	public AudioCommand() {
		super();
	}

	public AudioCommand(String language, int streamId, int index) {
		super();
		this.language = language;
		this.streamId = streamId;
		this.index = index;
	}

	@Override
	protected String getMethodName() {
		return null;
	}

	@Override
	public void handleResult(JsonNode result) {
		// A missing "language" resets the field to null, while a missing "stream_id" or "index"
		// leaves the earlier value in place.
		language = result.has("language") ? result.get("language").getTextValue() : null;
		streamId = result.has("stream_id") ? result.get("stream_id").getIntValue() : streamId;
		index = result.has("index") ? result.get("index").getIntValue() : index;
	}

	@Override
	public String toString() {
		return "AudioCommand [language=" + language + ", stream_id="
				+ streamId + ", index=" + index + "]";
	}

}
