package jsonrpc.api.response;

import jsonrpc.api.call.model.VideoModel;

public class StreamResponse extends ItemResultsResponse<VideoModel.MovieDetail> {
}
