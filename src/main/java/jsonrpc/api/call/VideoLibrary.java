/*
 * Video library calls built on two generic bases. ListCall walks a path of keys into the reply and
 * turns each array item into a model. DetailCall turns the object under one key into a single
 * model. Each concrete call only picks the model constructor and the keys, and sends
 * "VideoLibrary." followed by its own simple class name as the method. IsFavoritesMovie is the one
 * call that reads its single flag by hand.
 */
package jsonrpc.api.call;

import java.util.ArrayList;
import java.util.function.Function;

import jsonrpc.api.AbstractCall;
import jsonrpc.api.call.model.VideoModel;

import org.codehaus.jackson.JsonNode;

/**
 * Video library calls. The box's cloud service ("cserv") answers with its items under
 * "subjects", the catalogue ("clib") with one item under "data" or a list under "data"."list".
 */
public class VideoLibrary {
	/**
	 * These are the first key walked into a reply. Catalogue list calls add a second key, "list"
	 * or "seasons", after CLIB.
	 */
	static final String CSERV = "subjects", CLIB = "data";

	/** A call whose reply holds a list of items under the path of keys. */
	abstract static class ListCall<T> extends AbstractCall<T> {
		/**
		 * Builds one model from one array item; the concrete calls pass a model constructor such
		 * as VideoModel.MovieDetail::new.
		 */
		private final Function<JsonNode, T> maker;
		/**
		 * Keys walked in order from the reply root. For example, CLIB then "list" reads
		 * reply.data.list.
		 */
		private final String[] path;

		ListCall(Function<JsonNode, T> maker, String... path) {
			this.maker = maker;
			this.path = path;
		}

		@Override
		public String getName() {
			// Uses the runtime subclass name, so GetMovies sends "VideoLibrary.GetMovies".
			// Renaming a call class therefore changes the method name sent to the server.
			return "VideoLibrary." + getClass().getSimpleName();
		}

		@Override
		protected boolean returnsList() {
			return true;
		}

		@Override
		protected ArrayList<T> parseMany(JsonNode data) {
			ArrayList<T> list = new ArrayList<T>();
			// getChild turns a null node or a missing key into null, and null stays null for the
			// remaining keys. A broken path therefore ends in an empty list instead of an
			// exception.
			for (String key : path) data = getChild(data, key);
			// A path that ends on a non-array value also leaves the list empty. Because an empty
			// list is returned rather than null, AbstractCall keeps it and does not fall back to
			// parseCloudMany.
			if (data != null && data.isArray())
				for (JsonNode item : data) list.add(maker.apply(item));
			return list;
		}
	}

	/** A call whose reply holds one item under key. */
	abstract static class DetailCall<T> extends AbstractCall<T> {
		private final String key;
		private final Function<JsonNode, T> maker;

		DetailCall(String key, Function<JsonNode, T> maker) {
			this.key = key;
			this.maker = maker;
		}

		@Override
		public String getName() {
			return "VideoLibrary." + getClass().getSimpleName();
		}

		@Override
		protected Object parseOne(JsonNode data) {
			// A null reply or a missing key gives null here.
			JsonNode item = getChild(data, key);
			// A value that is not an object, such as an array or text, also yields null. That null
			// lets AbstractCall try parseCloudOne instead.
			return item == null || !item.isObject() ? null : maker.apply(item);
		}
	}

	public static class GetPrivVideos extends ListCall<VideoModel.MovieDetail> {
		public GetPrivVideos() { super(VideoModel.MovieDetail::new, CSERV); }
	}

	public static class GetMovies extends ListCall<VideoModel.MovieDetail> {
		public GetMovies() { super(VideoModel.MovieDetail::new, CSERV); }
	}

	public static class GetHistoryRecords extends ListCall<VideoModel.HistoryRecord> {
		public GetHistoryRecords() { super(VideoModel.HistoryRecord::new, CSERV); }
	}

	public static class GetTVShows extends ListCall<VideoModel.TVShowDetail> {
		public GetTVShows() { super(VideoModel.TVShowDetail::new, CSERV); }
	}

	public static class GetSeasonDetails extends ListCall<VideoModel.SeasonDetail> {
		public GetSeasonDetails() { super(VideoModel.SeasonDetail::new, CSERV); }
	}

	public static class GetFavoritesMovies extends ListCall<VideoModel.Favorit> {
		public GetFavoritesMovies() { super(VideoModel.Favorit::new, CSERV); }
	}

	public static class Search extends ListCall<VideoModel.SearchModle> {
		public Search() { super(VideoModel.SearchModle::new, CSERV); }
	}

	/**
	 * Catalogue lists sit one level deeper than box lists: reply.data.list, not reply.subjects.
	 */
	public static class GetCloudMovies extends ListCall<VideoModel.CloudMovieDetail> {
		public GetCloudMovies() { super(VideoModel.CloudMovieDetail::new, CLIB, "list"); }
	}

	public static class CloudSearchCloud extends ListCall<VideoModel.CloudMovieDetail> {
		public CloudSearchCloud() { super(VideoModel.CloudMovieDetail::new, CLIB, "list"); }
	}

	public static class GetCollections extends ListCall<VideoModel.CollectionDetail> {
		public GetCollections() { super(VideoModel.CollectionDetail::new, CLIB, "list"); }
	}

	public static class GetCloudTVShows extends ListCall<VideoModel.CloudTvShowDetail> {
		public GetCloudTVShows() { super(VideoModel.CloudTvShowDetail::new, CLIB, "list"); }
	}

	public static class GetCloudTVSeason extends ListCall<VideoModel.CloudTvShowSeasonDetail> {
		/**
		 * Seasons are read from reply.data.seasons, not from data.list.
		 */
		public GetCloudTVSeason() { super(VideoModel.CloudTvShowSeasonDetail::new, CLIB, "seasons"); }
	}

	public static class GetMovieDetails extends DetailCall<VideoModel.MovieDetail> {
		public GetMovieDetails() { super(CSERV, VideoModel.MovieDetail::new); }
	}

	public static class GetMovieCollection extends DetailCall<VideoModel.MovieCollection> {
		public GetMovieCollection() { super(CSERV, VideoModel.MovieCollection::new); }
	}

	public static class GetTVShowDetails extends DetailCall<VideoModel.TVShowDetail> {
		public GetTVShowDetails() { super(CSERV, VideoModel.TVShowDetail::new); }
	}

	public static class GetCloudMovieDetails extends DetailCall<VideoModel.CloudMovieDetail> {
		public GetCloudMovieDetails() { super(CLIB, VideoModel.CloudMovieDetail::new); }
	}

	public static class GetCloudCollectDetails extends DetailCall<VideoModel.CollectionDetail> {
		public GetCloudCollectDetails() { super(CLIB, VideoModel.CollectionDetail::new); }
	}

	public static class GetCloudTVShowEpisodeDetails extends DetailCall<VideoModel.CloudTvshowEpisodeDetail> {
		public GetCloudTVShowEpisodeDetails() { super(CLIB, VideoModel.CloudTvshowEpisodeDetail::new); }
	}

	/** Whether a file is among the favorites: "IsFavorite" of the reply's subjects, false when absent. */
	public static class IsFavoritesMovie extends AbstractCall<Boolean> {
		@Override
		public String getName() {
			return "VideoLibrary.IsFavoritesMovie";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			// A missing "subjects" or a missing "IsFavorite" ends as null. For example,
			// {"subjects":{}} gives false.
			JsonNode v = getChild(getChild(data, CSERV), "IsFavorite");
			// The result is always a non-null Boolean, so callers get false rather than null.
			return v != null && v.getBooleanValue();
		}
	}
}
