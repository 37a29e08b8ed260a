package org.selvevel.a.playcontrol;

/**
 * The play-to session as the app sees it: what is being played on the TV and the requests sent to
 * it. PlayToClientController is the one implementation; the listeners it fires are those of
 * PlayerListeners. The short forms below are the names other callers use for the same members.
 */
public abstract class RemoteSession extends PlayerListeners {
	/** Name of the TV as its picker listed it. */
	private String deviceName;
	/** Set when a screen hands playback to the TV; read by nothing in the session itself. */
	private boolean active;

	public abstract boolean isConnected();

	public abstract void setPlayState(int state);

	public abstract int getPlayState();

	public abstract void setPath(String path);

	public abstract void setHideSubtitle(boolean value);

	public abstract String getIp();

	public abstract int getPort();

	public abstract String getPath();

	public abstract String getTitle();

	public abstract String getDisplayTitle();

	public abstract int getIdTVshow();

	public abstract int getSeason();

	public abstract int getEpisode();

	public abstract String getQuality();

	public abstract String getThumbnail();

	public abstract int getPlayMode();

	public abstract String getBackdrop();

	public abstract int getVtxPort();

	public abstract int getIdMovie();

	public abstract void connectPlayTo(String ip, int port);

	public abstract void disconnect();

	public abstract void stopPlay();

	public abstract void sendPlayControl(String name, String value);

	public abstract void requestPlayerStatus();

	public abstract void requestAudioChannels();

	public abstract void requestSeekStatus();

	public abstract void requestSubtitles();

	public abstract void closeSubtitle();

	public abstract void setAudioChannel(String language, int streamId, int index);

	public abstract void setSubtitle(String language, int streamId, int index, String path);

	public abstract void requestMediaAudio();

	public void connect(String host, int port) {
		connectPlayTo(host, port);
	}

	public void setDeviceName(String name) {
		deviceName = name;
	}

	public String getServerName() {
		return deviceName;
	}

	public void setActive(boolean value) {
		active = value;
	}

	public void setPlayToMode(boolean value) {
		active = value;
	}

	public boolean isPlaying() {
		return getPlayState() == 0;
	}

	public void setState(int state) {
		setPlayState(state);
	}

	public int getState() {
		return getPlayState();
	}

	public void sendControl(String name, String value) {
		sendPlayControl(name, value);
	}

	public void getStatus() {
		requestPlayerStatus();
	}

	public void requestStatus() {
		requestPlayerStatus();
	}

	public void requestPlayInfo() {
		requestSeekStatus();
	}

	public void requestAudios() {
		requestAudioChannels();
	}

	public void setAudio(String language, int streamId, int index) {
		setAudioChannel(language, streamId, index);
	}

	public void requestVolume() {
		requestMediaAudio();
	}

	public void stop() {
		stopPlay();
	}

	public String getHost() {
		return getIp();
	}

	public String getConnectedIp() {
		return getIp();
	}

	public String getPosterUrl() {
		return getThumbnail();
	}

	public String getBackdropUrl() {
		return getBackdrop();
	}

	/** The controller keeps the file in its title field (StartPlay's file, PlayerStatus' file). */
	public String getFile() {
		return getTitle();
	}

	public String getResolution() {
		return getQuality();
	}

	public int getSeasonId() {
		return getSeason();
	}

	public int getEpisodeId() {
		return getEpisode();
	}

	public int getTvShowId() {
		return getIdTVshow();
	}

	/** The controller keeps mkuversion in its vtxPort field (StartPlay's mkuVersion). */
	public int getMkuVersion() {
		return getVtxPort();
	}

	public int getMovieId() {
		return getIdMovie();
	}
}
