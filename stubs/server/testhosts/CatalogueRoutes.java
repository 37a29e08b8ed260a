// Stand-in (test scope) for the vendor cloud's catalogue as the phone front-end reads it through
// network.api.client.remote.ApiHelper: /phone/movies (filters, sort, paging), /phone/filters, /phone/series,
// /phone/moviedetail, /phone/search, /phone/searchweb, /phone/websearch, /phone/article, /phone/ads. Every answer is
// computed from Hosts.data (movies, genres, countries, people, collections, ads, searchwebs).
package testhosts;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;

public final class CatalogueRoutes {
    private CatalogueRoutes() {
    }

    static void install() {
        CloudServer cloud = Hosts.cloud;
        cloud.route("/phone/movies", (q, b) -> ok(page(sorted(movies(m -> matches(m, q)), q), q)));
        cloud.route("/phone/filters", (q, b) -> ok(filters()));
        cloud.route("/phone/series", (q, b) -> ok(page(inCollection(q.get("specialid")), q)));
        cloud.route("/phone/article", (q, b) -> ok(page(inCollection(q.get("id")), q)));
        cloud.route("/phone/moviedetail", (q, b) -> {
            ObjectNode m = Hosts.find(Hosts.data.get("movies"), "vmdbid", q.get("vmdbid"));
            if (m == null) throw new IllegalArgumentException("no movie " + q.get("vmdbid"));
            return ok(movie(m));
        });
        cloud.route("/phone/search", (q, b) -> ok(page(search(q.get("name")), q)));
        cloud.route("/phone/websearch", (q, b) -> ok(page(search(q.get("name")), q)));
        cloud.route("/phone/searchweb", (q, b) -> {
            ArrayNode list = Hosts.array();
            for (JsonNode w : Hosts.data.get("searchwebs")) {
                if (w.get("user_id").asText().equals(q.get("userid"))) {
                    list.add(Hosts.obj("id", w.get("id").asInt(), "user_id", w.get("user_id").asInt(),
                            "deleted", w.get("deleted").asInt(), "url", Hosts.cloudUrl() + w.get("url").asText()));
                }
            }
            return ok(list);
        });
        cloud.route("/phone/ads", (q, b) -> {
            ArrayNode list = Hosts.array();
            for (JsonNode ad : Hosts.data.get("ads")) {
                list.add(Hosts.obj("id", ad.get("id").asText(), "title", ad.get("title").asText(),
                        "image_url", cloud.fileUrl("/poster/" + ad.get("id").asText() + ".png"),
                        "content_url", articleUrl(ad.get("collection").asInt())));
            }
            return ok(Hosts.obj("list", list));
        });
    }

    /** The collections as articles: each a list of its movies at article_url. */
    static ArrayNode articles() {
        ArrayNode list = Hosts.array();
        for (JsonNode c : Hosts.data.get("collections")) {
            int id = c.get("id").asInt();
            list.add(Hosts.obj("id", id, "article_type", 0, "name", c.get("title").asText(),
                    "description", c.get("overview").asText(), "count", inCollection(String.valueOf(id)).size(),
                    "poster_path", Hosts.cloudUrl() + "/poster/collection-" + id + ".png", "article_url", articleUrl(id)));
        }
        return list;
    }

    private static String articleUrl(int collection) {
        return Hosts.cloudUrl() + "/phone/article?id=" + collection;
    }

    private static ObjectNode ok(JsonNode data) {
        return Hosts.obj("cscode", 0, "data", data);
    }

    private static List<JsonNode> movies(Predicate<JsonNode> filter) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode m : Hosts.data.get("movies")) if (filter.test(m)) list.add(m);
        return list;
    }

    private static List<JsonNode> inCollection(String id) {
        return movies(m -> m.get("collection").asText().equals(id));
    }

    private static List<JsonNode> search(String name) {
        String words = name == null ? "" : name.trim().toLowerCase();
        return movies(m -> !words.isEmpty() && (m.get("title").asText().toLowerCase().contains(words)
                || m.get("original_title").asText().toLowerCase().contains(words)));
    }

    /** The filter keys of the phone's filter head: countryGroups, genre, decades, formats; empty means any. */
    static boolean matches(JsonNode m, Map<String, String> q) {
        String country = q.get("countryGroups"), genre = q.get("genre"), decade = q.get("decades"), format = q.get("formats");
        if (country != null && !contains(m.get("countries"), country)) return false;
        if (genre != null && !contains(m.get("genres"), genre)) return false;
        if (decade != null && !(year(m) / 10 * 10 + "").equals(decade)) return false;
        return format == null || m.get("resolution").asText().equals(format);
    }

    private static boolean contains(JsonNode array, String value) {
        for (JsonNode v : array) if (v.asText().equals(value)) return true;
        return false;
    }

    private static int year(JsonNode m) {
        return Integer.parseInt(m.get("release_date").asText().substring(0, 4));
    }

    /** Sort codes of the filter head: 1 added (id), 3 released, 4 file size, 6 title; order 1 is descending. */
    private static List<JsonNode> sorted(List<JsonNode> list, Map<String, String> q) {
        String sort = q.getOrDefault("sort", "1");
        Comparator<JsonNode> by;
        if ("3".equals(sort)) by = Comparator.comparing(m -> m.get("release_date").asText());
        else if ("4".equals(sort)) by = Comparator.comparingLong(m -> m.get("file_size").asLong());
        else if ("6".equals(sort)) by = Comparator.comparing(m -> m.get("title").asText());
        else by = Comparator.comparingInt(m -> m.get("id").asInt());
        list.sort("1".equals(q.get("order")) ? by.reversed() : by);
        return list;
    }

    private static ObjectNode page(List<JsonNode> list, Map<String, String> q) {
        int start = Math.max(0, Integer.parseInt(q.getOrDefault("start", "0")));
        int len = Integer.parseInt(q.getOrDefault("len", "20"));
        ArrayNode items = Hosts.array();
        for (int i = start; i < Math.min(list.size(), start + len); i++) items.add(movie(list.get(i)));
        return Hosts.obj("start", start, "len", items.size(), "total", list.size(), "list", items);
    }

    private static ObjectNode filters() {
        ArrayNode countries = Hosts.array(), genres = Hosts.array(), decades = Hosts.array(), formats = Hosts.array();
        for (JsonNode c : Hosts.data.get("countries")) countries.add(pair(c.get("name").asText(), c.get("iso_3166_1").asText()));
        for (JsonNode g : Hosts.data.get("genres")) genres.add(pair(g.get("name").asText(), g.get("id").asText()));
        TreeSet<Integer> years = new TreeSet<>();
        TreeSet<String> resolutions = new TreeSet<>();
        for (JsonNode m : Hosts.data.get("movies")) {
            years.add(year(m) / 10 * 10);
            resolutions.add(m.get("resolution").asText());
        }
        for (int y : years) decades.add(pair(y + "s", String.valueOf(y)));
        for (String r : resolutions) formats.add(pair(r, r));
        return Hosts.obj("country_groups", countries, "genres", genres, "decades", decades, "formats", formats);
    }

    private static ObjectNode pair(String name, String value) {
        return Hosts.obj("name", name, "value", value);
    }

    private static ObjectNode movie(JsonNode m) {
        String poster = Hosts.cloudUrl() + "/poster/" + m.get("vmdbid").asText();
        ArrayNode genres = Hosts.array(), countries = Hosts.array(), cast = Hosts.array(), crew = Hosts.array();
        for (JsonNode g : m.get("genres")) {
            genres.add(Hosts.obj("id", g.asInt(), "name", Hosts.find(Hosts.data.get("genres"), "id", g.asText()).get("name").asText()));
        }
        for (JsonNode c : m.get("countries")) {
            countries.add(Hosts.obj("iso_3166_1", c.asText(),
                    "name", Hosts.find(Hosts.data.get("countries"), "iso_3166_1", c.asText()).get("name").asText()));
        }
        int order = 0;
        for (JsonNode c : m.get("cast")) {
            String id = c.get(0).asText();
            cast.add(Hosts.obj("id", id, "name", person(id), "character", c.get(1).asText(), "order", order++,
                    "profile_path", Hosts.cloudUrl() + "/poster/" + id + ".png"));
        }
        crew.add(Hosts.obj("id", m.get("director").asText(), "name", person(m.get("director").asText()), "job", "Director"));
        String resolution = m.get("resolution").asText();
        return Hosts.obj("id", m.get("id").asInt(), "vmdbid", m.get("vmdbid").asText(), "imdb_id", m.get("imdb_id").asText(),
                "title", m.get("title").asText(), "original_title", m.get("original_title").asText(),
                "overview", m.get("overview").asText(), "release_date", m.get("release_date").asText(),
                "vote_average", m.get("vote_average").asDouble(), "runtime", m.get("runtime").asInt(),
                "poster_path", poster + ".png", "backdrop_path", poster + "-backdrop.png",
                "fileid", m.get("fileid").asLong(), "filepath", m.get("filepath").asText(), "filekey", m.get("filekey").asText(),
                "file_size", m.get("file_size").asLong(), "genres", genres, "production_countries", countries,
                "credits", Hosts.obj("cast", cast, "crew", crew),
                "meta", Hosts.obj("4k", "2160p".equals(resolution) ? 1 : 0, "filekey", m.get("filekey").asText(),
                        "filesize", m.get("file_size").asLong(), "runtime", m.get("runtime").asInt()));
    }

    private static String person(String id) {
        return Hosts.find(Hosts.data.get("people"), "id", id).get("name").asText();
    }
}
