/*
 * Carries the server, file and display details of a "VideoPlayer.StartPlay" request: buildRequest
 * copies the fields into params, and the reply is ignored because handleResult is empty.
 */
package org.selvevel.a.playcontrol;

import android.text.TextUtils;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class StartPlay extends RpcCommand {

	public String serverName;

	public String serverType;

	public String ip;

	public int port;

	public String file;

	public String title;

	public String quality;

	/**
	 * season, episode, idTVshow and mkuVersion default to -1 and playMode to 1 when the
	 * no-argument constructor is used; the long constructor overwrites all of them.
	 */
	public int season = -1;

	public int episode = -1;
	
	public int idTVshow = -1;
	
	/**
	 * tvshowName is not a constructor argument, so it stays null unless assigned directly before
	 * buildRequest.
	 */
	public String tvshowName;

	public String deviceName;

	public String thumbnail;

	public int playMode = 1;

	public String vtxPort;

	public String tcpPort;

	public int libraryId;
	
	public String backdrop;
	
	public int mkuVersion = -1;

	public int idMovie;
	
	public StartPlay() {
		
	}

	public StartPlay(String serverName, String serverType, String ip,
			int port, String file, String title, String quality, int season,
			int episode, int idTVshow, String deviceName, String thumbnail, String backdrop,
			int playMode, String vtxPort, String tcpPort, int libraryId,  int mkuVersion, int idMovie) {
		super();
		this.serverName = serverName;
		this.serverType = serverType;
		this.ip = ip;
		this.port = port;
		this.file = file;
		this.title = title;
		this.quality = quality;
		this.season = season;
		this.episode = episode;
		this.idTVshow = idTVshow;
		this.deviceName = deviceName;
		this.thumbnail = thumbnail;
		this.backdrop = backdrop;
		this.playMode = playMode;
		this.vtxPort = vtxPort;
		this.tcpPort = tcpPort;
		this.libraryId = libraryId;
		this.mkuVersion = mkuVersion;
		this.idMovie = idMovie;
	}

	@Override
	protected String getMethodName() {
		return "VideoPlayer.StartPlay";
	}

	public String buildRequest() {
		ObjectNode params = createParamsNode();

		params.put("serverName", serverName);
		params.put("serverType", serverType);
		params.put("ip", ip);
		params.put("port", port);
		params.put("file", file);
		params.put("title", title);

		// quality is the only field left out when null or empty, and every other field is put
		// unconditionally; for example quality "" produces no "quality" key, while a null title is
		// still put under "title".
		if (!TextUtils.isEmpty(quality))
			params.put("quality", quality);

		params.put("episode", episode);
		params.put("season", season);
		params.put("idTVshow", idTVshow);
		
		params.put("deviceName", deviceName);
		params.put("thumbnail", thumbnail);
		params.put("playMode", playMode);
		// These keys are lowercase ("vtxport", "tcpport", "libraryid", "mkuversion") even though
		// the fields are camel case.
		params.put("vtxport", vtxPort);
		params.put("tcpport", tcpPort);
		params.put("libraryid", libraryId);
		params.put("backdrop", backdrop);
		params.put("mkuversion", mkuVersion);
		params.put("idMovie", idMovie);
		params.put("tvshowName", tvshowName);
		return root.toString();
	}

	@Override
	public void handleResult(JsonNode result) {

	}
	
	@Override
	public String toString() {
		// Prints only ip and port.
		return "[ip"+ ip + "port" + port+ "]";
	}

}
