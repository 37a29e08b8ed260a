/*
 * Each method wraps one local-service call in a Command posted to commandExecutor, together with
 * the callback and a label string. execute stores the service's return value in callback.result,
 * and the posting method itself never reads that result. execute may throw IOException,
 * AuthenticateException, HostNotSetException or NetworkException, and if it does, result is not
 * assigned. Several methods share the label commandType.
 */
package renterix.me.vms.lib.manager;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;
import jsonrpc.api.client.AuthenticateException;
import jsonrpc.api.client.HostNotSetException;

import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.TorrentCallback;
import renterix.me.vms.lib.exception.NetworkException;

/** The box's libraries, downloads (cloud download commands, box speed settings) and disk state, through DownloadRpc. */
public class MediaLibraryManager extends AbstractManager implements TorrentCallback {
	public MediaLibraryManager(Context context) {
		super(context, "MediaLibraryManager");
	}

	@Override
	public void onSuccess(final Callback<Boolean> callback) {
		commandExecutor.post(new Command<Boolean>(this, callback, "commandType") {
			@Override
			public void execute() throws IOException, AuthenticateException, HostNotSetException, NetworkException {
				callback.result = getLocalService().isConnected();
			}
		});
	}

	@Override
	public void onTorrents(final Callback<SelveVelMode.Torrents> callback, final int start, final int limit, final String query, final int status, final String type) {
		commandExecutor.post(new Command<SelveVelMode.Torrents>(this, callback, "getTorrent") {
			@Override
			public void execute() throws IOException, AuthenticateException, HostNotSetException, NetworkException {
				callback.result = getLocalService().getTorrents(start, limit, query, status, type);
			}
		});
	}

	@Override
	public void onStringResult(final Callback<String> callback, final String fileKey) {
		commandExecutor.post(new Command<String>(this, callback, "getDownloadState") {
			@Override
			public void execute() throws IOException, AuthenticateException, HostNotSetException, NetworkException {
				callback.result = getLocalService().getToken(fileKey);
			}
		});
	}

	@Override
	public void onStartDownload(final Callback<Boolean> callback, final String type, final Integer speed, final boolean enabled, final int mode) {
		commandExecutor.post(new Command<Boolean>(this, callback, "setSpeedLimit") {
			@Override
			public void execute() throws IOException, AuthenticateException, HostNotSetException, NetworkException {
				callback.result = getLocalService().startDownload(type, speed, enabled, mode);
			}
		});
	}

	@Override
	public void onTorrentAdded(final Callback<Boolean> callback, final String type, final String videosId, final String season) {
		commandExecutor.post(new Command<Boolean>(this, callback, "downloadMovieCloud") {
			@Override
			public void execute() throws IOException, AuthenticateException, HostNotSetException, NetworkException {
				callback.result = getLocalService().checkTorrent(type, videosId, season);
			}
		});
	}

	@Override
	public void onAccountVerified(final Callback<Boolean> callback, final String vmdbId, final String title, final String fileId, final String filePath) {
		commandExecutor.post(new Command<Boolean>(this, callback, "deleteVmsMovie") {
			@Override
			public void execute() throws IOException, AuthenticateException, HostNotSetException, NetworkException {
				callback.result = getLocalService().addTorrent(vmdbId, title, fileId, filePath);
			}
		});
	}

	@Override
	public void onTorrentsRemoved(final Callback<Boolean> callback, final int[] ids) {
		commandExecutor.post(new Command<Boolean>(this, callback, "commandType") {
			@Override
			public void execute() throws IOException, AuthenticateException, HostNotSetException, NetworkException {
				callback.result = getLocalService().removeTorrents(ids);
			}
		});
	}

	@Override
	public void onTorrentsPaused(final Callback<Boolean> callback, final int[] ids, final boolean all) {
		commandExecutor.post(new Command<Boolean>(this, callback, "commandType") {
			@Override
			public void execute() throws IOException, AuthenticateException, HostNotSetException, NetworkException {
				callback.result = getLocalService().pauseTorrents(ids, all);
			}
		});
	}

	@Override
	public void onTorrentStateSet(final Callback<Boolean> callback, final int[] ids, final boolean removeAll, final boolean deleteFile) {
		commandExecutor.post(new Command<Boolean>(this, callback, "commandType") {
			@Override
			public void execute() throws IOException, AuthenticateException, HostNotSetException, NetworkException {
				callback.result = getLocalService().setTorrentState(ids, removeAll, deleteFile);
			}
		});
	}

	@Override
	public void onDownloadSettings(final Callback<SelveVelMode.DownloadSettingMode> callback) {
		commandExecutor.post(new Command<SelveVelMode.DownloadSettingMode>(this, callback, "getDownloadSettings") {
			@Override
			public void execute() throws IOException, AuthenticateException, HostNotSetException, NetworkException {
				callback.result = getLocalService().getDownloadSettings();
			}
		});
	}

	@Override
	public void onTorrentName(final Callback<String> callback, final String specialId) {
		commandExecutor.post(new Command<String>(this, callback, "getSpecialStatus") {
			@Override
			public void execute() throws IOException, AuthenticateException, HostNotSetException, NetworkException {
				callback.result = getLocalService().getTorrentName(specialId);
			}
		});
	}

	@Override
	public void onTorrentsUpdated(final Callback<Boolean> callback, final int[] ids, final boolean all) {
		commandExecutor.post(new Command<Boolean>(this, callback, "commandType") {
			@Override
			public void execute() throws IOException, AuthenticateException, HostNotSetException, NetworkException {
				callback.result = getLocalService().updateTorrents(ids, all);
			}
		});
	}

	@Override
	public void onLibraries(final Callback<List<SelveVelMode.MediaLibrary>> callback) {
		commandExecutor.post(new Command<List<SelveVelMode.MediaLibrary>>(this, callback, "getLibraries") {
			@Override
			public void execute() throws IOException, AuthenticateException, HostNotSetException, NetworkException {
				callback.result = getLocalService().getLibraries();
			}
		});
	}

	@Override
	public void onVersion(final Callback<String> callback) {
		commandExecutor.post(new Command<String>(this, callback, "diskstatus") {
			@Override
			public void execute() throws IOException, AuthenticateException, HostNotSetException, NetworkException {
				callback.result = getLocalService().getVersion();
			}
		});
	}
}
