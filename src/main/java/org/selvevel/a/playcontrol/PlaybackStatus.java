/*
 * Holds a snapshot of playback state and converts it both ways: handleResult reads a flat JSON
 * object straight into the fields, and toJson writes the same key names into a new ObjectNode
 * built with the inherited mapper, not into the RPC envelope in root. Keys differ from field names
 * in four places: "3D", "ff", "rew" and "AD".
 */
package org.selvevel.a.playcontrol;

import android.text.TextUtils;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class PlaybackStatus extends RpcCommand {

	public long position;

	public long duration;

	public int chapter;

	public int chapterTotal;

	public int playMode;

	public String displayMode;

	public boolean threeD;

	public String host;

	public int port;

	public String file;

	public String title;

	public String thumbnail;

	public String fastForward;

	public String rewind;

	public String deviceName;

	public String serverName;

	/**
	 * season, episode, idTVshow and idMovie start at -1, the same value handleResult assigns when
	 * their keys are missing.
	 */
	public int season = -1;

	public int episode = -1;

	public int idTVshow = -1;
	
	public int idMovie = -1;

	public String backdrop;

	public String tvshowName;

	public boolean adEnabled;
	
	public String ratio;

	@Override
	protected String getMethodName() {
		return null;
	}

	@Override
	public void handleResult(JsonNode result) {
		// Every field is overwritten on each call, with no "flag"/"ret" wrapper expected; missing
		// numbers become 0, missing season, episode and id values -1, missing booleans false and
		// missing strings null.
		position = result.has("position") ? result.get("position")
				.getLongValue() : 0;
		duration = result.has("duration") ? result.get("duration")
				.getLongValue() : 0;
		chapter = result.has("chapter") ? result.get("chapter").getIntValue()
				: 0;
		chapterTotal = result.has("chapterTotal") ? result
				.get("chapterTotal").getIntValue() : 0;
		playMode = result.has("playMode") ? result.get("playMode")
				.getIntValue() : 0;
		displayMode = result.has("displayMode") ? result.get("displayMode")
				.getTextValue() : null;
		threeD = result.has("3D") ? result.get("3D").getBooleanValue() : false;
		host = result.has("host") ? result.get("host").getTextValue() : null;
		port = result.has("port") ? result.get("port").getIntValue() : 0;
		title = result.has("title") ? result.get("title").getTextValue() : null;
		file = result.has("file") ? result.get("file").getTextValue() : null;
		thumbnail = result.has("thumbnail") ? result.get("thumbnail")
				.getTextValue() : null;
		fastForward = result.has("ff") ? result.get("ff").getTextValue() : null;
		rewind = result.has("rew") ? result.get("rew").getTextValue() : null;
		deviceName = result.has("deviceName") ? result.get("deviceName")
				.getTextValue() : null;
		serverName = result.has("serverName") ? result.get("serverName")
				.getTextValue() : null;
		idTVshow = result.has("idTVshow") ? result.get("idTVshow").getIntValue()
				: -1;
		season = result.has("season") ? result.get("season").getIntValue()
				: -1;
		episode = result.has("episode") ? result.get("episode").getIntValue()
				: -1;
		backdrop = result.has("backdrop") ? result.get("backdrop")
				.getTextValue() : null;
		adEnabled = result.has("AD") ? result.get("AD").getBooleanValue()
				: false;
		ratio = result.has("ratio") ? result.get("ratio").getTextValue() : null;
		idMovie = result.has("idMovie") ? result.get("idMovie").getIntValue() : -1;
		tvshowName = result.has("tvshowName") ? result.get("tvshowName").getTextValue() : null;
	}

	public ObjectNode toJson() {
		ObjectNode node = mapper.createObjectNode();

		node.put("position", position);
		
		node.put("duration", duration);
		
		node.put("chapter", chapter);
		
		node.put("chapterTotal", chapterTotal);
		
		node.put("playMode", playMode);
		
		node.put("displayMode", displayMode);

		node.put("3D", threeD);

		// host, file, thumbnail, ff, title and rew are written only when non-empty, while the
		// other strings are put even when null. As a round trip, host "" is omitted here, so
		// handleResult on this output sets host to null, not "".
		if (!TextUtils.isEmpty(host))
			node.put("host", host);
		
		// Numbers and booleans are always written, so a port of 0 appears as "port":0 and reads
		// back as 0.
		node.put("port", port);
		
		if (!TextUtils.isEmpty(file))
			node.put("file", file);

		if (!TextUtils.isEmpty(thumbnail))
			node.put("thumbnail", thumbnail);
		
		if (!TextUtils.isEmpty(fastForward))
			node.put("ff", fastForward);
		
		if (!TextUtils.isEmpty(title))
			node.put("title", title);
		
		if (!TextUtils.isEmpty(rewind))
			node.put("rew", rewind);
		
		node.put("deviceName", deviceName);
		
		node.put("serverName", serverName);

		node.put("idTVshow", idTVshow);
		
		node.put("season", season);

		node.put("episode", episode);
		
		node.put("backdrop", backdrop);
		
		node.put("AD", adEnabled);

		node.put("ratio", ratio);
		
		node.put("idMovie", idMovie);
		
		node.put("tvshowName", tvshowName);

		return node;
	}

}
