/*
 * Keeps one shared session that drives a remote video player over the native connection in
 * JNIRenterixPlayControl. connectPlayTo starts a connect, and the native layer answers through
 * OnConnect, which stores the peer id that the send methods require before they send anything.
 * Each send method builds one message object, serializes it and passes it to sendMsg. Replies
 * arrive through OnMessage; handleMessage parses them on EventThread, refreshes the cached media
 * fields and playState, and hands each parsed message to the listener or filter bound to its
 * method name. disconnect and OnServerBroken reset the session.
 */
package org.selvevel.a.playcontrol;

import org.json.JSONException;
import org.json.JSONObject;
import org.selvevel.playcontrol.JNIRenterixPlayControl;
import renterix.me.vms.lib.util.Logger;

public class PlayToClientController extends RemoteSession implements
		JNIRenterixPlayControl.JNIRemoteHandler {
	private static PlayToClientController instance = null;
	/**
	 * 0 before any connect and after disconnect, the native peer id once connected, and -1 after a
	 * failed connect or a broken server.
	 */
	private int peerId = 0;
	/**
	 * Local play state code: -1 none, 5 connecting, 6 start request sent, and from status replies
	 * 7 prepare, 2 loading, 0 playing, 1 pause, 4 error and 3 stop; connectPlayTo tests for 3 to
	 * spot an idle kept connection.
	 */
	private int playState = -1;
	private String ip = null;
	private int port = -1;
	private String path = null;
	private String serverName = null;
	private String title = null;
	private String displayTitle = null;
	private String quality = null;
	private String thumbnail = null;
	private String host = null;
	private boolean hideSubtitle = false;
	private int idTVshow = -1;
	private int idMovie = -1;
	private int season = -1;
	private int episode = -1;
	private int playMode = 1;
	private int vtxPort = -1;
	/**
	 * When true, disconnect does nothing, so the connection and every cached field survive.
	 */
	public boolean sticky = false;
	private String backdrop = null;

	public String tvshowName;
	/**
	 * Thread on which all reply parsing and listener calls run; it is set once in the constructor.
	 */
	private EventThread eventThread;

	/**
	 * Repeats the field defaults, which disconnect restores later, and takes the shared
	 * EventThread that handleMessage posts to.
	 */
	private PlayToClientController() {
		playState = -1;
		ip = null;
		port = -1;
		path = null;
		serverName = null;
		title = null;
		displayTitle = null;
		hideSubtitle = false;
		idTVshow = -1;
		season = -1;
		episode = -1;
		host = null;
		quality = null;
		thumbnail = null;
		backdrop = null;
		peerId = 0;
		playMode = 1;
		vtxPort = -1;
		idMovie = -1;
		tvshowName = null;
		eventThread = EventThread.getInstance();
	}

	/**
	 * Creates the instance lazily on the first call; every later call returns the same object with
	 * its current state.
	 */
	public static PlayToClientController getInstance() {
		if (instance == null)
			instance = new PlayToClientController();
		return instance;
	}

	@Override
	public boolean isConnected() {
		// Only a positive peer id counts as connected, so both 0 (none) and -1 (failed or broken)
		// report false.
		return peerId > 0;
	}

	@Override
	public void setPlayState(int state) {
		playState = state;
	}

	@Override
	public boolean OnMessage(int peer, String msg, int binary) {
		handleMessage(peer, msg);
		return true;
	}

	@Override
	public void setPath(String result) {
		path = result;
	}

	@Override
	public void setHideSubtitle(boolean value) {
		hideSubtitle = value;
	}

	@Override
	public void OnConnect(int mPeer) {
		Logger.error("PlayToClientController OnConnect mPeer"+mPeer);
		// A zero peer means the connect attempt failed: peerId becomes -1 and volumeListener gets
		// error 0. A nonzero peer is stored, and playListener is told that playing can start.
		if (mPeer != 0) {
			peerId = mPeer;
			if (playListener != null) {
				playListener.onPlayStarted(null);
			}
		} else {
			peerId = -1;
			if (volumeListener != null) {
				volumeListener.onError(0);
			}
		}
	}

	@Override
	public void OnStopClient(int peer) {
	}

	@Override
	public void OnStopServer() {
	}

	@Override
	public String getIp() {
		return ip;
	}

	@Override
	public int getPort() {
		return port;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getDisplayTitle() {
		return displayTitle;
	}

	@Override
	public int getIdTVshow() {
		return idTVshow;
	}

	@Override
	public int getSeason() {
		return season;
	}

	@Override
	public int getEpisode() {
		return episode;
	}

	@Override
	public String getQuality() {
		return quality;
	}

	@Override
	public String getThumbnail() {
		return thumbnail;
	}

	@Override
	public int getPlayMode() {
		return playMode;
	}

	@Override
	public String getBackdrop() {
		return backdrop;
	}

	@Override
	public int getVtxPort() {
		return vtxPort;
	}

	@Override
	public int getIdMovie() {
		return idMovie;
	}

	@Override
	public boolean OnServerBroken(int peer, String serverIp, int serverPort) {
		// Stops the native client before dropping the id. peerId and playState go to -1, so
		// isConnected turns false and connectPlayTo will dial again, while the cached media fields
		// are kept. volumeListener gets error -1, which tells this case apart from the failed
		// connect's 0.
		JNIRenterixPlayControl.stopRemoteClient(this, peer);
		Logger.error("OnServerBroken ip" + serverIp + " port " + serverPort
				+ "p" + peer);
		peerId = -1;
		playState = -1;
		if (volumeListener != null) {
			volumeListener.onError(-1);
		}
		return false;
	}

	@Override
	public void connectPlayTo(String ipAddress, int connPort) {
		Logger.info("connctPlayTo ip" + ipAddress + " port " + connPort
				+ "mpeer" + peerId);
		// With no live peer, stores the target, marks state 5 and starts the native connect, whose
		// result arrives later in OnConnect. An existing connection is reused without
		// reconnecting, even when ipAddress differs from the stored ip.
		if (!isConnected()) {
			ip = ipAddress;
			port = connPort;
			playState = 5;
			Logger.error("connctPlayTo ip" + ipAddress + " port " + connPort);
			JNIRenterixPlayControl.connect(this, ipAddress, connPort);
		} else {
			if (playListener != null) {
				playListener.onPlayStarted(null);
			}
			// With nothing playing, the kept connection is ready for a file, as the TV tells a new one.
			if (callback != null && playState == 3) {
				callback.onStartPlay(null);
			}
		}
	}

	@Override
	public void disconnect() {
		// A sticky session keeps its connection and state.
		if (!sticky) {
			// Clears every cached field back to the constructor defaults. stopRemoteClient has to
			// run before peerId is zeroed because it needs the current id; after that, each send
			// method stays silent until OnConnect stores a new peer.
			playState = -1;
			port = -1;
			ip = null;
			title = null;
			displayTitle = null;
			path = null;
			serverName = null;
			hideSubtitle = false;
			idTVshow = -1;
			season = -1;
			episode = -1;
			host = null;
			quality = null;
			thumbnail = null;
			backdrop = null;
			playMode = 1;
			vtxPort = -1;
			idMovie = -1;
			tvshowName = null;
			Logger.error("disConnect" + peerId);
			JNIRenterixPlayControl.stopRemoteClient(this, peerId);
			peerId = 0;
			Logger.error("disConnect");
		}
	}

	public void startPlay(String title, String displayTitle, String serverName,
			String serverId, String host, int port, String quality,
			int season, int episode, int idTVshow, String serverPath,
			String thumbnail, String backdrop, int playMode, String path2,
			String server, String serverVersion, int port2, int vtxPort,
			int idMovie) {
		// Sends nothing while peerId is 0. Otherwise it marks state 6 and caches the media
		// details, so the getters describe the new item until the first status reply overwrites
		// them.
		if (peerId != 0) {
			StartPlay startPlay = null;
			playState = 6;
			this.title = title;
			this.displayTitle = displayTitle;
			this.season = season;
			this.episode = episode;
			this.idTVshow = idTVshow;
			this.host = host;
			this.quality = quality;
			this.thumbnail = thumbnail;
			this.playMode = playMode;
			// The StartPlay call below passes the field path, which now holds path2.
			this.path = path2;
			this.serverName = serverName;
			this.backdrop = backdrop;
			this.vtxPort = vtxPort;
			this.idMovie = idMovie;
			// The port argument reaches only the request; the port field is not updated here.
			startPlay = new StartPlay(serverName, serverId, host, port, title,
					displayTitle, quality, season, episode, idTVshow,
					path, thumbnail, backdrop, playMode, server,
					serverVersion, port2, vtxPort, idMovie);
			String playStr = startPlay.buildRequest();
			Logger.info("startPlay " + playStr);
			JNIRenterixPlayControl.sendMsg(peerId, playStr);
		}
	}

	@Override
	public void stopPlay() {
		// Like each send method below, this does nothing while peerId is 0; replies come back
		// through OnMessage and are routed by method name.
		if (peerId != 0) {
			StopPlayMessage stopPlay = new StopPlayMessage();
			String controlStr = stopPlay.toJson();
			Logger.info("playControl" + controlStr);
			JNIRenterixPlayControl.sendMsg(peerId, controlStr);
		}
	}

	public void sendPlayControl(String name, String value) {
		if (peerId != 0) {
			ControlPlay playControl = new ControlPlay(name, value);
			String controlStr = playControl.buildRequest();
			Logger.info("playControl" + controlStr);
			JNIRenterixPlayControl.sendMsg(peerId, controlStr);
		}
	}

	@Override
	public void requestAudioChannels() {
		if (peerId != 0) {
			GetAudioChannels channels = new GetAudioChannels();
			String channelStr = channels.buildRequest();
			Logger.info("getAudios" + channelStr);
			JNIRenterixPlayControl.sendMsg(peerId, channelStr);
		}
	}

	@Override
	public void requestSeekStatus() {
		if (peerId != 0) {
			SeekStatusMessage seekStatus = new SeekStatusMessage();
			String seekStr = seekStatus.toJson();
			Logger.info("seekStatus" + seekStr);
			JNIRenterixPlayControl.sendMsg(peerId, seekStr);
		}
	}

	@Override
	public void requestSubtitles() {
		if (peerId != 0) {
			GetSubtitles subtitles = new GetSubtitles();
			String subStr = subtitles.buildRequest();
			Logger.info("getSubtitles" + subStr);
			JNIRenterixPlayControl.sendMsg(peerId, subStr);
		}
	}

	@Override
	public void closeSubtitle() {
		if (peerId != 0) {
			// false is sent as showsubtitle, which asks the player to hide subtitles.
			HideSubtitleMessage hideSub = new HideSubtitleMessage(false);
			String hideStr = hideSub.toJson();
			Logger.info("closeSubtitle" + hideStr);
			JNIRenterixPlayControl.sendMsg(peerId, hideStr);
		}
	}

	@Override
	public void setAudioChannel(String audioLang, int streamId, int channels) {
		if (peerId != 0) {
			// The channels argument fills the message's index field and is sent under the index
			// key.
			SetAudioChannelMessage audio = new SetAudioChannelMessage(
					audioLang, streamId, channels);
			String audioStr = audio.toJson();
			Logger.info("setAudios" + audioStr);
			JNIRenterixPlayControl.sendMsg(peerId, audioStr);
		}
	}

	@Override
	public void setSubtitle(String language, int streamId, int index, String path) {
		if (peerId != 0) {
			// The path argument travels as the message's value field.
			SetSubtitleMessage subtitle = new SetSubtitleMessage(language,
					streamId, index, path);
			String subStr = subtitle.toJson();
			Logger.info("setSubtitles" + subStr);
			JNIRenterixPlayControl.sendMsg(peerId, subStr);

		}
	}

	public void requestPlayerStatus() {
		if (peerId != 0) {
			// The reply comes back under method player.GetPlayerStatusInfo and is handled by the
			// status branch of handleMessage.
			GetPlayerStatusInfo message = new GetPlayerStatusInfo();
			String curStatus = message.toJson();
			Logger.info("getStatus" + curStatus);
			JNIRenterixPlayControl.sendMsg(peerId, curStatus);
		}
	}

	@Override
	public void requestMediaAudio() {
		if (peerId != 0) {
			GetMediaAudio mediaAudio = new GetMediaAudio();
			String mediaAudioStr = mediaAudio.buildRequest();
			Logger.info("getMediaAudio" + mediaAudioStr);
			JNIRenterixPlayControl.sendMsg(peerId, mediaAudioStr);
		}
	}

	public int getPlayState() {
		return playState;
	}

	// Parses a message from the remote player on the event thread and
	// dispatches it to the matching listener.
	private void handleMessage(int type, final String message) {
		Logger.info("msg " + message);
		// With no EventThread the message is dropped. Otherwise all parsing and listener calls
		// happen later on that thread, not on the native caller's thread.
		if (eventThread != null)
			eventThread.post(new Runnable() {

				@Override
				public void run() {
					try {
						String jmessage = message;
						if (jmessage != null) {
							JSONObject jsonObject = new JSONObject(message);
							// A missing method key throws JSONException, which is caught at the
							// end, so no listener is called. Each message class below parses the
							// raw string again on its own.
							String method = jsonObject.getString("method");
							if ("VideoPlayer.PlayerStatus".equals(method)
									|| "player.GetPlayerStatusInfo"
											.equals(method)) {
								PlayerStatusMessage statusResponse = null;
								// GetPlayerStatusInfo is assigned to a PlayerStatusMessage
								// variable, so both kinds of reply are read through the same
								// fields.
								if ("player.GetPlayerStatusInfo".equals(method)) {
									statusResponse = new GetPlayerStatusInfo();
									statusResponse.parseResponse(message,
											"result");
								} else {
									statusResponse = new PlayerStatusMessage();
									statusResponse.parseResponse(message,
											"result");
								}
								String state = statusResponse.playState;
								// Refreshes the cached media details from the reply: title takes
								// the file name and displayTitle takes the shown title. path,
								// quality, playMode and vtxPort are not touched.
								if (statusResponse.playInfo != null) {
									title = statusResponse.playInfo.file;
									idTVshow = statusResponse.playInfo.idTVshow;
									season = statusResponse.playInfo.season;
									episode = statusResponse.playInfo.episode;
									thumbnail = statusResponse.playInfo.thumbnail;
									backdrop = statusResponse.playInfo.backdrop;
									displayTitle = statusResponse.playInfo.title;
									host = statusResponse.playInfo.host;
									port = statusResponse.playInfo.port;
									idMovie = statusResponse.playInfo.idMovie;
									tvshowName = statusResponse.playInfo.tvshowName;
								}
								// Map the remote player state onto the local play state codes.
								if ("prepare".equals(state)) {
									playState = 7;
								} else if ("loading".equals(state)) {
									playState = 2;
								} else if ("playing".equals(state)) {
									playState = 0;
								} else if ("pause".equals(state)) {
									playState = 1;
								} else if ("error".equals(state)) {
									playState = 4;
								} else if ("stop".equals(state)) {
									// A stop right after an error keeps code 4, so the error stays
									// visible; any other or missing state leaves playState
									// unchanged. Example: error then stop gives 4, while playing
									// then stop gives 3.
									if (playState != 4)
										playState = 3;
								}
								// The listener runs after playState is updated, so getPlayState
								// inside it already returns the new code.
								if (mediaListener != null) {
									mediaListener
											.onPlayerStatus(statusResponse);
								}
							}
							// This check is separate from the status check above; because the
							// method names differ, one message reaches at most one branch.
							if ("VideoPlayer.StartPlay".equals(method)) {
								if (callback != null) {
									// The reply body is not read, and callback is told with null.
									callback.onStartPlay(null);
								}
							} else if ("VideoPlayer.SeekStatus".equals(method)) {
								// Each branch creates the class for its method, reads the "result"
								// part of the raw string and hands it to one listener or filter;
								// when that one is unset, the reply is dropped.
								SeekStatusMessage statusMessage = new SeekStatusMessage();
								statusMessage.parseResponse(message, "result");
								if (qualityListener != null) {
									qualityListener
											.onSeekStatus(statusMessage);
								}
							} else if ("VideoPlayer.GetAudioChannels"
									.equals(method)) {
								GetAudioChannels channels = new GetAudioChannels();
								channels.parseResponse(message, "result");
								if (subtitleListener != null) {
									subtitleListener
											.onAudios(channels);
								}
							} else if ("VideoPlayer.SetAudioChannel".equals(method)) {
								SetAudioChannelMessage setAudioChannelMessage = new SetAudioChannelMessage();
								setAudioChannelMessage.parseResponse(message,
										"result");
								if (statusFilter != null) {
									statusFilter
											.apply(setAudioChannelMessage);
								}
							} else if ("VideoPlayer.GetSubtitles".equals(method)) {
								GetSubtitles subtitles = new GetSubtitles();
								subtitles.parseResponse(message, "result");
								if (subtitleFilter != null) {
									subtitleFilter.onSubtitles(subtitles);
								}
							} else if ("VideoPlayer.SetSubTitle".equals(method)) {
								SetSubtitleMessage setSubtitleMessage = new SetSubtitleMessage();
								setSubtitleMessage.parseResponse(message,
										"result");
								if (playFilter != null) {
									playFilter
											.apply(setSubtitleMessage);
								}
							} else if ("VideoPlayer.GetChapter".equals(method)) {
								GetChapter chapter = new GetChapter();
								chapter.parseResponse(message, "result");
								if (chapterFilter != null) {
									chapterFilter.apply(chapter);
								}
							} else if ("VideoPlayer.GetQuality".equals(method)) {
								GetQuality quality = new GetQuality();
								quality.parseResponse(message, "result");
								if (qualityFilter != null) {
									qualityFilter.apply(quality);
								}
							} else if ("VideoPlayer.GetCurrentSubSetting"
									.equals(method)) {
								GetCurrentSubSetting currentSubSetting = new GetCurrentSubSetting();
								currentSubSetting
										.parseResponse(message, "result");
								if (subtitleSettingFilter != null) {
									subtitleSettingFilter
											.apply(currentSubSetting);
								}
							} else if ("VideoPlayer.Subtitels".equals(method)) {
								SubtitleSettings subtitleSettings = new SubtitleSettings();
								subtitleSettings.parseResponse(message,
										"result");
								if (subtitleSettingsListener != null) {
									subtitleSettingsListener
											.onSubtitleSettingsUpdated(subtitleSettings);
								}
							} else if ("VideoPlayer.AudioChannels".equals(method)) {
								AudioChannelsMessage audioChannelsMessage = new AudioChannelsMessage();
								audioChannelsMessage.parseResponse(message,
										"result");
								if (audioListener != null) {
									audioListener
											.onAudioChannelsUpdated(audioChannelsMessage);
								}
							} else if ("VideoPlayer.SubSetting".equals(method)) {
								SubSettingMessage subSettingMessage = new SubSettingMessage();
								subSettingMessage
										.parseResponse(message, "result");
								if (subtitlesListener != null) {
									subtitlesListener
											.onSubSetting(subSettingMessage);
								}
							} else if ("VideoPlayer.GetMediaAudio".equals(method)) {
								GetMediaAudio mediaAudio = new GetMediaAudio();
								mediaAudio.parseResponse(message, "result");
								if (mediaFilter != null) {
									mediaFilter
											.onMediaAudio(mediaAudio);
								}
							}
						}

					} catch (JSONException e) {
						// Malformed JSON is logged and the message is dropped.
						e.printStackTrace();
						Logger.error("msg error json");
					}
				}
			});
	}

}
