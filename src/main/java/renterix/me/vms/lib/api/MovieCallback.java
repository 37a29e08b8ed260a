/*
 * Declares movie-related hooks: cloud movie and collection details keyed by a string mask, cloud
 * lists by id with index and count, movie detail and collection by int, stream info, and the
 * results of starting a search or a download.
 */
package renterix.me.vms.lib.api;

import android.os.Bundle;

import jsonrpc.api.response.CloudMovieListResponse;
import jsonrpc.api.response.MovieListResponse;
import jsonrpc.api.call.model.VideoModel;

public interface MovieCallback extends BaseCallback {
    public void onCloudMovie(Callback<VideoModel.CloudMovieDetail> callback, String mask);
    public void onCloudList(Callback<MovieListResponse> callback, String id, int index, int count);
    public void onMovieDetail(Callback<VideoModel.MovieDetail> callback, int size);
    public void onMovieCollection(Callback<VideoModel.MovieCollection> callback, int size, int index);
    /**
     * Extra request data travels in an Android Bundle of key-value pairs rather than as separate
     * arguments.
     */
    public void onStreamInfo(Callback<CloudMovieListResponse> callback, int size, int index, Bundle data);
    public void onSearchStarted(Callback<MovieListResponse> callback,
                                int size, int index, int count, String week, boolean flag);
    /**
     * Takes ten arguments besides the callback, most of them positional ints and booleans. Callers
     * and implementers must keep the order size, index, count, max, mask, data, date, id, mode,
     * because swapped ints or booleans still compile.
     */
    public void onDownloadStarted(Callback<MovieListResponse> callback, int size,
                                  int index, int count, int max, int mask, Bundle data, boolean date, boolean id, boolean mode);
    public void onCollectionDetail(Callback<VideoModel.CollectionDetail> callback, String mask);
}
