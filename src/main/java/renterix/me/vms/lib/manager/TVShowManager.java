package renterix.me.vms.lib.manager;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.response.TvShowListResponse;

import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.TvShowCallback;
import renterix.me.vms.lib.exception.NetworkException;

/** TV shows, seasons and episodes of the box library and of the cloud catalogue, through VideoRpc. */
public class TVShowManager extends AbstractManager implements TvShowCallback {
	public TVShowManager(Context context) {
		super(context, "TVShowManager");
	}

	@Override
	public void onTvShowDetail(final Callback<VideoModel.TVShowDetail> callback, final int vmdbTvId) {
		commandExecutor.post(new Command<VideoModel.TVShowDetail>(this, callback, "getVmsMovieDetail") {
			@Override
			public void execute() throws IOException, NetworkException {
				callback.result = getDeviceService().getTvShowDetail(vmdbTvId);
			}
		});
	}

	@Override
	public void onTvShowFlag(final Callback<Boolean> callback, final int season, final int vmdbTvId) {
		commandExecutor.post(new Command<Boolean>(this, callback, "getVmsMovieDetail") {
			@Override
			public void execute() throws IOException, NetworkException {
				callback.result = getDeviceService().deleteTvSeason(season, vmdbTvId);
			}
		});
	}

	@Override
	public void onTvShowPage(final Callback<TvShowListResponse> callback, final int libraryId, final String url,
							 final int start, final int count) {
		commandExecutor.post(new Command<TvShowListResponse>(this, callback, "getVmsTvShows") {
			@Override
			public void execute() throws IOException, NetworkException {
				callback.result = getDeviceService().getTvShows(libraryId, url, start, count);
			}
		});
	}

	@Override
	public void onCloudSeasons(final Callback<List<VideoModel.CloudTvShowSeasonDetail>> callback, final String id) {
		commandExecutor.post(new Command<List<VideoModel.CloudTvShowSeasonDetail>>(this, callback, "getCloudLibTVshowSeasonsForCloud") {
			@Override
			public void execute() throws IOException, NetworkException {
				callback.result = getDeviceService().getCloudTvSeasons(id);
			}
		});
	}

	@Override
	public void onCloudEpisode(final Callback<VideoModel.CloudTvshowEpisodeDetail> callback, final String vmdbTvId,
							   final String season, final String episode) {
		commandExecutor.post(new Command<VideoModel.CloudTvshowEpisodeDetail>(this, callback, "getCloudLibTVshowEposideForCloud") {
			@Override
			public void execute() throws IOException, NetworkException {
				callback.result = getDeviceService().getCloudEpisodeDetail(vmdbTvId, season, episode);
			}
		});
	}

	@Override
	public void onSeasonDetails(final Callback<List<VideoModel.SeasonDetail>> callback, final int vmdbTvId) {
		commandExecutor.post(new Command<List<VideoModel.SeasonDetail>>(this, callback, "getVmsMovieDetail") {
			@Override
			public void execute() throws IOException, NetworkException {
				callback.result = getDeviceService().getSeasonDetails(vmdbTvId);
			}
		});
	}
}
