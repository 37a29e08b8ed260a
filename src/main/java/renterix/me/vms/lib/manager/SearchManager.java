package renterix.me.vms.lib.manager;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import jsonrpc.api.response.CloudMovieListResponse;
import jsonrpc.api.response.HistoryResponse;
import jsonrpc.api.response.MovieListResponse;
import jsonrpc.api.response.SubtitleResponse;

import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.PlayCallback;
import renterix.me.vms.lib.exception.NetworkException;

/** Searches (box library, cloud catalogue, a person's movies) and the watch history. */
public class SearchManager extends AbstractManager implements PlayCallback {
	public SearchManager(Context context) {
		super(context, "SearchManager");
	}

	/** Movies of the library matching the bundle's actor, director, country, genre and mpaa. */
	@Override
	public void onPlayHistory(final Callback<MovieListResponse> callback, final Bundle data, final int sortField,
							  final int order, final int libraryId) {
		commandExecutor.post(new Command<MovieListResponse>(this, callback, "getVmsSearchGlobal") {
			@Override
			public void execute() throws IOException, NetworkException {
				callback.result = getSyncService().getPlayHistory(data.getString("actor"), data.getString("director"),
						data.getString("country"), data.getString("genre"), data.getString("mpaa"),
						sortKeyFor(sortField), order == 1 ? "ascending" : "descending", libraryId);
			}
		});
	}

	@Override
	public void onPlayItem(final Callback<CloudMovieListResponse> callback, final String name, final int start, final int count) {
		commandExecutor.post(new Command<CloudMovieListResponse>(this, callback, "getVmsSearch") {
			@Override
			public void execute() throws IOException, NetworkException {
				callback.result = getSyncService().getPlayItem(name, start, count);
			}
		});
	}

	@Override
	public void onSubtitle(final Callback<SubtitleResponse> callback, final int libraryId, final String name, final String scope) {
		commandExecutor.post(new Command<SubtitleResponse>(this, callback, "getVmsSearch") {
			@Override
			public void execute() throws IOException, NetworkException {
				callback.result = getSyncService().getSubtitle(libraryId, name, scope);
			}
		});
	}

	@Override
	public void onPlayInfo(final Callback<HistoryResponse> callback, final int start, final int count) {
		commandExecutor.post(new Command<HistoryResponse>(this, callback, "getVmsHistoryRecord") {
			@Override
			public void execute() throws IOException, NetworkException {
				callback.result = getDeviceService().getHistoryRecords(start, count);
			}
		});
	}
}
