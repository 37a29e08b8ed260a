/*
 * A page of favorite items, each with videoType defaulting to zero.
 */
package jsonrpc.api.response;

import jsonrpc.api.call.model.VideoModel;

public class PagedResponse extends ItemResultsResponse<VideoModel.Favorit> {
}
