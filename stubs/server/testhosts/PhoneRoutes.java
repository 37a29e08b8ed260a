// Stand-in (test scope) for the phone front-end's part of the vendor's cloud and box (the hosts behind
// network.api.client.remote.ApiHelper): on the cloud replacement /phone/devices, /phone/localdevice, /phone/home,
// /phone/heartbeat, /phone/statistics, the push binding /push/bind; on the box replacement /api/deviceInfo. Answers come from Hosts.data and the
// hosts' live state (the box server running or not, the user paid or not).
package testhosts;

import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class PhoneRoutes {
    /** Statistics rows the app uploaded, in order. */
    public static final List<JsonNode> statistics = new ArrayList<>();
    /** Push bindings the app sent (deviceid, userid), in order. */
    public static final List<JsonNode> pushBindings = new java.util.concurrent.CopyOnWriteArrayList<>();

    private PhoneRoutes() {
    }

    static void install() {
        statistics.clear();
        CloudServer cloud = Hosts.cloud;
        cloud.route("/phone/devices", (q, b) -> {
            ObjectNode data = Hosts.object();
            ArrayNode list = data.putArray("list");
            if (isUser(q.get("userid"))) for (String box : new String[]{"box", "box2"}) list.add(device(box));
            Hosts.set(data, "start", 0, "len", list.size(), "total", list.size());
            return Hosts.obj("cscode", 0, "data", data);
        });
        cloud.route("/phone/localdevice", (q, b) -> isUser(q.get("userid"))
                ? Hosts.obj("code", 0, "result", deviceInfo("box")) : Hosts.obj("code", 1));
        cloud.route("/phone/home", (q, b) -> Hosts.obj("cscode", 0, "data", home()));
        cloud.route("/phone/heartbeat", (q, b) -> {
            ArrayNode servers = Hosts.array();
            if (isUser(q.get("userid"))) {
                JsonNode box = Hosts.data.get("box");
                servers.add(Hosts.obj("mac", box.get("MacAddress").asText(), "is_online", Hosts.box != null ? 1 : 0,
                        "is_expired", Hosts.isPaid() ? 0 : 1, "is_disk_full", box.get("freeSpace").asLong() <= 0 ? 1 : 0));
            }
            return Hosts.obj("movie_server", servers);
        });
        cloud.route("/phone/statistics", (q, b) -> {
            for (JsonNode row : b) statistics.add(row);
            return Hosts.obj("cscode", 0, "maxId", statistics.size(), "deleteResult", b.size());
        });
        pushBindings.clear();
        cloud.route("/push/bind", (q, b) -> {
            pushBindings.add(b);
            return Hosts.obj("cscode", 0);
        });
    }

    /** The box's own answer about itself, on its plain HTTP port. */
    static void installBox(HttpServer server, String key) {
        server.createContext("/api/deviceInfo", ex -> Hosts.sendJson(ex, Hosts.obj("code", 0, "result", deviceInfo(key))));
    }

    /** Stops the box replacement (the box goes off the network) or starts it again. */
    public static synchronized void setBoxOnline(boolean online) throws IOException {
        if (!online && Hosts.box != null) {
            Hosts.box.stop();
            Hosts.box = null;
        } else if (online && Hosts.box == null) {
            Hosts.box = new BoxServer("box", Hosts.BOX_PORT);
        }
    }

    private static boolean isUser(String id) {
        JsonNode u = Hosts.user();
        return id != null && (id.equals(u.get("uid").asText()) || id.equals(u.get("phone").asText()));
    }

    private static ObjectNode device(String key) {
        JsonNode box = Hosts.data.get(key);
        ObjectNode d = Hosts.object();
        for (String k : new String[]{"MacAddress", "DeviceName", "DeviceUuid", "ServiceName", "ServiceType", "Version",
                "Protocol", "Ip", "Port", "TcpPort", "VtxPort"}) d.put(k, box.get(k).asText());
        return Hosts.set(d, "Exist", true, "totalSpace", box.get("totalSpace").asLong(),
                "freeSpace", box.get("freeSpace").asLong(), "is_expired", Hosts.isPaid() ? 0 : 1,
                "disk_status", box.get("diskStatus").asInt() == 0 ? 2 : 1); // the phone reads 0 and 1 as "disk unavailable"
    }

    private static ObjectNode deviceInfo(String key) {
        JsonNode box = Hosts.data.get(key);
        return Hosts.obj("deviceIp", box.get("Ip").asText(), "deviceName", box.get("DeviceName").asText(),
                "deviceMac", box.get("MacAddress").asText(), "serverIp", box.get("Ip").asText(),
                "tcpPort", box.get("TcpPort").asText(), "vtxPort", box.get("VtxPort").asText(), "is_tv_install", true);
    }

    /** Banner (type 0) of the collections, the newest (1), the people (2), the best rated (5) and the collections (3). */
    private static ArrayNode home() {
        List<JsonNode> movies = new ArrayList<>();
        Hosts.data.get("movies").forEach(movies::add);
        ArrayNode rows = Hosts.array();
        movies.sort(Comparator.comparing((JsonNode m) -> m.get("release_date").asText()).reversed());
        ArrayNode latest = Hosts.array();
        for (JsonNode m : movies) latest.add(movie(m));
        rows.add(Hosts.obj("type", 0, "name", "Featured", "homepageUrl", Hosts.cloudUrl() + "/phone/movies",
                "articleDetails", CatalogueRoutes.articles()));
        rows.add(Hosts.obj("type", 1, "name", "Latest", "movieDetails", latest));
        ArrayNode people = Hosts.array();
        for (JsonNode p : Hosts.data.get("people")) {
            people.add(Hosts.obj("name", p.get("name").asText(), "poster_path",
                    Hosts.cloudUrl() + "/poster/" + p.get("id").asText() + ".png"));
        }
        rows.add(Hosts.obj("type", 2, "name", "Stars", "seriesDetail", people));
        movies.sort(Comparator.comparing((JsonNode m) -> m.get("vote_average").asDouble()).reversed());
        ArrayNode best = Hosts.array();
        for (JsonNode m : movies) best.add(movie(m));
        rows.add(Hosts.obj("type", 5, "name", "Top rated", "movieDetails", best));
        ArrayNode series = Hosts.array();
        for (JsonNode a : CatalogueRoutes.articles()) {
            series.add(Hosts.obj("specialid", a.get("id").asInt(), "name", a.get("name").asText(),
                    "count", a.get("count").asInt(), "poster_path", a.get("poster_path").asText()));
        }
        rows.add(Hosts.obj("type", 3, "name", "Collections", "seriesDetail", series));
        return rows;
    }

    private static String poster(JsonNode m) {
        return Hosts.cloudUrl() + "/poster/" + m.get("vmdbid").asText() + ".png";
    }

    private static ObjectNode movie(JsonNode m) {
        return Hosts.obj("id", m.get("id").asInt(), "vmdbid", m.get("vmdbid").asText(), "title", m.get("title").asText(),
                "vote_average", m.get("vote_average").asDouble(), "poster_path", poster(m),
                "meta", Hosts.obj("4k", "2160p".equals(m.get("resolution").asText()) ? 1 : 0));
    }
}
