/*
 * A page of catalogue TV show entries, with paging fields.
 */
package jsonrpc.api.response;

import jsonrpc.api.call.model.VideoModel;

public class TvResultsResponse extends ItemResultsResponse<VideoModel.CloudTvShowDetail> {
}
