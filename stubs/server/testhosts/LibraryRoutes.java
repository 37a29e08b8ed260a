// Stand-in (test scope) for the box's movie library as the phone front-end reads and edits it over JSON-RPC
// (network.api.client.remote.ApiHelper.boxCall): movies of a library or a set (filtered and sorted as the phone's filter
// head asks), favorites, movie sets, TV shows and their
// episodes, search, details with the cast, favorite marks, edited titles, fields, tags and pictures; pictures the
// phone uploads (POST /api/upload). Answers are computed from Hosts.data, each box's from the movies and shows of its
// own libraries; favorites, edits and uploads change it.
package testhosts;

import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class LibraryRoutes {
    private LibraryRoutes() {
    }

    /** The library of one box: its answers take the movies and shows of that box's own libraries. */
    private static void library(BoxServer box) {
        box.register("VideoLibrary.GetMovies", p -> page(p, sorted(movies(box, m -> (!p.has("libraryid")
                || m.get("libid").asInt() == p.get("libraryid").asInt())
                && (!p.has("collection") || m.get("collection").asInt() == p.get("collection").asInt())
                && CatalogueRoutes.matches(m, Hosts.JSON.convertValue(p, Map.class))), p.path("sort"))));
        box.register("VideoLibrary.GetFavoritesMovies", p -> page(p, movies(box, m -> isFavorite(m.get("id").asInt()))));
        box.register("VideoLibrary.Search", p -> {
            String name = p.path("name").asText().toLowerCase();
            if (name.isEmpty()) throw new IllegalArgumentException("name is empty");
            Predicate<JsonNode> match = m -> m.get("title").asText().toLowerCase().contains(name)
                    && (!p.has("libraryid") || m.get("libid").asInt() == p.get("libraryid").asInt());
            List<ObjectNode> found = movies(box, match);
            found.addAll(shows(box, match));
            return page(p, found);
        });
        box.register("VideoLibrary.GetTVShows", p -> page(p, shows(box, s -> true)));
        box.register("VideoLibrary.GetMovieSets", p -> {
            ArrayNode groups = Hosts.array();
            for (JsonNode c : Hosts.data.get("collections")) {
                int files = movies(box, m -> m.get("collection").equals(c.get("id"))).size();
                if (files == 0) continue;
                groups.add(Hosts.obj("idGroup", c.get("id"), "title", c.get("title"), "overview", c.get("overview"),
                        "fileCount", files, "poster", "/poster/collection-" + c.get("id").asText() + ".jpg"));
            }
            return Hosts.obj("limits", limits(0, groups.size(), groups.size()), "groups", groups);
        });
        box.register("VideoLibrary.GetMovieDetails", p -> Hosts.obj("movieDetils", movie(find("movies", p, "idMovie"))));
        box.register("VideoLibrary.GetTVShowDetails", p -> Hosts.obj("movieDetils", show(find("tvshows", p, "idMovie"))));
        box.register("VideoLibrary.GetEpisodes", p -> {
            List<ObjectNode> episodes = new ArrayList<>();
            for (JsonNode season : find("tvshows", p, "idMovie").get("seasons")) {
                for (JsonNode e : season.get("episodes")) {
                    episodes.add(Hosts.obj("idFile", e.get("fileid"), "title", e.get("title"), "season", season.get("season"),
                            "episode", e.get("episode"), "overview", e.get("overview"), "path", e.get("filepath"), "runtime", e.get("runtime").asText(),
                            "type", "episode"));
                }
            }
            return page(p, episodes);
        });
        box.register("VideoLibrary.GetMovieCast", p -> {
            ArrayNode cast = Hosts.array();
            for (JsonNode c : find(p.has("idShow") ? "tvshows" : "movies", p, p.has("idShow") ? "idShow" : "idMovie").get("cast")) {
                cast.add(Hosts.obj("name", person(c.get(0).asText()), "localPath", "/people/" + c.get(0).asText() + ".jpg"));
            }
            return Hosts.obj("castList", cast);
        });
        box.register("VideoLibrary.IsFavoritesMovie", p -> Hosts.JSON.valueToTree(isFavorite(find("movies", p, "idMovie").get("id").asInt())));
        box.register("VideoLibrary.SetFavorite", p -> {
            int id = find("movies", p, "idMovie").get("id").asInt();
            ArrayNode favorites = (ArrayNode) Hosts.data.get("favorites");
            for (int i = favorites.size() - 1; i >= 0; i--) if (favorites.get(i).asInt() == id) favorites.remove(i);
            if (p.path("favorite").asBoolean()) favorites.add(id);
            return Hosts.obj("update", true);
        });
        box.register("VideoLibrary.SetMovieDetails", p -> {
            ObjectNode m = find("movies", p, "idMovie");
            if (p.has("title") && p.get("title").asText().trim().isEmpty()) throw new IllegalArgumentException("empty title");
            for (String k : new String[]{"title", "overview", "tags", "poster", "backdrop"}) {
                if (p.has(k)) m.put(k, p.get(k));
            }
            if (p.has("year")) m.put("release_date", p.get("year").asText() + m.get("release_date").asText().substring(4));
            return Hosts.obj("update", true);
        });
        box.register("VideoLibrary.GetMoviePictures", p -> {
            ObjectNode m = find("movies", p, "idMovie");
            ArrayNode posters = Hosts.array(), backdrops = Hosts.array();
            for (int i = 1; i <= 3; i++) {
                posters.add(Hosts.obj("imagePath", "/poster/" + m.get("vmdbid").asText() + "-" + i + ".jpg", "average", 9 - i));
                backdrops.add(Hosts.obj("imagePath", "/backdrop/" + m.get("vmdbid").asText() + "-" + i + ".jpg", "average", 9 - i));
            }
            return Hosts.obj("posterList", posters, "backdropList", backdrops);
        });
    }

    /** The box's library methods, and POST /api/upload?name=: the box keeps the picture under pictures/ and serves it under /download/. */
    static void installBox(BoxServer box, HttpServer server) {
        library(box);
        Map<String, byte[]> files = box.files;
        box.register("PictureLibrary.GetPictures", p -> {
            ArrayNode pictures = Hosts.array();
            for (String path : new java.util.TreeSet<>(files.keySet())) {
                if (path.startsWith("pictures/")) pictures.add(Hosts.obj("path", "/download/" + path,
                        "filename", path.substring(path.indexOf('-') + 1), "size", files.get(path).length));
            }
            return Hosts.obj("pictures", pictures);
        });
        server.createContext("/api/upload", ex -> {
            String name = Hosts.query(ex.getRequestURI().getRawQuery()).get("name");
            if (!"POST".equals(ex.getRequestMethod()) || name == null || name.isEmpty()) {
                Hosts.sendJson(ex, Hosts.obj("ret", false));
                return;
            }
            String path = "pictures/" + files.size() + "-" + name;
            files.put(path, ex.getRequestBody().readAllBytes());
            Hosts.sendJson(ex, Hosts.obj("ret", true, "upload", Hosts.obj("path", "/download/" + path)));
        });
    }

    private static boolean isFavorite(int id) {
        for (JsonNode f : Hosts.data.get("favorites")) if (f.asInt() == id) return true;
        return false;
    }

    private static int plays(int id) {
        int plays = 0;
        for (JsonNode h : Hosts.data.get("history")) if (h.get("movie").asInt() == id) plays++;
        return plays;
    }

    private static ObjectNode find(String kind, JsonNode p, String key) {
        ObjectNode found = Hosts.find(Hosts.data.get(kind), "id", p.path(key).asText());
        if (found == null) throw new IllegalArgumentException("no " + key + " " + p.path(key).asText());
        return found;
    }

    private static String person(String id) {
        return Hosts.find(Hosts.data.get("people"), "id", id).get("name").asText();
    }

    private static String join(JsonNode ids, String list, String key, String name) {
        List<String> names = new ArrayList<>();
        for (JsonNode id : ids) names.add(Hosts.find(Hosts.data.get(list), key, id.asText()).get(name).asText());
        return String.join(" / ", names);
    }

    private static List<ObjectNode> movies(BoxServer box, Predicate<JsonNode> which) {
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode m : Hosts.data.get("movies")) if (LocalRoutes.holds(box.self(), m) && which.test(m)) list.add(movie(m));
        list.sort(Comparator.comparing(m -> m.get("title").asText()));
        return list;
    }

    private static List<ObjectNode> shows(BoxServer box, Predicate<JsonNode> which) {
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode s : Hosts.data.get("tvshows")) if (LocalRoutes.holds(box.self(), s) && which.test(s)) list.add(show(s));
        return list;
    }

    /** A movie as the phone's MovieDetail reads it. */
    private static ObjectNode movie(JsonNode m) {
        String vmdbid = m.get("vmdbid").asText();
        ObjectNode meta = Hosts.obj("VideoResolution", m.get("resolution"), "FileSize", m.get("file_size"),
                "AudioLanguage", "eng / fre", "FileFormat", "mkv");
        return Hosts.obj("idMovie", m.get("id"), "idFile", m.get("fileid"), "title", m.get("title"),
                "overview", m.get("overview"), "year", Integer.parseInt(m.get("release_date").asText().substring(0, 4)),
                "rating", m.get("vote_average").asText(), "runtime", m.get("runtime").asText(), "path", m.get("filepath"),
                "poster", m.has("poster") ? m.get("poster").asText() : "/poster/" + vmdbid + ".jpg",
                "backdrop", m.has("backdrop") ? m.get("backdrop").asText() : "/backdrop/" + vmdbid + ".jpg",
                "genre", join(m.get("genres"), "genres", "id", "name"), "country", join(m.get("countries"), "countries", "iso_3166_1", "name"),
                "director", person(m.get("director").asText()), "metaTags", m.has("tags") ? m.get("tags").asText() : "",
                "strMediaId", vmdbid, "type", "movie", "meta", meta, "idLib", m.get("libid"));
    }

    private static ObjectNode show(JsonNode s) {
        return Hosts.obj("idMovie", s.get("id"), "title", s.get("title"), "overview", s.get("overview"),
                "year", s.get("year"), "rating", s.get("vote_average").asText(), "strMediaId", s.get("vmdbtvid"),
                "genre", join(s.get("genres"), "genres", "id", "name"), "poster", "/poster/tv-" + s.get("vmdbtvid").asText() + ".jpg",
                "type", "tvshow", "idLib", s.get("libid"));
    }

    /** sort {method, order}: addtime (order added), playcount (times in the play history), rating, else title; "descending" or ascending. */
    private static List<ObjectNode> sorted(List<ObjectNode> list, JsonNode sort) {
        String method = sort.path("method").asText();
        Comparator<ObjectNode> by = Comparator.comparing(m -> m.get("title").asText());
        if ("addtime".equals(method)) by = Comparator.comparingInt(m -> m.get("idMovie").asInt());
        else if ("rating".equals(method)) by = Comparator.comparingDouble(m -> m.get("rating").asDouble());
        else if ("playcount".equals(method)) by = Comparator.comparingInt(m -> plays(m.get("idMovie").asInt()));
        list.sort("descending".equals(sort.path("order").asText()) ? by.reversed() : by);
        return list;
    }

    private static ObjectNode limits(int start, int end, int total) {
        return Hosts.obj("start", start, "end", end, "total", total);
    }

    /** The part start..end of list, with the paging keys of BaseLocalResult. */
    private static ObjectNode page(JsonNode p, List<ObjectNode> list) {
        int start = Math.min(p.path("start").asInt(), list.size());
        int end = Math.min(p.has("end") ? p.get("end").asInt() : list.size(), list.size());
        ArrayNode part = Hosts.array();
        for (ObjectNode m : list.subList(start, Math.max(start, end))) part.add(m);
        return Hosts.obj("limits", limits(start, end, list.size()), "movieTotal", list.size(), "movieList", part);
    }
}
