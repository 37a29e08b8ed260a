/*
 * Queries video catalogues over HTTP GET and packages the replies into response objects for
 * callers. getSubtitle runs a cloud search and splits the hits by type, getPlayItem pages through
 * the Clib videos endpoint, and getPlayHistory lists a library's media with optional filters. Each
 * method appends the stored movie.language value when it is non-empty, and returns null when
 * connectApi yields no reply. The two paged methods take the end index from the reply's own start
 * and count fields.
 */
package renterix.me.vms.lib.api.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

import jsonrpc.api.call.VideoLibrary;
import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.response.CloudMovieListResponse;
import jsonrpc.api.response.MovieListResponse;
import jsonrpc.api.response.SubtitleResponse;

import org.codehaus.jackson.node.ObjectNode;

import renterix.me.vms.lib.rpc.PlayRpc;
import renterix.me.vms.lib.util.ScreenUtils;

public class VideoClient extends BaseApi implements PlayRpc {
	public VideoClient(Context context) {
		super(context);
	}

	@Override
	public SubtitleResponse getSubtitle(int libraryid, String name, String scope)
			throws IOException {
		SubtitleResponse response = new SubtitleResponse();
		// The three buckets are created before the request, so any non-null response returned has
		// non-null movies, tvshows and others lists.
		response.movies = new ArrayList<VideoModel.SearchModle>();
		response.tvshows = new ArrayList<VideoModel.SearchModle>();
		response.others = new ArrayList<VideoModel.SearchModle>();
		VideoLibrary.Search search = new VideoLibrary.Search();
		StringBuilder urlBuilder = buildCloudUrlBuilder("search");
		// Only name is URI-encoded; scope and libraryid are appended as given.
		urlBuilder.append("&").append("name=").append(Uri.encode(name)).append("&")
				.append("scope=").append(scope).append("&").append("libraryid=")
				.append(libraryid);
		String lang = ScreenUtils.getLanguage("movie.language");
		if (!TextUtils.isEmpty(lang)) {
			urlBuilder.append("&").append("language").append("=").append(lang);
		}
		String url = urlBuilder.toString();
		ObjectNode node = connectApi.getSettings(url);
		if (node == null) {
			// A missing reply discards the prepared response and returns null.
			response = null;
			return response;
		}

		search.parseResponse(node);
		// all holds the full parsed list, and the loop also adds each entry to exactly one of the
		// three buckets.
		response.all = search.getResults();
		// sort results into movies, tv shows and everything else
		for (VideoModel.SearchModle model : response.all) {
			// Every model needs a non-null type. The match is case-sensitive, so "Movie" lands in others.
			if (model.type.equals("movie")) {
				response.movies.add(model);
			} else if (model.type.equals("tvshow")) {
				response.tvshows.add(model);
			} else {
				response.others.add(model);
			}
		}
		return response;
	}

	@Override
	public CloudMovieListResponse getPlayItem(String name, int offset,
			int limit) throws IOException {
		CloudMovieListResponse result = new CloudMovieListResponse();
		VideoLibrary.CloudSearchCloud fileHistory = new VideoLibrary.CloudSearchCloud();
		StringBuilder urlBuilder = buildClibUrlBuilder("videos");
		// offset and limit become start and len, and full_media_info=yes and publish_status=1 are
		// fixed on every request.
		urlBuilder.append("&").append("start=").append(offset).append("&")
				.append("len=").append(limit).append("&").append("name=")
				.append(Uri.encode(name)).append("&").append("full_media_info=")
				.append("yes").append("&").append("publish_status=")
				.append("1");
		// 添加默认语言
		String lang = ScreenUtils.getLanguage("movie.language");
		if (!TextUtils.isEmpty(lang)) {
			urlBuilder.append("&").append("language").append("=").append(lang);
		}
		String url = urlBuilder.toString();
		// This method fetches with getList, while the cloud methods in this class use getSettings.
		ObjectNode node = connectApi.getList(url);
		if (node == null) {
			return null;
		}

		fileHistory.parseResponse(node);

		int total = 0;
		int start = 0;
		int end = 0;
		// Fields missing from the reply default to 0, so a reply without total reports a total of
		// 0.
		if (node.has("total")) {
			total = node.get("total").getIntValue();
		}
		if (node.has("start")) {
			start = node.get("start").getIntValue();
		}
		// end is start plus len from the reply, so start 40 and len 20 give 60. Without len, end
		// equals start, which describes an empty range.
		if (node.has("len")) {
			end = start + node.get("len").getIntValue();
		} else {
			end = start;
		}
		// The returned range comes from the reply, not from the offset and limit that were
		// requested.
		result.start = start;
		result.end = end;
		result.total = total;
		result.items = fileHistory.getResults();
		return result;
	}

	@Override
	public MovieListResponse getPlayHistory(String cast, String director,
			String country, String genre, String mpaa, String sort,
			String order, int libid) throws IOException {
		MovieListResponse result = new MovieListResponse();
		VideoLibrary.GetMovies fileHistory = new VideoLibrary.GetMovies();
		// 云端接口
		StringBuilder urlBuilder = buildCloudUrlBuilder("getallmedia");
		// sort, order and libid are appended without encoding, while the filters below are
		// URI-encoded and added only when non-empty.
		urlBuilder.append("&").append("sort=").append(sort).append("&")
				.append("order=").append(order).append("&")
				.append("libraryid=").append(libid);
		String lang = ScreenUtils.getLanguage("movie.language");
		if (!TextUtils.isEmpty(lang)) {
			urlBuilder.append("&").append("language").append("=").append(lang);
		}

		// For example, cast "A B" with every other filter empty adds only &cast=A%20B.
		if (!TextUtils.isEmpty(cast)) {
			urlBuilder.append("&").append("cast=")
                    .append(Uri.encode(cast));
        }
		if (!TextUtils.isEmpty(director)) {
			urlBuilder.append("&").append("director=")
                    .append(Uri.encode(director));
        }
		if (!TextUtils.isEmpty(country)) {
			urlBuilder.append("&").append("country=")
                    .append(Uri.encode(country));
        }
		if (!TextUtils.isEmpty(genre)) {
			urlBuilder.append("&").append("genre=")
                    .append(Uri.encode(genre));
        }
		if (!TextUtils.isEmpty(mpaa)) {
			urlBuilder.append("&").append("mpaa=")
                    .append(Uri.encode(mpaa));
        }

		String url = urlBuilder.toString();
		ObjectNode node = connectApi.getSettings(url);
		if (node == null) {
			return null;
		}

		fileHistory.parseResponse(node);

		int total = 0;
		int start = 0;
		int end = 0;
		// Paging here uses the keys TotalCount, OriStart and OriCount instead of total, start and
		// len.
		if (node.has("TotalCount")) {
			total = node.get("TotalCount").getIntValue();
		}
		if (node.has("OriStart")) {
			start = node.get("OriStart").getIntValue();
		}
		// The same rule applies with OriStart and OriCount: OriStart 0 and OriCount 25 give end =
		// 25, and a missing OriCount leaves end equal to start.
		if (node.has("OriCount")) {
			end = start + node.get("OriCount").getIntValue();
		} else {
			end = start;
		}
		result.start = start;
		result.end = end;
		result.total = total;
		result.items = fileHistory.getResults();
		return result;
	}
}
