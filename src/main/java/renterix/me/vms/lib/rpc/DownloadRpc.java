/*
 * Download and torrent RPC operations. They cover connection and token checks, starting a
 * download, app info lookup, adding and listing torrents, batch removal, pausing, state changes
 * and updates by torrent id array, download settings, media libraries and a version string. Every
 * method declares IOException.
 */
package renterix.me.vms.lib.rpc;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;
import jsonrpc.api.client.AuthenticateException;
import jsonrpc.api.client.HostNotSetException;

public interface DownloadRpc extends BaseRpc {

    public boolean isConnected() throws IOException;

    public String getToken(String data) throws IOException;

    /**
     * This method and getDownloadSettings are the only ones here that also declare
     * AuthenticateException and HostNotSetException, so callers must handle an authentication
     * failure and an unset host apart from plain I/O errors.
     */
    public boolean startDownload(String invisible, Integer autostart,
                                 boolean state, int ordinal) throws IOException,
            AuthenticateException, HostNotSetException;

    public List<SelveVelMode.AppInfoByTv> getAppInfo(String extra, String pack)
            throws IOException;

    public boolean addTorrent(String data, String host, String savePath,
                              String token) throws IOException;

    public SelveVelMode.Torrents getTorrents(int size, int ordinal, String torrentName,
                                            int order, String sortKey) throws IOException;

    /**
     * The batch operations take raw int id arrays and report one boolean for the whole array, not
     * a result per id.
     */
    public boolean removeTorrents(int[] ids) throws IOException;

    public boolean pauseTorrents(int[] ids, boolean pause) throws IOException;

    public boolean setTorrentState(int[] ids, boolean state, boolean enable)
            throws IOException;

    public SelveVelMode.DownloadSettingMode getDownloadSettings() throws IOException,
            AuthenticateException, HostNotSetException;

    public String getTorrentName(String data) throws IOException;

    /**
     * Returns a boxed Boolean, unlike the primitive boolean results beside it, so the type allows
     * null and callers should check for null before unboxing.
     */
    public Boolean checkTorrent(String host, String size, String token)
            throws IOException;

    public boolean updateTorrents(int[] ids, boolean state) throws IOException;

    public List<SelveVelMode.MediaLibrary> getLibraries() throws IOException;

    public String getVersion() throws IOException;
}
