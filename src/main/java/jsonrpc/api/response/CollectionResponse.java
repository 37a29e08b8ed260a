/*
 * A page of catalogue collections, each listing its movies, with paging.
 */
package jsonrpc.api.response;

import jsonrpc.api.call.model.VideoModel;

public class CollectionResponse extends ItemResultsResponse<VideoModel.CollectionDetail> {
}
