/*
 * Declares download-side hooks. They receive a media item list, a paged history response for an
 * index and count, and the result of updating one media item, which is passed along with its size,
 * index, mask and a boolean flag.
 */
package renterix.me.vms.lib.api;

import java.util.List;

import jsonrpc.api.response.ItemResultsResponse;
import jsonrpc.api.response.HistoryResponse;
import jsonrpc.api.call.model.SelveVelMode;

public interface DownloadCallback extends BaseCallback {
    public void onMediaList(Callback<List<SelveVelMode.MediaItem>> callback);

    public void onPagedList(Callback<HistoryResponse> callback, int index, int count);

    public void onMediaItemUpdated(Callback<ItemResultsResponse> callback,
                                   SelveVelMode.MediaItem item, int size, int index, int mask, boolean flag);
}
