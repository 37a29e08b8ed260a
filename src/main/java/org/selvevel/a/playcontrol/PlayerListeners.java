/*
 * Holds the optional callbacks a player component notifies: plain listener slots, filter slots
 * whose interfaces take a message object and return one of the same type, and marker interfaces
 * with no methods. Only some slots have public setters; the rest are protected and can be set by
 * subclasses or same-package code. clearListeners empties most slots in one call.
 */
package org.selvevel.a.playcontrol;

public abstract class PlayerListeners {
	protected PlayerMarker playerListener;
	protected PlayListener playListener;
	protected StateListener stateListener;
	protected VolumeListener volumeListener;
	protected MediaListener mediaListener;
	protected MediaListFilter qualityListener;	
	protected PlayerListener subtitleListener;
	protected SubtitleFilter subtitleFilter;
	protected StatusFilter statusFilter;
	protected PlayFilter playFilter;
	protected StateMarker stateMarker;
	protected QualityFilter qualityFilter;
	protected ChapterFilter chapterFilter;
	protected SubtitleSettingFilter subtitleSettingFilter;
	protected SubtitleSettingsListener subtitleSettingsListener;
	protected AudioStatusListener audioListener;
	protected ProgressMarker chapterListener;
	protected SubtitlesListener subtitlesListener;
	protected TrackDescriptor trackListener;
	protected MediaFilter mediaFilter;
	/**
	 * callback is public and also has setCallback; along with subtitlesListener it is one of the
	 * two slots clearListeners leaves set.
	 */
	public StartPlayListener callback;

	/**
	 * Each setter replaces the single stored listener; passing null removes it, and because there
	 * is no list, a second registration drops the first.
	 */
	public void setPlayListener(PlayListener l) {
		this.playListener = l;
	}
	
	public void setVolumeListener(VolumeListener l) {
		this.volumeListener = l;
	}
	
	public void setMediaListener(MediaListener l) {
		this.mediaListener = l;
	}

	public void setQualityListener(MediaListFilter l) {
		this.qualityListener = l;
	}
	
	public void setSubtitleListener(PlayerListener l) {
		this.subtitleListener = l;
	}

	public void setSubtitleFilter(SubtitleFilter l) {
		this.subtitleFilter = l;
	}

	public void setSubtitleSettingsListener(SubtitleSettingsListener l) {
		this.subtitleSettingsListener = l;
	}

	public void setAudioListener(AudioStatusListener l) {
		this.audioListener = l;
	}
	
	public void setMediaFilter(MediaFilter l) {
		this.mediaFilter = l;
	}

	/**
	 * Nulls nineteen of the slots; subtitlesListener and callback keep their values, so a holder
	 * reused after clearing still delivers to those two.
	 */
	public void clearListeners(){
		this.playerListener = null;
		this.playListener = null;
		this.stateListener = null;
		this.volumeListener = null;
		this.mediaListener = null;
		this.qualityListener = null;
		this.subtitleListener = null;
		this.subtitleFilter = null;
		this.playFilter = null;
		this.statusFilter = null;
		this.stateMarker = null;
		this.qualityFilter = null;
		this.chapterFilter = null;
		this.subtitleSettingFilter = null;
		this.subtitleSettingsListener = null;
		this.audioListener = null;
		this.chapterListener = null;
		this.trackListener = null;
		this.mediaFilter = null;
	}

	public void setCallback(StartPlayListener listener) {
		callback = listener;
	}

	/**
	 * Declares no methods, as do StateListener, StateMarker, ProgressMarker and TrackDescriptor.
	 */
	public interface PlayerMarker {
	}

	public interface PlayListener {
		void onPlayStarted(StartPlay status);
	}

	public interface VolumeListener {
		void onError(int reason);
	}

	public interface MediaListener {
		void onPlayerStatus(PlayerStatusMessage data);
	}

	/**
	 * This interface, like PlayerListener, StatusFilter, PlayFilter, SubtitleFilter,
	 * QualityFilter, ChapterFilter, SubtitleSettingFilter and MediaFilter, takes one message
	 * object and returns one of the same type.
	 */
	public interface MediaListFilter {
		SeekStatusMessage onSeekStatus(SeekStatusMessage status);
	}

	public interface StateListener {
	}

	public interface PlayerListener {
		GetAudioChannels onAudios(GetAudioChannels status);
	}

	public interface StatusFilter {
		SetAudioChannelMessage apply(SetAudioChannelMessage status);
	}

	public interface PlayFilter {
		SetSubtitleMessage apply(SetSubtitleMessage status);
	}

	public interface SubtitleFilter {
		GetSubtitles onSubtitles(GetSubtitles status);
	}

	public interface StateMarker {
	}

	public interface QualityFilter {
		GetQuality apply(GetQuality status);
	}

	public interface ChapterFilter {
		GetChapter apply(GetChapter status);
	}

	public interface SubtitleSettingsListener {
		void onSubtitleSettingsUpdated(SubtitleSettings setting);
	}

	public interface SubtitleSettingFilter {
		GetCurrentSubSetting apply(GetCurrentSubSetting status);
	}
	
	public interface SubtitlesListener {
		void onSubSetting(SubSettingMessage setting);
	}
	
	public interface AudioStatusListener {
		void onAudioChannelsUpdated(AudioChannelsMessage msg);
	}

	public interface MediaFilter {
		GetMediaAudio onMediaAudio(GetMediaAudio status);
	}
	
	public interface ProgressMarker {
	}

	public interface TrackDescriptor {
	}
}
