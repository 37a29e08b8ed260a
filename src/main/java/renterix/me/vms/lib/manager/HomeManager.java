package renterix.me.vms.lib.manager;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;
import jsonrpc.api.response.HistoryResponse;
import jsonrpc.api.response.ItemResultsResponse;
import jsonrpc.api.response.MovieListResponse;
import jsonrpc.api.response.TvShowListResponse;
import jsonrpc.api.response.VideoListResponse;

import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.DownloadCallback;
import renterix.me.vms.lib.exception.NetworkException;

public class HomeManager extends AbstractManager implements DownloadCallback {
	public HomeManager(Context context) {
		super(context, "HomeManager");
	}

	@Override
	public void onPagedList(final Callback<HistoryResponse> callback, final int from, final int limit) {
		commandExecutor.post(new Command<HistoryResponse>(this, callback,"getVmsHistoryRecordForCloud") {
			@Override
			public void execute() throws IOException, NetworkException {
				callback.result = getDeviceService().getHistoryRecords(from, limit);
			}
		});
	}

	@Override
	public void onMediaList(final Callback<List<SelveVelMode.MediaItem>> callback) {
		commandExecutor.post(new Command<List<SelveVelMode.MediaItem>>(this, callback,"getMediaItem") {
			@Override
			public void execute() throws IOException, NetworkException {
				callback.result = getDeviceService().getLocalHomePage();
			}
		});
	}

	@Override
	public void onMediaItemUpdated(final Callback<ItemResultsResponse> callback,
								   final SelveVelMode.MediaItem item,final int page, final int limit,
								   final int priority, final boolean state) {
		// This command catches every exception itself, so failures never reach onError. The
		// callback gets a null result instead.
		commandExecutor.post(new Command<ItemResultsResponse>(this, callback,"getMediaItemDatas") {
			@Override
			public void execute() {
				try {
					SelveVelMode.MediaItem item_ = item;
					if (item_ == null) {
						callback.result = null;
					}else{
						String param = item_.url;
						String title = item_.name;
						String areaType = item_.areaType;
						// Dispatches on areaType. A local TV show uses getPlayList and local
						// videos use getMediaStream. Any other value, including null, uses
						// getDownloadTask.
						if("area_local_tvshow".equals(areaType)){
							TvShowListResponse results = getDeviceService().getTvShows(page,param,limit,priority);
							// A missing or empty list becomes null. A non-empty list is tagged
							// with the item's url, name and areaType.
							if(results != null && results.items != null && results.items.size() > 0){
								results.url = param;
								results.name = title;
								results.areaType = areaType;
							}else{
								results = null;
							}
							callback.result = results;
						}else if("area_local_videos".equals(areaType)){
							VideoListResponse response = getDeviceService().getPrivVideos(page,param,limit,priority);
							if(response != null && response.items != null && response.items.size() > 0){
								response.url = param;
								response.name = title;
								response.areaType = areaType;
							}else{
								response = null;
							}
							callback.result = response;
						}else{
							MovieListResponse response = getDeviceService().getMovies(page,param,limit,priority,
									state == true ? 1 : 0);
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
