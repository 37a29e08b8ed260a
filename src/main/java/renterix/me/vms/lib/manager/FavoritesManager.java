/*
 * Handles favorites and access requests. Each method posts a Command that calls the MediaRpc from
 * getClientService with the caller's arguments and stores the answer in the Callback. The answer
 * is delivered through onAnyResult or, on an exception, the command's name goes to onError.
 * isAvailable, checkAccess and updateAccess give Boolean answers, and onResult pages through
 * getPage with from and limit. The name strings given to the Commands are exactly what onError
 * receives, so any receiver that tests them depends on these values.
 */
package renterix.me.vms.lib.manager;

import android.content.Context;

import java.io.IOException;

import jsonrpc.api.response.FavoritesResponse;

import renterix.me.vms.lib.api.AccessCallback;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.exception.NetworkException;

public class FavoritesManager extends AbstractManager implements AccessCallback{
	public FavoritesManager(Context context) {
		super(context,"FavoritiesManager");
	}

	@Override
	public void onStatus(final Callback<Boolean> callback, final int id) {
		commandExecutor.post(new Command<Boolean>(this, callback,"judgeIsVmsFavoritesMovie") {
			@Override
			public void execute() throws IOException, NetworkException {
				callback.result = getClientService().isAvailable(id);
			}
		});
	}

	@Override
	public void onResult(final Callback<FavoritesResponse> callback, final int from, final int limit) {
		commandExecutor.post(new Command<FavoritesResponse>(this, callback,"getVmsFavoritesPrivVideos") {
			@Override
			public void execute() throws IOException, NetworkException {
				callback.result = getClientService().getPage(from, limit);
			}
		});
	}

	@Override
	public void onAccessChecked(final Callback<Boolean> callback, final String type,final
	String id, final String albumType, final String access) {
		commandExecutor.post(new Command<Boolean>(this, callback,"addVmsFavoritesMovie") {
			@Override
			public void execute() throws IOException, NetworkException {
				callback.result = getClientService().checkAccess(type, id, albumType, access);
			}
		});
	}

	@Override
	public void onAccessUpdated(final Callback<Boolean> callback, final String type, final
	String id, final String albumType, final String access) {
		commandExecutor.post(new Command<Boolean>(this, callback,"delVmsFavoritesMovie") {
			@Override
			public void execute() throws IOException, NetworkException {
				callback.result = getClientService().updateAccess(type, id, albumType, access);
			}
		});
	}
}
