/*
 * Requests "VideoPlayer.GetSubtitles" with empty params; when the reply's "flag" is true, it turns
 * each entry of ret.subtitles into a SubtitleInfo appended to a list, reads ret.disable, and
 * builds currentSubtitle from ret.currentSubtitle if present.
 */
package org.selvevel.a.playcontrol;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class GetSubtitles extends RpcCommand {

	public SubtitleInfo currentSubtitle;

	public boolean disabled = false;

	private List<SubtitleInfo> subtitles = new ArrayList<SubtitleInfo>();

	@Override
	protected String getMethodName() {
		return "VideoPlayer.GetSubtitles";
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
				ArrayNode subtitles = (ArrayNode)result.get("subtitles");
				
				if (subtitles != null) {
					// The list is never cleared, so a second reply appends its entries after the
					// earlier ones.
					for(int i = 0; i < subtitles.size(); i++) {
						ObjectNode subtitle = (ObjectNode)subtitles.get(i);
						// Every entry, and currentSubtitle too, must carry "language",
						// "stream_id", "index" and "value"; a missing key makes get return null
						// and the chained call throw NullPointerException.
						String language = subtitle.get("language").getTextValue();
						int streamId = subtitle.get("stream_id").getIntValue();
						int index = subtitle.get("index").getIntValue();
						String value = subtitle.get("value").getTextValue();

						SubtitleInfo sub = new SubtitleInfo(language, streamId, index, value);
						this.subtitles.add(sub);
					}
				}
				
				// disabled is reset to false when "disable" is absent, whereas currentSubtitle
				// keeps its earlier value when absent.
				this.disabled = result.has("disable") ? result.get("disable").getBooleanValue() : false;
				
				ObjectNode currentSubtitle = (ObjectNode)result.get("currentSubtitle");

				if (currentSubtitle != null) {
					String language = currentSubtitle.get("language").getTextValue();
					int streamId = currentSubtitle.get("stream_id").getIntValue();
					int index = currentSubtitle.get("index").getIntValue();
					String value = currentSubtitle.get("value").getTextValue();

					this.currentSubtitle = new SubtitleInfo(language, streamId, index, value);
				}
			
			}
		}
	}

	public List<SubtitleInfo> getSubtitles() {
		return subtitles;
	}

}
