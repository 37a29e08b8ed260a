/*
 * Declares playback hooks: play history with a Bundle and three ints, a play item by path with two
 * int flags, subtitles by a mask and two strings, and play info delivered as a history response.
 */
package renterix.me.vms.lib.api;

import android.os.Bundle;

import jsonrpc.api.response.CloudMovieListResponse;
import jsonrpc.api.response.MovieListResponse;
import jsonrpc.api.response.HistoryResponse;
import jsonrpc.api.response.SubtitleResponse;

public interface PlayCallback extends BaseCallback {
    public void onPlayHistory(Callback<MovieListResponse> callback, Bundle data, int amount, int extra, int uuid);
    public void onPlayItem(Callback<CloudMovieListResponse> callback, String path, int flag, int enabled);
    public void onSubtitle(Callback<SubtitleResponse> callback, int mask, String extra, String year);
	public void onPlayInfo(Callback<HistoryResponse> callback, int size, int index);

}
