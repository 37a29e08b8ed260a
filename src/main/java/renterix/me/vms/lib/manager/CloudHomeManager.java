package renterix.me.vms.lib.manager;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;
import jsonrpc.api.response.CloudMovieListResponse;
import jsonrpc.api.response.CollectionResponse;
import jsonrpc.api.response.ItemResultsResponse;
import jsonrpc.api.response.TvResultsResponse;

import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.MediaCallback;
import renterix.me.vms.lib.exception.NetworkException;

/**
 * Serves cloud listings through the VideoRpc service on its own "CloudHomeManager" worker.
 */
public class CloudHomeManager extends AbstractManager implements MediaCallback {

	public CloudHomeManager(Context context) {
		super(context,"CloudHomeManager");
	}

	@Override
	public void onMediaItems(final Callback<List<SelveVelMode.MediaItem>> callback) {
		commandExecutor.post(new Command<List<SelveVelMode.MediaItem>>(this, callback,"getcloudmediaitem") {
			@Override
			public void execute() throws IOException, NetworkException {
				callback.result = getDeviceService().getHomePage();
			}
		});
	}

	@Override
	public void onPagedResult(final Callback<CollectionResponse> callback,
							  final int page, final int count) {
		commandExecutor.post(new Command<CollectionResponse>(this, callback,"getcloudcollect") {
			@Override
			public void execute() throws IOException, NetworkException {
				callback.result = getDeviceService().getCollections(page, count);
			}
		});
	}

	@Override
	public void onMediaItem(final Callback<ItemResultsResponse> callback,
							final SelveVelMode.MediaItem item, final int from, final int limit) {
		// This command catches every exception itself, so failures never reach onError. The
		// callback is always submitted, with a null result on failure.
		commandExecutor.post(new Command<ItemResultsResponse>(this, callback,"getCloudLibMediaDatas") {
			@Override
			public void execute() {
				try {
					SelveVelMode.MediaItem item_ = item;
					// A null item gives a null result rather than an error.
					if (item_ == null) {
						callback.result = null;
					}else{
						String param = item_.url;
						String title = item_.name;
						String areaType = item_.areaType;
						if("area_cloud_tvshow".equals(areaType)){
							TvResultsResponse results = getDeviceService().getCloudTvShows(param,from,limit);
							// A missing or empty item list becomes null, so callers have one "no
							// data" case. A non-empty result is tagged with the item's url, name
							// and areaType.
							if(results != null && results.items != null && results.items.size() > 0){
								results.url = param;
								results.name = title;
								results.areaType = areaType;
							}else{
								results = null;
							}
							callback.result = results;
						}else{
							CloudMovieListResponse response = null;
							if("area_cloud_new_published".equals(areaType) ||
									"area_cloud_high_rating".equals(areaType)){
								// These two areas always request 12 items and ignore limit.
								response = getDeviceService().getRandomCloudMovies(param, from,12);
							}else{
								response = getDeviceService().getRandomCloudMovies(param, from,limit);
							}

							if(response != null && response.items != null && response.items.size() > 0){
								response.url = param;
								response.name = title;
								response.areaType = areaType;
							}else{
								response = null;
							}
							callback.result = response;
						}
					}
				} catch (Exception e) {
					callback.result = null;
				}
			}
		});
	}
}
