/*
 * Declares torrent-related hooks: a plain success flag, a torrent list filtered by start, limit,
 * query, size and type, and string results. It also covers starting downloads, adding torrents,
 * verifying accounts, batch operations on torrent id arrays, download settings, media libraries
 * and a version string.
 */
package renterix.me.vms.lib.api;

import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;

public interface TorrentCallback extends BaseCallback {
    public void onSuccess(Callback<Boolean> callback);
    public void onTorrents(Callback<SelveVelMode.Torrents> callback, int start, int limit, String query, int size, String type);
    public void onStringResult(Callback<String> callback, String type);

    /**
     * The port is a boxed Integer and may be null, unlike the primitive int pass argument.
     */
    public void onStartDownload(Callback<Boolean> callback, String host,
                                Integer port, boolean name, int pass);
    public void onTorrentAdded(Callback<Boolean> callback, String uuid, String extra, String token);
    public void onAccountVerified(Callback<Boolean> callback,
                                  String name, String pass, String filter, String host);

    /**
     * The remove, pause, state and update hooks each receive the whole int id array, so one
     * callback reports on a batch of torrents rather than on a single id.
     */
    public void onTorrentsRemoved(Callback<Boolean> callback, int[] ids);
    public void onTorrentsPaused(Callback<Boolean> callback, int[] ids, boolean paused);
    public void onTorrentStateSet(Callback<Boolean> callback, int[] ids, boolean pause, boolean start);

    public void onDownloadSettings(Callback<SelveVelMode.DownloadSettingMode> callback);
    public void onTorrentName(Callback<String> callback, String url);
    public void onTorrentsUpdated(Callback<Boolean> callback, int[] ids, boolean paused);
    public void onLibraries(Callback<List<SelveVelMode.MediaLibrary>> callback);
    public void onVersion(Callback<String> callback);
}
