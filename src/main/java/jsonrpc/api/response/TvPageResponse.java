/*
 * A page of box TV show details, with paging and area fields.
 */
package jsonrpc.api.response;

import jsonrpc.api.call.model.VideoModel;

public class TvPageResponse extends ItemResultsResponse<VideoModel.TVShowDetail> {
}
