/*
 * A process-wide holder of the current playback context: the selected media server, the playing
 * video's path, title and artwork, and a position. Its setters both store values and push them
 * into ApiImplFactory, so the API layer sees the current server and video only after setMediaInfo
 * and setVideoSource have been called.
 */
package renterix.me.vms.lib.util;

import java.util.HashMap;
import java.util.Map;

import renterix.me.vms.lib.api.impl.ApiImplFactory;
import renterix.me.vms.lib.config.ServerInfo;

public class PlaybackState {
	public static Map<String, Boolean> cacheFlags = new HashMap<String, Boolean>();

	private static PlaybackState instance;

	private ServerInfo mediaInfo;
	private int position;

	private String sourceName;
	private String sourcePath; 
	
	private String videoTitle;
	private String videoPath;
	
	private String posterUrl;
	private String cover;
	
	
	private boolean loaded = false;
	

	/**
	 * Creates the single instance lazily. The method is synchronized so that concurrent first
	 * calls cannot create two instances.
	 */
	public static synchronized PlaybackState getInstance() {
		if (instance == null) {
			instance = new PlaybackState();
		}

		return instance;
	}

	private PlaybackState() {

	}


	public void setMediaInfo(ServerInfo serverinfo){
		mediaInfo =serverinfo;
		applyMediaInfo(mediaInfo);
	}
	
	public ServerInfo getMediaInfo(){
		return mediaInfo;
	}

	public void setPosition(int position){
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
	
	/**
	 * Only the path, title and cover are passed to setCloudInfo; posterUrl is kept here only.
	 */
	public void setVideoSource(String videoPath,String videoTitle,String posterUrl,String coverUrl){
		this.videoPath=videoPath;
		this.videoTitle=videoTitle;
		this.posterUrl = posterUrl;
		this.cover =coverUrl;
		ApiImplFactory.setCloudInfo(videoPath,videoTitle,coverUrl);
	}

	public String getSourceName() {
		return sourceName;
	}
	public String getVideoTitle() {
		return videoTitle;
	}
	public String getVideoPath() {
		return videoPath;
	}
	
	public String getPosterUrl() {
		return posterUrl;
	}
	
	public String getCover() {
		return cover;
	}

	/**
	 * A null server clears the host, with port -1. Otherwise the ip, port and token come from the
	 * server, and sourceName and sourcePath are sent as they are currently stored.
	 */
	private void applyMediaInfo(ServerInfo serverinfo) {

		if (serverinfo == null) {
			ApiImplFactory.setHost(null, -1, null, null, null);
		} else {
			String ip = serverinfo.getIp();
			int port = serverinfo.getPort();
			String tokenID= serverinfo.getTokenId();
			ApiImplFactory.setHost(ip, port, sourceName, sourcePath, tokenID);
		}
	}
}
