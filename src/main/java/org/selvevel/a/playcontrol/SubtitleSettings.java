/*
 * Reads subtitle settings straight from a JSON object with no "flag"/"ret" wrapper: a missing
 * "updateSubtitles" or "disable" becomes false, and a present "currentSubtitle" is parsed by a new
 * SubtitleInfo's handleResult.
 */
package org.selvevel.a.playcontrol;

import org.codehaus.jackson.JsonNode;

public class SubtitleSettings extends RpcCommand {

	public boolean updateSubtitles;

	public boolean disabled;

	public SubtitleInfo currentSubtitle;

	@Override
	protected String getMethodName() {
		return "VideoPlayer.Subtitels";
	}

	@Override
	public void handleResult(JsonNode result) {
		updateSubtitles = result.has("updateSubtitles") ? result.get(
				"updateSubtitles").getBooleanValue() : false;
		disabled = result.has("disable") ? result.get("disable")
				.getBooleanValue() : false;

		// Without "currentSubtitle" the previous value stays.
		if (result.get("currentSubtitle") != null) {
			SubtitleInfo currentSubtitle = new SubtitleInfo();
			currentSubtitle.handleResult(result.get("currentSubtitle"));
			this.currentSubtitle = currentSubtitle;
		}
	}

}
