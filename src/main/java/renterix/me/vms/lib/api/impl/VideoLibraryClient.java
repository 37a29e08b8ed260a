/*
 * Turns each VideoRpc call into an HTTP request, sends it through connectApi and hands the JSON
 * tree that comes back to a parser object, one per call, from jsonrpc.api.call. Most calls are GET
 * queries of one of two kinds. Fixed endpoints built with buildCloudUrlBuilder are mostly sent
 * with getSettings, and their replies carry paging as TotalCount/OriStart/OriCount. Endpoints
 * built with buildClibUrlBuilder are sent with getList, and those replies use total/start/len.
 * Methods that take a caller-supplied url append userid, macaddress, caller, appversion, requestid
 * and the user token themselves, and nearly every method adds a language pair when the matching
 * setting is set. Whenever connectApi returns null the method returns null, so callers must check
 * for it.
 */
package renterix.me.vms.lib.api.impl;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jsonrpc.api.call.SelveVel.GetMediaItem;
import jsonrpc.api.call.SelveVel.Setting;
import jsonrpc.api.call.VideoLibrary.GetCloudCollectDetails;
import jsonrpc.api.call.VideoLibrary.GetCloudMovieDetails;
import jsonrpc.api.call.VideoLibrary.GetCloudMovies;
import jsonrpc.api.call.VideoLibrary.GetCloudTVSeason;
import jsonrpc.api.call.VideoLibrary.GetCloudTVShowEpisodeDetails;
import jsonrpc.api.call.VideoLibrary.GetCloudTVShows;
import jsonrpc.api.call.VideoLibrary.GetCollections;
import jsonrpc.api.call.VideoLibrary.GetHistoryRecords;
import jsonrpc.api.call.VideoLibrary.GetMovieCollection;
import jsonrpc.api.call.VideoLibrary.GetMovieDetails;
import jsonrpc.api.call.VideoLibrary.GetMovies;
import jsonrpc.api.call.VideoLibrary.GetPrivVideos;
import jsonrpc.api.call.VideoLibrary.GetSeasonDetails;
import jsonrpc.api.call.VideoLibrary.GetTVShowDetails;
import jsonrpc.api.call.VideoLibrary.GetTVShows;
import jsonrpc.api.call.model.SelveVelMode.MediaItem;
import jsonrpc.api.call.model.SelveVelMode.SettingData;
import jsonrpc.api.call.model.VideoModel.CloudMovieDetail;
import jsonrpc.api.call.model.VideoModel.CloudTvShowSeasonDetail;
import jsonrpc.api.call.model.VideoModel.CloudTvshowEpisodeDetail;
import jsonrpc.api.call.model.VideoModel.CollectionDetail;
import jsonrpc.api.call.model.VideoModel.MovieCollection;
import jsonrpc.api.call.model.VideoModel.MovieDetail;
import jsonrpc.api.call.model.VideoModel.SeasonDetail;
import jsonrpc.api.call.model.VideoModel.TVShowDetail;
import jsonrpc.api.response.CloudMovieListResponse;
import jsonrpc.api.response.CollectionResponse;
import jsonrpc.api.response.HistoryResponse;
import jsonrpc.api.response.MovieListResponse;
import jsonrpc.api.response.PrivVideosResponse;
import jsonrpc.api.response.TvResultsResponse;
import jsonrpc.api.response.TvShowListResponse;

import org.codehaus.jackson.node.ObjectNode;
import org.json.JSONException;
import org.json.JSONObject;

import renterix.me.vms.lib.rpc.VideoRpc;
import renterix.me.vms.lib.util.ScreenUtils;

/**
 * 视频库接口调用类
 */
public class VideoLibraryClient extends BaseApi implements VideoRpc {

	/**
	 * The Context goes only to the superclass constructor, and this class declares no fields of
	 * its own. Every request reads userId, macAddress, caller and userToken at call time, so
	 * changes to them show up in the next call.
	 */
	public VideoLibraryClient(Context context) {
		super(context);
	}

	/**
	 * Pages through a library listing at a caller-supplied URL. The page size goes out as len=,
	 * unlike getPlayList and getDownloadTask, which send count=. The returned start, end and total
	 * come from the reply, not from the arguments.
	 */
	@Override
	public PrivVideosResponse getMediaStream(int libraryid, String url, int start, int count) throws IOException {
		PrivVideosResponse response = new PrivVideosResponse();
		GetPrivVideos getPrivVideos = new GetPrivVideos();
		// A URL without "?" gets one, so the leading "&" of the first appended pair falls after
		// it. For example "list" becomes "list?&libraryid=3&start=0&len=20&...". A URL that
		// already has a query string just gets more pairs. A null url throws here.
		if (url.indexOf("?") < 0) {
			url += "?";
		}

		// generateRequestId is called once per request, so each call carries its own id. Every
		// value is concatenated as it stands, with no URL encoding.
		url += "&libraryid=" + libraryid + "&start=" + start + "&len=" + count
				+ "&userid=" + userId + "&macaddress=" + macAddress
				+ "&caller=" + caller + "&appversion=" + getAppVersion()
				+ "&requestid=" + generateRequestId();

		// The movie language setting is appended only when it is non-empty. A null or empty
		// setting leaves the language parameter out.
		String movieLan = ScreenUtils.getLanguage("movie.language");
		if (!TextUtils.isEmpty(movieLan)) {
			url += "&language=" + movieLan;
		}

		// 配置user_token
		if (!TextUtils.isEmpty(userToken)) {
			// The token pair is added only when userToken is non-empty, so anonymous requests
			// simply lack it.
			url += "&__user_token__=" + userToken;
		}

		ObjectNode result = connectApi.getSettings(url);
		// A null reply makes the whole method return null rather than an empty response with zero
		// counters.
		if (result == null) {
			response = null;
		} else {
			getPrivVideos.setResponse(result);
			// Paging keys missing from the reply count as 0. For example, OriStart 40 and OriCount
			// 20 give start 40 and end 60, while total is the server's TotalCount.
			int total = result.has("TotalCount") ? result.get("TotalCount").getIntValue() : 0;
			int ori_start = result.has("OriStart") ? result.get("OriStart").getIntValue() : 0;
			int ori_count = result.has("OriCount") ? result.get("OriCount").getIntValue() : 0;
			int end = ori_start + ori_count;
			response.start = ori_start;
			response.end = end;
			response.total = total;
			// getResults is read after setResponse, because the parser only holds items once it
			// has been given the reply.
			response.items = getPrivVideos.getResults();
		}
		return response;
	}

	/**
	 * 获取本地影片详情
	 * @param fileid
	 * @return
	 * @throws IOException
	 */
	@Override
	public MovieDetail getMovieDetail(int fileid) throws IOException {
		// Sends the file id to the "moviedetail" endpoint through getSettings. The parser's single
		// result is cast to MovieDetail, so a parser that yields another type would throw
		// ClassCastException here.
		MovieDetail response;
		GetMovieDetails getMovieDetails = new GetMovieDetails();
		StringBuilder url = buildCloudUrlBuilder("moviedetail");
		url.append("&").append("fileid=").append(fileid);

		// 默认设置影片详情语言
		String movieLan = ScreenUtils.getLanguage("movie.language");
		if (!TextUtils.isEmpty(movieLan)) {
			url.append("&").append("language").append("=").append(movieLan);
		}

		// Only connectApi.getSettings is used for this endpoint. A null reply becomes a null
		// return.
		ObjectNode result = connectApi.getSettings(url.toString());
		if (result == null) {
			response = null;
		} else {
			getMovieDetails.setResponse(result);
			response = (MovieDetail) getMovieDetails.getResult();
		}
		return response;
	}

	/**
	 * 获取云端影片详情
	 * @param movieid
	 * @return
	 * @throws IOException
	 */
	@Override
	public CloudMovieDetail getCloudMovie(String movieid) throws IOException {
		// Asks the videos/get endpoint for one cloud movie, with the full_file_info and
		// full_media_info flags set to yes. The request goes through getList, and the parsed
		// result is cast to CloudMovieDetail.
		CloudMovieDetail response;
		GetCloudMovieDetails getCloudMovieDetails = new GetCloudMovieDetails();
		StringBuilder url = buildClibUrlBuilder("videos/get");
		url.append("&").append("id=").append(movieid).append("&").append("full_file_info=").append("yes")
				.append("&").append("full_media_info=").append("yes");

		// 默认设置影片详情语言
		String movieLan = ScreenUtils.getLanguage("movie.language");
		if (!TextUtils.isEmpty(movieLan)) {
			url.append("&").append("language").append("=").append(movieLan);
		}

		// The id is appended as given, so a null movieid produces the literal text "null" in the
		// query.
		ObjectNode result = connectApi.getList(url.toString());
		if (result == null) {
			response = null;
		} else {
			getCloudMovieDetails.setResponse(result);
			response = (CloudMovieDetail) getCloudMovieDetails.getResult();
		}
		return response;
	}

	/**
	 * 获取云端影片系列详情
	 * @param vidoid
	 * @return
	 * @throws IOException
	 */
	@Override
	public CollectionDetail getCollectionDetail(String vidoid) throws IOException {
		// Same request shape as getCloudMovie but on video_collections/get. The vidoid argument is
		// sent as the id parameter, and the result is cast to CollectionDetail.
		CollectionDetail response;
		GetCloudCollectDetails getCollectionDetail = new GetCloudCollectDetails();
		StringBuilder url = buildClibUrlBuilder("video_collections/get");
		url.append("&").append("id=").append(vidoid).append("&").append("full_file_info=").append("yes")
				.append("&").append("full_media_info=").append("yes");

		// 默认设置影片详情语言
		String movieLan = ScreenUtils.getLanguage("movie.language");
		if (!TextUtils.isEmpty(movieLan)) {
			url.append("&").append("language").append("=").append(movieLan);
		}

		ObjectNode result = connectApi.getList(url.toString());
		if (result == null) {
			response = null;
		} else {
			getCollectionDetail.setResponse(result);
			response = (CollectionDetail) getCollectionDetail.getResult();
		}
		return response;
	}

	/**
	 * 获取目录合集详情
	 * @param collectionid
	 * @param libraryid
	 * @return
	 * @throws IOException
	 */
	@Override
	public MovieCollection getMovieCollection(int collectionid, int libraryid) throws IOException {
		// Sends both the collection id and the library id to "collectiondetail" through
		// getSettings. The result is cast to MovieCollection.
		MovieCollection response;
		GetMovieCollection getCollectionDetail = new GetMovieCollection();
		StringBuilder url = buildCloudUrlBuilder("collectiondetail");
		url.append("&").append("collectionid=").append(collectionid).append("&").append("libraryid=").append(libraryid);

		// 默认设置影片详情语言
		String movieLan = ScreenUtils.getLanguage("movie.language");
		if (!TextUtils.isEmpty(movieLan)) {
			url.append("&").append("language").append("=").append(movieLan);
		}

		ObjectNode result = connectApi.getSettings(url.toString());
		if (result == null) {
			response = null;
		} else {
			getCollectionDetail.setResponse(result);
			response = (MovieCollection) getCollectionDetail.getResult();
		}
		return response;
	}

	/**
	 * 获取观看历史记录
	 * @param start
	 * @param count
	 * @return
	 * @throws IOException
	 */
	@Override
	public HistoryResponse getPlayInfo(int start, int count) throws IOException {
		// Reads a page of play records, with start and count sent as given.
		HistoryResponse response = new HistoryResponse();
		GetHistoryRecords getHistoryRecords = new GetHistoryRecords();
		StringBuilder url = buildCloudUrlBuilder("playrecords");
		url.append("&").append("start=").append(start).append("&")
				.append("count=").append(count);

		// 默认设置影片详情语言
		String movieLan = ScreenUtils.getLanguage("movie.language");
		if (!TextUtils.isEmpty(movieLan)) {
			url.append("&").append("language").append("=").append(movieLan);
		}

		ObjectNode result = connectApi.getSettings(url.toString());
		if (result == null) {
			response = null;
		} else {
			// The counters are read straight from the JSON tree, so it does not matter that they
			// come before setResponse. Missing keys count as 0.
			int total = result.has("TotalCount") ? result.get("TotalCount").getIntValue() : 0;
			int ori_start = result.has("OriStart") ? result.get("OriStart").getIntValue() : 0;
			int ori_count = result.has("OriCount") ? result.get("OriCount").getIntValue() : 0;
			int end = ori_start + ori_count;
			response.start = ori_start;
			response.end = end;
			response.total = total;
			getHistoryRecords.setResponse(result);
			response.items = getHistoryRecords.getResults();
		}
		return response;
	}

	/**
	 * 获取合集列表
	 * @param start 起始项
	 * @param count 项数
	 * @return
	 */
	@Override
	public CollectionResponse getPagedItems(int start, int count) throws IOException {
		// Lists collections from video_collections with full_file_info=yes. Paging uses the
		// getList-style keys.
		CollectionResponse response = new CollectionResponse();
		GetCollections getCollections = new GetCollections();
		StringBuilder url = buildClibUrlBuilder("video_collections");
		url.append("&").append("start=").append(start).append("&")
				.append("len=").append(count).append("&").append("full_file_info=").append("yes");

		// 默认设置影片详情语言
		String movieLan = ScreenUtils.getLanguage("movie.language");
		if (!TextUtils.isEmpty(movieLan)) {
			url.append("&").append("language").append("=").append(movieLan);
		}

		ObjectNode result = connectApi.getList(url.toString());
		if (result == null) {
			response = null;
		} else {
			// Example: total 57, start 12, len 12 gives start 12, end 24, total 57.
			int total = result.has("total") ? result.get("total").getIntValue() : 0;
			int ori_start = result.has("start") ? result.get("start").getIntValue() : 0;
			int ori_count = result.has("len") ? result.get("len").getIntValue() : 0;
			int end = ori_start + ori_count;
			response.start = ori_start;
			response.end = end;
			response.total = total;
			getCollections.setResponse(result);
			response.items = getCollections.getResults();
		}
		return response;
	}

	/**
	 * 影片列表
	 * @param libraryid
	 * @param sort
	 * @param order
	 * @param start
	 * @param count
	 * @return
	 * @throws IOException
	 */
	@Override
	public MovieListResponse addDownloadTask(int libraryid, String sort, String order, int start, int count,
							   String sProperty, String sText, String mProperty, String mText,
							   String gProperty, String gText, String FirstLetter,
							   int collection, int child, String view, int wasu, int uhdtv, int menu, int dbox) throws IOException {
		// Queries movie_filter/get through getSettings. libraryid, sort, order, start and count
		// are always sent, and sort and order are given their own keys.
		MovieListResponse response = new MovieListResponse();
		GetMovies getMovies = new GetMovies();
		StringBuilder url = buildCloudUrlBuilder("movie_filter/get");
		url.append("&").append("libraryid=").append(libraryid)
				.append("&").append("sort=").append(sort)
				.append("&").append("order=").append(order)
				.append("&").append("start=").append(start)
				.append("&").append("count=").append(count);

		// The text filters are appended with only a leading "&", so each one must already hold its
		// own key, for example a ready-made "name=value" pair. They go out in this order:
		// sProperty, mText, sText, mProperty, gProperty, gText, FirstLetter. Null or empty ones
		// are skipped.
		if (!TextUtils.isEmpty(sProperty)) {
			url.append("&").append(sProperty);
		}
		if (!TextUtils.isEmpty(mText)) {
			url.append("&").append(mText);
		}
		if (!TextUtils.isEmpty(sText)) {
			url.append("&").append(sText);
		}
		if (!TextUtils.isEmpty(mProperty)) {
			url.append("&").append(mProperty);
		}
		if (!TextUtils.isEmpty(gProperty)) {
			url.append("&").append(gProperty);
		}
		if (!TextUtils.isEmpty(gText)) {
			url.append("&").append(gText);
		}
		if (!TextUtils.isEmpty(FirstLetter)) {
			url.append("&").append(FirstLetter);
		}
		// view is the one text filter that is given its key here.
		if (!TextUtils.isEmpty(view)) {
			url.append("&").append("view=").append(view);
		}
		// The numeric flags are sent only when positive. Zero or a negative value leaves the
		// parameter out, so an explicit 0 can never be sent.
		if (collection > 0) {
			url.append("&").append("collection=").append(collection);
		}
		if (child > 0) {
			url.append("&").append("child=").append(child);
		}
		if (wasu > 0) {
			url.append("&").append("wasu=").append(wasu);
		}
		if (uhdtv > 0) {
			url.append("&").append("uhdtv=").append(uhdtv);
		}
		if (menu > 0) {
			url.append("&").append("menu=").append(menu);
		}
		if (dbox > 0) {
			url.append("&").append("dbox=").append(dbox);
		}

		// 默认设置影片详情语言
		String movieLan = ScreenUtils.getLanguage("movie.language");
		if (!TextUtils.isEmpty(movieLan)) {
			url.append("&").append("language").append("=").append(movieLan);
		}

		ObjectNode result = connectApi.getSettings(url.toString());
		if (result == null) {
			response = null;
		} else {
			getMovies.setResponse(result);
			// Paging keys use the getSettings-style names. Missing keys count as 0.
			int total = result.has("TotalCount") ? result.get("TotalCount").getIntValue() : 0;
			int ori_start = result.has("OriStart") ? result.get("OriStart").getIntValue() : 0;
			int ori_count = result.has("OriCount") ? result.get("OriCount").getIntValue() : 0;
			int end = ori_start + ori_count;
			response.start = ori_start;
			response.end = end;
			response.total = total;
			response.items = getMovies.getResults();
		}
		return response;
	}

	@Override
	public CloudMovieListResponse searchMedia(int start, int count, String genre, String year, String selector,
									String country, String collection, String sort, String order) throws IOException {
		// Filters cloud movies through movie_filter/index on getList, asking for full media info,
		// full file info and vfo status.
		CloudMovieListResponse response = new CloudMovieListResponse();
		GetCloudMovies getCloudMovies = new GetCloudMovies();
		StringBuilder url = buildClibUrlBuilder("movie_filter/index");
		url.append("&").append("full_media_info=").append("yes")
				.append("&").append("full_file_info=").append("yes")
				.append("&").append("get_vfo_status=").append("yes")
				.append("&").append("start=").append(start).append("&")
				.append("len=").append(count);

		// Every argument here, sort and order included, is a ready-made query fragment appended
		// after "&". This differs from addDownloadTask, where sort and order are bare values.
		if (!TextUtils.isEmpty(genre)) {
			url.append("&").append(genre);
		}
		if (!TextUtils.isEmpty(country)) {
			url.append("&").append(country);
		}
		if (!TextUtils.isEmpty(year)) {
			url.append("&").append(year);
		}
		if (!TextUtils.isEmpty(selector)) {
			url.append("&").append(selector);
		}
		if (!TextUtils.isEmpty(collection)) {
			url.append("&").append(collection);
		}
		if (!TextUtils.isEmpty(sort)) {
			url.append("&").append(sort);
		}
		if (!TextUtils.isEmpty(order)) {
			url.append("&").append(order);
		}

		// 默认设置影片详情语言
		String movieLan = ScreenUtils.getLanguage("movie.language");
		if (!TextUtils.isEmpty(movieLan)) {
			url.append("&").append("language").append("=").append(movieLan);
		}

		ObjectNode result = connectApi.getList(url.toString());
		if (result == null) {
			response = null;
		} else {
			getCloudMovies.setResponse(result);
			// Paging here uses total/start/len. Missing keys count as 0.
			int total = result.has("total") ? result.get("total").getIntValue() : 0;
			int ori_start = result.has("start") ? result.get("start").getIntValue() : 0;
			int ori_count = result.has("len") ? result.get("len").getIntValue() : 0;
			int end = ori_start + ori_count;
			response.start = ori_start;
			response.end = end;
			response.total = total;
			response.items = getCloudMovies.getResults();
		}
		return response;
	}

	/**
	 * 推荐影片（指定影片查询）
	 * @param vmdbid
	 * @param start
	 * @param count
	 * @return
	 * @throws IOException
	 */
	@Override
	public MovieListResponse getCloudList(String vmdbid, int start, int count) throws IOException {
		// Fetches recommendations for one vmdbid from "recommend" through getSettings. The reply
		// is parsed with the same GetMovies parser as the local movie lists.
		MovieListResponse response = new MovieListResponse();
		GetMovies getMovies = new GetMovies();
		StringBuilder url = buildCloudUrlBuilder("recommend");
		url.append("&").append("vmdbid=").append(vmdbid)
				.append("&").append("start=").append(start)
				.append("&").append("count=").append(count);

		// 默认设置影片详情语言
		String movieLan = ScreenUtils.getLanguage("movie.language");
		if (!TextUtils.isEmpty(movieLan)) {
			url.append("&").append("language").append("=").append(movieLan);
		}

		ObjectNode result = connectApi.getSettings(url.toString());
		if (result == null) {
			response = null;
		} else {
			getMovies.setResponse(result);
			int total = result.has("TotalCount") ? result.get("TotalCount").getIntValue() : 0;
			int ori_start = result.has("OriStart") ? result.get("OriStart").getIntValue() : 0;
			int ori_count = result.has("OriCount") ? result.get("OriCount").getIntValue() : 0;
			int end = ori_start + ori_count;
			response.start = ori_start;
			response.end = end;
			response.total = total;
			response.items = getMovies.getResults();
		}
		return response;
	}

	/**
	 * 本地首页
	 * @return
	 * @throws IOException
	 */
	@Override
	public List<MediaItem> getMediaItems() throws IOException {
		// Builds the whole URL by hand from getCloudHost() with "?" already in it, so the first
		// pair, userid, has no leading "&".
		List<MediaItem> response;
		GetMediaItem getMediaItem = new GetMediaItem();
		String url = getCloudHost() + "local_home_page?userid=" + userId + "&macaddress=" + macAddress
				+ "&caller=" + caller + "&appversion=" + getAppVersion()
				+ "&requestid=" + generateRequestId();

		// 配置user_token
		if (!TextUtils.isEmpty(userToken)) {
			url += "&__user_token__=" + userToken;
		}

		// 仅支持中、日、英语言
		String movieLan = ScreenUtils.getLanguage();
		if ("zh".equals(movieLan) || "ja".equals(movieLan) || "en".equals(movieLan)) {
			url += "&language=" + movieLan;
		}

		ObjectNode result = connectApi.getSettings(url);
		if (result == null) {
			response = null;
		} else {
			getMediaItem.setResponse(result);
			// The parser's list is returned as is, with no paging information.
			response = getMediaItem.getResults();
		}
		return response;
	}

	/**
	 * 首页
	 * @return
	 * @throws IOException
	 */
	@Override
	public List<MediaItem> getRecentMedia() throws IOException {
		// Same request as getMediaItems except for the home_page path. The reply goes through the
		// same GetMediaItem parser.
		List<MediaItem> response;
		GetMediaItem getMediaItem = new GetMediaItem();
		String url = getCloudHost() + "home_page?userid=" + userId + "&macaddress=" + macAddress
				+ "&caller=" + caller + "&appversion=" + getAppVersion()
				+ "&requestid=" + generateRequestId();

		// 配置user_token
		if (!TextUtils.isEmpty(userToken)) {
			url += "&__user_token__=" + userToken;
		}

		// 仅支持中、日、英语言
		String movieLan = ScreenUtils.getLanguage();
		if ("zh".equals(movieLan) || "ja".equals(movieLan) || "en".equals(movieLan)) {
			url += "&language=" + movieLan;
		}

		ObjectNode result = connectApi.getSettings(url);
		if (result == null) {
			response = null;
		} else {
			getMediaItem.setResponse(result);
			response = getMediaItem.getResults();
		}
		return response;
	}

	/**
	 * 本地电视剧列表
	 * @param libraryid
	 * @param start
	 * @param count
	 * @return
	 * @throws IOException
	 */
	@Override
	public TvShowListResponse getPlayList(int libraryid, String url, int start, int count) throws IOException {
		// Lists local TV shows from a caller-supplied URL, sending count= and taking its language
		// from the tvshow.language setting.
		TvShowListResponse response = new TvShowListResponse();
		GetTVShows getTVShows = new GetTVShows();
		// Same "?" rule as in getMediaStream: parameters are appended with a leading "&", so a bare
		// path gets "?" first.
		if (url.indexOf("?") < 0) {
			url += "?";
		}

		url += "&libraryid=" + libraryid + "&start=" + start + "&count=" + count
				+ "&userid=" + userId + "&macaddress=" + macAddress
				+ "&caller=" + caller + "&appversion=" + getAppVersion()
				+ "&requestid=" + generateRequestId();

		// 配置user_token
		if (!TextUtils.isEmpty(userToken)) {
			url += "&__user_token__=" + userToken;
		}

		// 默认设置影片详情语言
		String movieLan = ScreenUtils.getLanguage("tvshow.language");
		if (!TextUtils.isEmpty(movieLan)) {
			url += "&language=" + movieLan;
		}
		ObjectNode result = connectApi.getSettings(url);
		if (result == null) {
			response = null;
		} else {
			getTVShows.setResponse(result);
			// Missing paging keys count as 0, and end is start plus count.
			int total = result.has("TotalCount") ? result.get("TotalCount").getIntValue() : 0;
			int ori_start = result.has("OriStart") ? result.get("OriStart").getIntValue() : 0;
			int ori_count = result.has("OriCount") ? result.get("OriCount").getIntValue() : 0;
			int end = ori_start + ori_count;
			response.start = ori_start;
			response.end = end;
			response.total = total;
			response.items = getTVShows.getResults();
		}
		return response;
	}

	/**
	 * 云端电视剧列表
	 * @param url
	 * @param start
	 * @param count
	 * @return
	 * @throws IOException
	 */
	@Override
	public TvResultsResponse getCloudItem(String url, int start, int count) throws IOException {
		// Lists cloud TV shows from a caller-supplied URL with len= and the tvshow.language
		// setting.
		TvResultsResponse response = new TvResultsResponse();
		GetCloudTVShows getCloudTVShows = new GetCloudTVShows();
		if (url.indexOf("?") < 0) {
			url += "?";
		}

		url += "&start=" + start + "&len=" + count
				+ "&userid=" + userId + "&macaddress=" + macAddress
				+ "&caller=" + caller + "&appversion=" + getAppVersion()
				+ "&requestid=" + generateRequestId();

		// 配置user_token
		if (!TextUtils.isEmpty(userToken)) {
			url += "&__user_token__=" + userToken;
		}

		// 默认设置影片详情语言
		String movieLan = ScreenUtils.getLanguage("tvshow.language");
		if (!TextUtils.isEmpty(movieLan)) {
			url += "&language=" + movieLan;
		}

		// The request goes through getList, but the counters are read from TotalCount, OriStart
		// and OriCount rather than total/start/len. A reply lacking those keys yields 0 for all
		// three.
		ObjectNode result = connectApi.getList(url);
		if (result == null) {
			response = null;
		} else {
			getCloudTVShows.setResponse(result);
			int total = result.has("TotalCount") ? result.get("TotalCount").getIntValue() : 0;
			int ori_start = result.has("OriStart") ? result.get("OriStart").getIntValue() : 0;
			int ori_count = result.has("OriCount") ? result.get("OriCount").getIntValue() : 0;
			int end = ori_start + ori_count;
			response.start = ori_start;
			response.end = end;
			response.total = total;
			response.items = getCloudTVShows.getResults();
		}
		return response;
	}

	/**
	 * 本地影片列表
	 * @param libraryid
	 * @param start
	 * @param count
	 * @param collection 大于0时附加到请求
	 * @return
	 * @throws IOException
	 */
	@Override
	public MovieListResponse getDownloadTask(int libraryid, String url, int start, int count, int collection) throws IOException {
		// Lists local movies from a caller-supplied URL, sending count=.
		MovieListResponse response = new MovieListResponse();
		GetMovies getMovies = new GetMovies();
		if (url.indexOf("?") < 0) {
			url += "?";
		}

		url += "&libraryid=" + libraryid + "&start=" + start + "&count=" + count
				+ "&userid=" + userId + "&macaddress=" + macAddress
				+ "&caller=" + caller + "&appversion=" + getAppVersion()
				+ "&requestid=" + generateRequestId();

		// The collection pair goes after the request id and before the token and language pairs.
		if (collection > 0) {
			url += "&collection=" + collection;
		}

		// 配置user_token
		if (!TextUtils.isEmpty(userToken)) {
			url += "&__user_token__=" + userToken;
		}

		// 默认设置影片详情语言
		String movieLan = ScreenUtils.getLanguage("movie.language");
		if (!TextUtils.isEmpty(movieLan)) {
			url += "&language=" + movieLan;
		}
		ObjectNode result = connectApi.getSettings(url);
		if (result == null) {
			response = null;
		} else {
			getMovies.setResponse(result);
			int total = result.has("TotalCount") ? result.get("TotalCount").getIntValue() : 0;
			int ori_start = result.has("OriStart") ? result.get("OriStart").getIntValue() : 0;
			int ori_count = result.has("OriCount") ? result.get("OriCount").getIntValue() : 0;
			int end = ori_start + ori_count;
			response.start = ori_start;
			response.end = end;
			response.total = total;
			response.items = getMovies.getResults();
		}
		return response;
	}

	@Override
	public CloudMovieListResponse getStreamInfo(String url, int start, int count) throws IOException {
		// Lists cloud movies from a caller-supplied URL through getList, using total/start/len
		// paging, then trims the items.
		CloudMovieListResponse response = new CloudMovieListResponse();
		GetCloudMovies getCloudMovies = new GetCloudMovies();
		if (url.indexOf("?") < 0) {
			url += "?";
		}

		url += "&start=" + start + "&len=" + count
				+ "&userid=" + userId + "&macaddress=" + macAddress
				+ "&caller=" + caller + "&appversion=" + getAppVersion()
				+ "&requestid=" + generateRequestId();

		// 配置user_token
		if (!TextUtils.isEmpty(userToken)) {
			url += "&__user_token__=" + userToken;
		}

		// 默认设置影片详情语言
		String movieLan = ScreenUtils.getLanguage("movie.language");
		if (!TextUtils.isEmpty(movieLan)) {
			url += "&language=" + movieLan;
		}

		ObjectNode result = connectApi.getList(url);
		if (result == null) {
			response = null;
		} else {
			getCloudMovies.setResponse(result);
			int total = result.has("total") ? result.get("total").getIntValue() : 0;
			int ori_start = result.has("start") ? result.get("start").getIntValue() : 0;
			int ori_count = result.has("len") ? result.get("len").getIntValue() : 0;
			int end = ori_start + ori_count;
			response.start = ori_start;
			response.end = end;
			response.total = total;
			// Raw list types are used here, so nothing checks the item types at compile time.
			ArrayList itemList = getCloudMovies.getResults();
			List items = new ArrayList();
			List<Integer> intList = new ArrayList<Integer>();

			// 超过12项时随机选取12项
			Random random = new Random();
			// With more than 12 items, random indexes are drawn until 12 distinct ones are
			// collected. The loop always ends because the list has more than 12 indexes to choose
			// from. For example, 30 items give 12 distinct indexes from 0 to 29, added in draw
			// order. start, end and total keep the server's values, so they no longer match the 12
			// returned items.
			if (itemList.size() > 12) {
				int count_item = 0;
				while (count_item < 12) {
					int index = random.nextInt(itemList.size());
					if (!intList.contains(index)) {
						intList.add(index);
						count_item++;
					}
				}
				for (int i = 0; i < intList.size(); i++) {
					items.add(itemList.get(intList.get(i)));
				}
				response.items = items;
			} else {
				// With 12 or fewer items, the parsed list is returned unchanged and in order.
				response.items = itemList;
			}
		}
		return response;
	}

	/**
	 * 查询本地电视剧详情
	 * @param vmdbtvid
	 * @return
	 * @throws IOException
	 */
	@Override
	public TVShowDetail getTvShowDetail(int vmdbtvid) throws IOException {
		// Fetches one local TV show from tv_detail by vmdbtvid through getSettings. The language
		// comes from the tvshow.language setting.
		TVShowDetail response;
		GetTVShowDetails getTVShowDetails = new GetTVShowDetails();
		StringBuilder url = buildCloudUrlBuilder("tv_detail");
		url.append("&").append("vmdbtvid=").append(vmdbtvid);

		// 默认设置影片详情语言
		String movieLan = ScreenUtils.getLanguage("tvshow.language");
		if (!TextUtils.isEmpty(movieLan)) {
			url.append("&").append("language").append("=").append(movieLan);
		}

		ObjectNode result = connectApi.getSettings(url.toString());
		if (result == null) {
			response = null;
		} else {
			getTVShowDetails.setResponse(result);
			response = (TVShowDetail) getTVShowDetails.getResult();
		}
		return response;
	}

	/**
	 * 本地电视剧相应季详情
	 * @param tvshowid
	 * @return
	 * @throws IOException
	 */
	@Override
	public List<SeasonDetail> getSeasonDetails(int tvshowid) throws IOException {
		// The tvshowid argument is sent as vmdbtvid. This parser is fed with setListResponse and
		// read with getResultList, unlike the setResponse and getResult pairing used elsewhere.
		List<SeasonDetail> response;
		GetSeasonDetails getSeasonDetails = new GetSeasonDetails();
		StringBuilder url = buildCloudUrlBuilder("tv_season_detail");
		url.append("&").append("vmdbtvid=").append(tvshowid);

		// 默认设置影片详情语言
		String movieLan = ScreenUtils.getLanguage("tvshow.language");
		if (!TextUtils.isEmpty(movieLan)) {
			url.append("&").append("language").append("=").append(movieLan);
		}

		ObjectNode result = connectApi.getSettings(url.toString());
		if (result == null) {
			response = null;
		} else {
			getSeasonDetails.setListResponse(result);
			response = getSeasonDetails.getResultList();
		}
		return response;
	}

	@Override
	public List<CloudTvShowSeasonDetail> getTvShowSeasons(String tvshowid) throws IOException {
		// Sends a cloud show's vmdbtvid to tvs/get with seasons=1 to get its season list.
		// getCloudEpisode uses the same endpoint but sends season and episode instead.
		List<CloudTvShowSeasonDetail> response;
		GetCloudTVSeason getCloudTVSeason = new GetCloudTVSeason();
		StringBuilder url = buildClibUrlBuilder("tvs/get");
		url.append("&").append("vmdbtvid=").append(tvshowid).append("&").append("seasons=").append("1");

		// 默认设置影片详情语言
		String movieLan = ScreenUtils.getLanguage("tvshow.language");
		if (!TextUtils.isEmpty(movieLan)) {
			url.append("&").append("language").append("=").append(movieLan);
		}

		ObjectNode result = connectApi.getList(url.toString());
		if (result == null) {
			response = null;
		} else {
			// Here setResponse is paired with getResultList, so the returned list comes from the
			// parser as is.
			getCloudTVSeason.setResponse(result);
			response = getCloudTVSeason.getResultList();
		}

		return response;
	}

	/**
	 * 根据季数和集数查询详情
	 * @param tvshowid
	 * @param season
	 * @param episode
	 * @return
	 * @throws IOException
	 */
	@Override
	public CloudTvshowEpisodeDetail getCloudEpisode(String tvshowid, String season, String episode) throws IOException {
		// Asks tvs/get for one episode. season and episode are strings and are appended as given,
		// with no number check.
		CloudTvshowEpisodeDetail response;
		GetCloudTVShowEpisodeDetails getCloudTVShowEpisodeDetails = new GetCloudTVShowEpisodeDetails();
		StringBuilder url = buildClibUrlBuilder("tvs/get");
		url.append("&").append("vmdbtvid=").append(tvshowid).append("&").append("season=").append(season).append("&")
				.append("episode=").append(episode);

		// 默认设置影片详情语言
		String movieLan = ScreenUtils.getLanguage("tvshow.language");
		if (!TextUtils.isEmpty(movieLan)) {
			url.append("&").append("language").append("=").append(movieLan);
		}

		ObjectNode result = connectApi.getList(url.toString());
		if (result == null) {
			response = null;
		} else {
			getCloudTVShowEpisodeDetails.setResponse(result);
			response = (CloudTvshowEpisodeDetail) getCloudTVShowEpisodeDetails.getResult();
		}
		return response;
	}

	/**
	 * Posts season and vmdbtvid to "delete_tv" through callWithArgs.
	 */
	@Override
	public Boolean checkMediaFlag(int season, int vmdbtvid) throws IOException {
		// Season and vmdbtvid travel as a JSON body posted through callWithArgs, not as
		// query parameters.
		JSONObject json = new JSONObject();
		try {
			json.put("season", season);
			json.put("vmdbtvid", vmdbtvid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// buildCloudUrl returns a finished String, unlike the builder variant used by the query
		// methods.
		String url = buildCloudUrl("delete_tv");
		ObjectNode result = connectApi.callWithArgs(url, json.toString());
		// Returns true only when the reply has a cscode whose text is exactly "0". A null reply, a
		// missing cscode or any other code gives false, so the result is never null.
		return result == null ?
				false : (result.has("cscode") && result.get("cscode").getTextValue().equals("0") ? true : false);
	}

	/**
	 * 获取设置
	 * @param key
	 * @return
	 * @throws IOException
	 */
	@Override
	public SettingData getSettingData(String key) throws IOException {
		// Reads one setting by appending "key_=" followed by the key, unencoded, and sends it
		// through getSettings. No language pair is added.
		SettingData response;
		Setting getSetting = new Setting();
		StringBuilder url = buildCloudUrlBuilder("settings");
		url.append("&").append("key_").append("=").append(key);

		ObjectNode result = connectApi.getSettings(url.toString());
		if (result == null) {
			response = null;
		} else {
			// The setting parser has its own setSettingResponse and getSettingData pair, and the
			// result is cast to SettingData.
			getSetting.setSettingResponse(result);
			response = (SettingData) getSetting.getSettingData();
		}
		return response;
	}
}
