/*
 * Turns video reply nodes into immutable models. Item reads the fields all models share and keeps
 * the source node. Each subclass then reads its own keys through AbstractModel's helpers, which
 * give null for absent keys. Nested arrays such as cast, episodes, movies and sources go through
 * list, which builds one model per item with the given constructor. A catalogue entry also wraps
 * its "info" object in a CloudInfo. Parcelling writes only the node's JSON text, never the parsed
 * fields.
 */
package jsonrpc.api.call.model;

import android.os.Parcel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.AbstractModel;

import org.codehaus.jackson.JsonNode;

/**
 * Movie, show, season, episode, cast and collection models of the video library (box "cserv"
 * replies and "clib" catalogue replies). Each field is read from the key of its own name and is
 * null when the key is absent.
 */
public final class VideoModel {

	/** The fields every video item has; keeps its node, which is what it parcels. */
	public abstract static class Item extends AbstractModel implements Serializable {
		/**
		 * This field is transient, so Java serialization skips it. A deserialized item has null
		 * here while its parsed fields come back.
		 */
		public final transient JsonNode node;
		public final String title, poster, posterPath, thumbnail, backdrop, summary, plot, file, meta, url;
		public final Integer idFile;

		/**
		 * A null node is accepted: every helper then returns null, so all boxed fields are null.
		 */
		public Item(JsonNode node) {
			this.node = node;
			title = parseString(node, "title");
			poster = parseString(node, "poster");
			posterPath = parseString(node, "posterPath");
			thumbnail = parseString(node, "thumbnail");
			backdrop = parseString(node, "backdrop");
			summary = parseString(node, "summary");
			plot = parseString(node, "plot");
			file = parseString(node, "file");
			meta = parseString(node, "meta");
			url = parseString(node, "url");
			idFile = parseInt(node, "idFile");
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// String.valueOf writes "null" for a null node. The parsed fields are not written, so
			// a reader must parse this text again.
			dest.writeString(String.valueOf(node));
		}
	}

	/** The items of the array under key, made by maker, or an empty list when there is none. */
	static <M> ArrayList<M> list(JsonNode node, String key, Maker<M> maker) {
		// A null node, a missing key or a non-array value all give an empty list, never null. This
		// differs from getStringArray, which returns null in those cases.
		JsonNode arr = node == null ? null : node.get(key);
		ArrayList<M> list = new ArrayList<M>();
		if (arr != null && arr.isArray())
			for (JsonNode item : arr) list.add(maker.make(item));
		return list;
	}

	/**
	 * Lets constructor references such as Cast::new be passed to list.
	 */
	interface Maker<M> {
		M make(JsonNode node);
	}

	public static class MovieDetail extends Item {
		/**
		 * These are boxed so an absent key stays null instead of becoming 0.
		 */
		public final Integer year, runtime, posterColor, recommendType, collectionCount, collectionId, vmdbId;
		public final Double rating;
		public final String type, releaseDate, cloudId, videoFormat, videoType;
		public final Boolean isCollection, collection, newDownload;
		public final List<String> genres, countries, directors;
		public final List<Cast> cast;

		public MovieDetail(JsonNode node) {
			super(node);
			year = parseInt(node, "year");
			runtime = parseInt(node, "runtime");
			posterColor = parseInt(node, "posterColor");
			recommendType = parseInt(node, "recommendType");
			collectionCount = parseInt(node, "collectionCount");
			collectionId = parseInt(node, "collectionId");
			rating = parseDouble(node, "rating");
			type = parseString(node, "type");
			vmdbId = parseInt(node, "vmdbId");
			releaseDate = parseString(node, "releaseDate");
			cloudId = parseString(node, "cloudId");
			videoFormat = parseString(node, "videoFormat");
			videoType = parseString(node, "videoType");
			isCollection = parseBoolean(node, "isCollection");
			collection = parseBoolean(node, "collection");
			newDownload = parseBoolean(node, "newDownload");
			// genres and countries are null when their key is absent.
			genres = getStringArray(node, "genres");
			countries = getStringArray(node, "countries");
			// cast is an empty list when its key is absent, unlike genres and countries.
			cast = Cast.parseCastList(node, "cast");
			// Takes the "name" of each object in the "directors" array. For example,
			// [{"name":"A"},{}] gives ["A", null].
			directors = getFieldList(node, "directors", "name");
		}
	}

	public static class TVShowDetail extends Item {
		public final Integer posterColor, year;
		public final Double rating;
		public final List<String> genres, countries;

		public TVShowDetail(JsonNode node) {
			super(node);
			posterColor = parseInt(node, "posterColor");
			year = parseInt(node, "year");
			rating = parseDouble(node, "rating");
			genres = getStringArray(node, "genres");
			countries = getStringArray(node, "countries");
		}
	}

	public static class SeasonDetail extends Item {
		public final Integer number, vmdbtvid, year;
		public final String seasonName;
		public final List<EpisodeDetail> episodes;

		public SeasonDetail(JsonNode node) {
			super(node);
			number = parseInt(node, "number");
			vmdbtvid = parseInt(node, "vmdbtvid");
			year = parseInt(node, "year");
			seasonName = parseString(node, "seasonName");
			// Each episode is built as an EpisodeDetail with its own cast list.
			episodes = EpisodeDetail.parseList(node, "episodes");
		}
	}

	public static class EpisodeDetail extends Item {
		public final Integer episodeId, runtime;
		public final String episode;
		public final Double rating;
		public final ArrayList<Cast> cast;

		public EpisodeDetail(JsonNode node) {
			super(node);
			episodeId = parseInt(node, "episodeId");
			runtime = parseInt(node, "runtime");
			episode = parseString(node, "episode");
			rating = parseDouble(node, "rating");
			cast = Cast.parseCastList(node, "cast");
		}

		public static ArrayList<EpisodeDetail> parseList(JsonNode node, String key) {
			return list(node, key, EpisodeDetail::new);
		}
	}

	public static class HistoryRecord extends Item {
		public final Boolean isCollection;

		public HistoryRecord(JsonNode node) {
			super(node);
			isCollection = parseBoolean(node, "isCollection");
		}
	}

	public static class Favorit extends Item {
		public final int videoType;

		public Favorit(JsonNode node) {
			super(node);
			Integer type = parseInt(node, "videoType");
			// A missing or JSON-null videoType becomes 0, because the field is a primitive.
			videoType = type == null ? 0 : type;
		}
	}

	/** A search hit; type is "movie", "tvshow" or another kind. */
	public static class SearchModle extends Item {
		public final String type;
		public final boolean isCollection;

		public SearchModle(JsonNode node) {
			super(node);
			type = parseString(node, "type");
			// Absent, JSON-null and false all give false here.
			isCollection = Boolean.TRUE.equals(parseBoolean(node, "isCollection"));
		}
	}

	public static class MovieCollection extends Item {
		public final List<MovieDetail> movies;

		public MovieCollection(JsonNode node) {
			super(node);
			movies = list(node, "movies", MovieDetail::new);
		}
	}

	public static class Cast extends Item {
		public final String name;
		public final int order;

		public Cast(JsonNode node) {
			super(node);
			name = parseString(node, "name");
			Integer o = parseInt(node, "order");
			// A missing order becomes 0, so uncounted cast members share that value.
			order = o == null ? 0 : o;
		}

		public static ArrayList<Cast> parseCastList(JsonNode node, String key) {
			return list(node, key, Cast::new);
		}
	}

	public static class CloudCast extends Item {
		public final String name, image, altImage;

		public CloudCast(JsonNode node) {
			super(node);
			name = parseString(node, "name");
			image = parseString(node, "image");
			altImage = parseString(node, "altImage");
		}
	}

	/** A catalogue entry: the common fields, and under "info" the detail the screens show. */
	public static class CloudMovieDetail extends Item {
		/**
		 * year and vmdbTvId are read as text here; a JSON number comes back as its digits, for
		 * example 2010 gives "2010". MovieDetail, by contrast, reads year as an Integer.
		 */
		public final String id, name, year, vmdbTvId, remark;
		public final double rating;
		public final ArrayList<String> genres, countries;
		public final CloudInfo info;
		public final List<Source> sources;

		public CloudMovieDetail(JsonNode node) {
			super(node);
			id = parseString(node, "id");
			name = parseString(node, "name");
			year = parseString(node, "year");
			vmdbTvId = parseString(node, "vmdbTvId");
			remark = parseString(node, "remark");
			Double r = parseDouble(node, "rating");
			// A missing rating becomes 0.0.
			rating = r == null ? 0 : r;
			genres = getStringArray(node, "genres");
			countries = getStringArray(node, "countries");
			// When the entry has "info", CloudInfo reads that object; otherwise it reads the entry
			// itself. info is therefore never null, and without "info" its fields mirror the
			// top-level keys. For example, {"title":"X"} gives info.title "X".
			info = new CloudInfo(node == null || !node.has("info") ? node : node.get("info"));
			sources = list(node, "sources", Source::new);
		}
	}

	/**
	 * Has the same fields as a catalogue movie; only the type differs, which gives TV show lists
	 * their own element type.
	 */
	public static class CloudTvShowDetail extends CloudMovieDetail {
		public CloudTvShowDetail(JsonNode node) {
			super(node);
		}
	}

	public static class CloudInfo extends Item {
		public final String year;
		public final double rating;
		public final List<String> genres, countries;
		public final List<CloudCast> casts;

		public CloudInfo(JsonNode node) {
			super(node);
			year = parseString(node, "year");
			Double r = parseDouble(node, "rating");
			rating = r == null ? 0 : r;
			genres = getStringArray(node, "genres");
			countries = getStringArray(node, "countries");
			// Cast members are read from "casts" here, but from "cast" in
			// CloudTvshowEpisodeDetail.
			casts = list(node, "casts", CloudCast::new);
		}
	}

	public static class Source extends Item {
		public Source(JsonNode node) {
			super(node);
		}
	}

	public static class CollectionDetail extends Item {
		public final String id;
		public final List<CloudMovieDetail> movies;

		public CollectionDetail(JsonNode node) {
			super(node);
			id = parseString(node, "id");
			movies = list(node, "movies", CloudMovieDetail::new);
		}
	}

	public static class CloudTvShowSeasonDetail extends Item {
		public final String year, seasonNumber, fileKey, vmdbTvId, vtvId;
		public final int totalEpisodes, availableEpisodes;
		public final List<CloudTvshowEpisodeDetail> episodes;

		public CloudTvShowSeasonDetail(JsonNode node) {
			super(node);
			year = parseString(node, "year");
			seasonNumber = parseString(node, "seasonNumber");
			fileKey = parseString(node, "fileKey");
			vmdbTvId = parseString(node, "vmdbTvId");
			vtvId = parseString(node, "vtvId");
			// Both counts fall back to 0 when absent.
			Integer t = parseInt(node, "totalEpisodes"), a = parseInt(node, "availableEpisodes");
			totalEpisodes = t == null ? 0 : t;
			availableEpisodes = a == null ? 0 : a;
			episodes = list(node, "episodes", CloudTvshowEpisodeDetail::new);
		}
	}

	public static class CloudTvshowEpisodeDetail extends Item {
		public final String year, episode, episodeNumber;
		public final double rating;
		public final List<CloudCast> cast;

		public CloudTvshowEpisodeDetail(JsonNode node) {
			super(node);
			year = parseString(node, "year");
			episode = parseString(node, "episode");
			episodeNumber = parseString(node, "episodeNumber");
			Double r = parseDouble(node, "rating");
			rating = r == null ? 0 : r;
			cast = list(node, "cast", CloudCast::new);
		}
	}

	/** Stream details of a file ("meta.data" of the box's reply). */
	public static class Streams extends Item {
		/**
		 * Carries only the common Item fields and the node.
		 */
		public Streams(JsonNode node) {
			super(node);
		}
	}
}
