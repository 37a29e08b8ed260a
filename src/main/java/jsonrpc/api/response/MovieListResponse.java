/*
 * A page of box movie details, with start, end and total.
 */
package jsonrpc.api.response;

import jsonrpc.api.call.model.VideoModel;

public class MovieListResponse extends ItemResultsResponse<VideoModel.MovieDetail> {
}
