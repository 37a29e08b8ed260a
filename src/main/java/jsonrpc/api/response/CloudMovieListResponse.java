/*
 * A page of catalogue movie entries, with paging and area fields.
 */
package jsonrpc.api.response;

import jsonrpc.api.call.model.VideoModel;

public class CloudMovieListResponse extends ItemResultsResponse<VideoModel.CloudMovieDetail> {
}
