/*
 * Each method posts one Command whose execute fills callback.result from the device service. Cloud
 * calls take String ids, and library calls take int ids plus paging. The two filtered lists read a
 * filter Bundle, turn each value into a name=value string with pair, and pass sort fields through
 * sortKeyFor. An order of 1 becomes ascending, and any other value becomes descending.
 */
package renterix.me.vms.lib.manager;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.response.CloudMovieListResponse;
import jsonrpc.api.response.MovieListResponse;

import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.MovieCallback;
import renterix.me.vms.lib.exception.NetworkException;

/** Movies of the box library and of the cloud catalogue, through VideoRpc. */
public class MovieManager extends AbstractManager implements MovieCallback {
	public MovieManager(Context context) {
		super(context, "MovieManager");
	}

	@Override
	public void onCloudMovie(final Callback<VideoModel.CloudMovieDetail> callback, final String id) {
		commandExecutor.post(new Command<VideoModel.CloudMovieDetail>(this, callback, "getCloudVmsMovieDetail") {
			@Override
			public void execute() throws IOException, NetworkException {
				// The string id is passed to getCloudMovie as given.
				callback.result = getDeviceService().getCloudMovie(id);
			}
		});
	}

	@Override
	public void onCloudList(final Callback<MovieListResponse> callback, final String vmdbId, final int start, final int count) {
		commandExecutor.post(new Command<MovieListResponse>(this, callback, "getVmsRecommendMovies") {
			@Override
			public void execute() throws IOException, NetworkException {
				// vmdbId selects the list, and start and count page it.
				callback.result = getDeviceService().getCloudList(vmdbId, start, count);
			}
		});
	}

	@Override
	public void onMovieDetail(final Callback<VideoModel.MovieDetail> callback, final int fileId) {
		commandExecutor.post(new Command<VideoModel.MovieDetail>(this, callback, "getVmsMovieDetail") {
			@Override
			public void execute() throws IOException, NetworkException {
				// fileId is the library's int file id.
				callback.result = getDeviceService().getMovieDetail(fileId);
			}
		});
	}

	@Override
	public void onMovieCollection(final Callback<VideoModel.MovieCollection> callback, final int collectionId, final int libraryId) {
		commandExecutor.post(new Command<VideoModel.MovieCollection>(this, callback, "getVmsMovies") {
			@Override
			public void execute() throws IOException, NetworkException {
				// collectionId and libraryId are forwarded in that order.
				callback.result = getDeviceService().getMovieCollection(collectionId, libraryId);
			}
		});
	}

	/** Cloud catalogue filtered by the MovieFilterArgs bundle (sort.key, orderby.key, year.key, genre.key, county.key). */
	@Override
	public void onStreamInfo(final Callback<CloudMovieListResponse> callback, final int start, final int count, final Bundle data) {
		// A missing sort.key defaults to 1. A missing orderby.key reads as 0, which gives
		// descending.
		commandExecutor.post(new Command<CloudMovieListResponse>(this, callback, "getCloudFilterMovies") {
			@Override
			public void execute() throws IOException, NetworkException {
				// A null bundle becomes an empty one, so every getString returns null and every
				// filter pair is null.
				Bundle b = data == null ? new Bundle() : data;
				// the client appends each filter as a ready-made name=value pair
				callback.result = getDeviceService().searchMedia(start, count, pair("genre", b.getString("genre.key")),
						pair("year", b.getString("year.key")), pair("format", b.getString("format.key")), pair("country", b.getString("county.key")), null,
						pair("sort", sortKeyFor(b.getInt("sort.key", 1))), pair("order", b.getInt("orderby.key") == 1 ? "ascending" : "descending"));
			}
		});
	}

	@Override
	public void onSearchStarted(final Callback<MovieListResponse> callback, final int libraryId, final int start,
								final int count, final String url, final boolean collection) {
		commandExecutor.post(new Command<MovieListResponse>(this, callback, "getVmsMovies") {
			@Override
			public void execute() throws IOException, NetworkException {
				// collection true is sent as 1 and false as 0.
				callback.result = getDeviceService().getDownloadTask(libraryId, url, start, count, collection ? 1 : 0);
			}
		});
	}

	/** Box library filtered by sort field and order and by the MovieFilterArgs bundle's year, genre and country. */
	@Override
	public void onDownloadStarted(final Callback<MovieListResponse> callback, final int libraryId, final int sortField,
								  final int order, final int start, final int count, final Bundle data,
								  final boolean collection, final boolean uhdtv, final boolean menu) {
		commandExecutor.post(new Command<MovieListResponse>(this, callback, "getVmsMovies") {
			@Override
			public void execute() throws IOException, NetworkException {
				// As in onStreamInfo, an absent bundle leaves every filter null.
				Bundle b = data == null ? new Bundle() : data;
				// The arguments are positional: sort key, order text, paging, then filter pairs
				// with null in the unused slots, then flags as 1 or 0. For example, collection
				// true, uhdtv false and menu true give 1, 0 and 1 in their slots.
				callback.result = getDeviceService().addDownloadTask(libraryId, sortKeyFor(sortField),
						order == 1 ? "ascending" : "descending", start, count,
						pair("year", b.getString("year.key")), pair("format", b.getString("format.key")), null, pair("country", b.getString("county.key")),
						pair("genre", b.getString("genre.key")), null, null,
						collection ? 1 : 0, 0, null, 0, uhdtv ? 1 : 0, menu ? 1 : 0, 0);
			}
		});
	}

	/**
	 * Returns null for a null or empty value, otherwise name=value. For example, pair("genre",
	 * "drama") gives genre=drama, and pair("genre", "") gives null.
	 */
	private static String pair(String name, String value) {
		return value == null || value.length() == 0 ? null : name + "=" + value;
	}

	@Override
	public void onCollectionDetail(final Callback<VideoModel.CollectionDetail> callback, final String id) {
		commandExecutor.post(new Command<VideoModel.CollectionDetail>(this, callback, "getCloudVmsCollectDetail") {
			@Override
			public void execute() throws IOException, NetworkException {
				// The String id goes to getCollectionDetail as given.
				callback.result = getDeviceService().getCollectionDetail(id);
			}
		});
	}
}
