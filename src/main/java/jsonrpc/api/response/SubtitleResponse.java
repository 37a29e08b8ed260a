package jsonrpc.api.response;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;

/** Search hits: all of them, and split into movies, TV shows and the others. */
public class SubtitleResponse {
	public List<VideoModel.SearchModle> all;
	public List<VideoModel.SearchModle> movies;
	public List<VideoModel.SearchModle> tvshows;
	public List<VideoModel.SearchModle> others;
}
