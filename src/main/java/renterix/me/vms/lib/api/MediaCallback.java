/*
 * Declares media hooks. They receive a list of media items, a collection page for an index and
 * count, and an item result for one media item together with its size and index.
 */
package renterix.me.vms.lib.api;

import java.util.List;

import jsonrpc.api.response.CollectionResponse;
import jsonrpc.api.response.ItemResultsResponse;
import jsonrpc.api.call.model.SelveVelMode;

public interface MediaCallback extends BaseCallback {
    public void onMediaItems(Callback<List<SelveVelMode.MediaItem>> callback);
    public void onPagedResult(Callback<CollectionResponse> callback, int index, int count);
    public void onMediaItem(Callback<ItemResultsResponse> callback,
                            SelveVelMode.MediaItem item, int size, int index);
}
