/*
 * Declares TV show hooks: show detail by int size, a boolean flag by mask and size, a paged show
 * list, cloud seasons by string id, one cloud episode by uuid, season and host, and season details
 * by int size.
 */
package renterix.me.vms.lib.api;

import java.util.List;

import jsonrpc.api.response.TvShowListResponse;
import jsonrpc.api.call.model.VideoModel;

public interface TvShowCallback extends BaseCallback {
	public void onTvShowDetail(Callback<VideoModel.TVShowDetail> callback, int size);
	public void onTvShowFlag(Callback<Boolean> callback, int mask, int size);
	public void onTvShowPage(Callback<TvShowListResponse> callback, int amount, String password, int host, int count);
	public void onCloudSeasons(Callback<List<VideoModel.CloudTvShowSeasonDetail>> callback, String id); 
    public void onCloudEpisode(Callback<VideoModel.CloudTvshowEpisodeDetail> callback,
                               String uuid, String season, String host);
	public void onSeasonDetails(Callback<List<VideoModel.SeasonDetail>> callback,
			int size);
}
