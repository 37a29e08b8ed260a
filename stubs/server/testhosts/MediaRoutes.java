// Stand-in (test scope) for the hosts behind the phone's music, song catalogue and live channel screens
// (network.api.client.remote.ApiHelper): on each box replacement POST /api/fiio (the music player, from that box's
// own music where its entry has one, as box2's has: one message {"type":..} a call); on the first box POST
// /api/yc/command and GET /api/yc/now (songs requested for singing), GET
// /api/channel/groups, /api/channel/subs, /api/channel/list and POST /api/channel/play; on the cloud replacement the
// song catalogue /yc/categories, /yc/subjects, /yc/subject, /yc/songs, /yc/search. Answers are computed from
// Hosts.data's music, yc and channels, which the calls change (playing song, loves, settings, requests, channel).
package testhosts;

import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class MediaRoutes {
    private MediaRoutes() {
    }

    static void install() {
        CloudServer cloud = Hosts.cloud;
        cloud.route("/yc/categories", (q, b) -> {
            ArrayNode list = Hosts.array();
            int id = 1;
            for (JsonNode c : yc().get("categories")) {
                list.add(Hosts.obj("id", id++, "category_id", c.get("category_id"), "title", c.get("title"), "type", "song"));
            }
            return ycReply(Hosts.obj("list", list));
        });
        cloud.route("/yc/subjects", (q, b) -> {
            ArrayNode list = Hosts.array();
            int id = 1;
            for (JsonNode s : yc().get("subjects")) {
                list.add(Hosts.obj("id", id++, "subject_id", s.get("subject_id"), "title", s.get("title"), "cover_img", ""));
            }
            return ycReply(Hosts.obj("list", list));
        });
        cloud.route("/yc/subject", (q, b) -> {
            ObjectNode s = Hosts.find(yc().get("subjects"), "subject_id", q.get("subject_id"));
            if (s == null) throw new IllegalArgumentException("no subject " + q.get("subject_id"));
            ArrayNode list = Hosts.array();
            for (JsonNode c : s.get("children")) list.add(Hosts.obj("subject_id", c.get("subject_id"), "title", c.get("title")));
            return ycReply(Hosts.obj("list", list));
        });
        cloud.route("/yc/songs", (q, b) -> {
            JsonNode of = q.containsKey("category_id") ? Hosts.find(yc().get("categories"), "category_id", q.get("category_id"))
                    : subjectPart(q.get("subject_id"));
            if (of == null) throw new IllegalArgumentException("no song list " + q);
            ArrayNode list = Hosts.array();
            for (JsonNode id : of.get("songs")) list.add(ycSong(id.asText()));
            return ycReply(Hosts.obj("total", list.size(), "last_page", 1, "list", list));
        });
        cloud.route("/yc/search", (q, b) -> {
            String word = q.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
            ArrayNode songs = Hosts.array();
            Set<String> singers = new LinkedHashSet<>();
            for (JsonNode s : yc().get("songs")) {
                String singer = s.get("singer_name").asText();
                if (singer.toLowerCase(Locale.ROOT).contains(word)) singers.add(singer);
                if (singer.toLowerCase(Locale.ROOT).contains(word) || s.get("song_name").asText().toLowerCase(Locale.ROOT).contains(word)) {
                    songs.add(s);
                }
            }
            ArrayNode found = Hosts.array();
            for (String singer : singers) found.add(Hosts.obj("singer_id", "s" + Math.abs(singer.hashCode()), "singer_name", singer));
            return ycReply(Hosts.obj("total_num", songs.size(), "singer_total", found.size(), "has_more", false,
                    "songs", songs, "singers", found));
        });
    }

    static void installBox(HttpServer server, String key) {
        box(server, "/api/fiio", (q, b) -> fiio((ObjectNode) Hosts.own(Hosts.data.get(key), "music"), b));
        if (!"box".equals(key)) return;
        box(server, "/api/yc/now", (q, b) -> ycReply(Hosts.obj("list", yc().get("requested"))));
        box(server, "/api/yc/command", (q, b) -> {
            String id = b.path("song").path("yc_song_id").asText();
            ArrayNode requested = (ArrayNode) yc().get("requested");
            if (!"add".equals(b.path("type").asText())) return Hosts.obj("return_code", 2, "return_msg", "unknown command");
            if (Hosts.find(yc().get("songs"), "yc_song_id", id) == null) return Hosts.obj("return_code", 1, "return_msg", "no song " + id);
            if (Hosts.find(requested, "yc_song_id", id) == null) requested.add(ycSong(id));
            return Hosts.obj("return_code", 0, "return_msg", "ok");
        });
        box(server, "/api/channel/groups", (q, b) -> {
            ArrayNode list = Hosts.array();
            for (JsonNode g : channels().get("groups")) {
                list.add(Hosts.obj("id", g.get("id"), "group_name", g.get("group_name"), "group_type", g.get("group_type"),
                        "create_time", 0, "deleted", 0, "has_sub", g.has("subs") ? 1 : 0));
            }
            return Hosts.obj("cscode", 0, "data", list);
        });
        box(server, "/api/channel/subs", (q, b) -> {
            ObjectNode g = Hosts.find(channels().get("groups"), "id", q.get("group_id"));
            if (g == null || !g.has("subs")) return Hosts.obj("cscode", 1, "msg", "no sub-groups in " + q.get("group_id"));
            return Hosts.obj("cscode", 0, "data", g.get("subs"));
        });
        box(server, "/api/channel/list", (q, b) -> {
            ArrayNode list = Hosts.array();
            for (JsonNode c : channels().get("list")) {
                if (c.get("group_id").asText().equals(q.get("group_id"))) list.add(c);
            }
            return Hosts.obj("cscode", 0, "data", Hosts.obj("start", 0, "len", list.size(), "total", list.size(), "list", list));
        });
        box(server, "/api/channel/play", (q, b) -> {
            ObjectNode c = Hosts.find(channels().get("list"), "channel_id", b.path("channel_id").asText());
            if (c == null) return Hosts.obj("cscode", 1, "msg", "no channel " + b.path("channel_id").asText());
            ((ObjectNode) channels()).put("playing", c.get("channel_id"));
            return Hosts.obj("cscode", 0, "data", c);
        });
    }

    /** A route of the box: query and JSON body (an empty object for GET) to the reply; a bad request is HTTP 400. */
    private static void box(HttpServer server, String path, CloudServer.Route route) {
        server.createContext(path, ex -> {
            JsonNode reply;
            try {
                String text = "POST".equals(ex.getRequestMethod()) ? Hosts.body(ex).trim() : "";
                JsonNode body = text.isEmpty() ? Hosts.object() : Hosts.JSON.readTree(text);
                Map<String, String> q = Hosts.query(ex.getRequestURI().getRawQuery());
                synchronized (Hosts.class) {
                    reply = route.call(q, body);
                }
            } catch (IOException | RuntimeException e) {
                Hosts.send(ex, 400, "text/plain", String.valueOf(e.getMessage()).getBytes());
                return;
            }
            Hosts.sendJson(ex, reply);
        });
    }

    // ---- the music player ----

    private static JsonNode fiio(ObjectNode music, JsonNode req) {
        String type = req.path("type").asText();
        ArrayNode rows = Hosts.array();
        switch (type) {
            case "songs":
                for (JsonNode s : songs(music, req.path("list").asText(), req.path("name").asText())) {
                    rows.add(Hosts.obj("id", s.get("id"), "title", s.get("title"), "artist", s.get("artist")));
                }
                return list(type, rows);
            case "playlists":
                for (JsonNode p : music.get("playlists")) {
                    rows.add(Hosts.obj("id", p.get("id"), "playlist_name", p.get("name"), "songCount", p.get("songs").size()));
                }
                return list(type, rows);
            case "artists":
            case "albums":
                String key = type.substring(0, type.length() - 1);
                Map<String, Integer> counts = new java.util.TreeMap<>();
                for (JsonNode s : music.get("songs")) counts.merge(s.get(key).asText(), 1, Integer::sum);
                counts.forEach((name, n) -> rows.add(Hosts.obj("name", name, "count", n)));
                return list(type, rows);
            case "favorites":
                int id = 1;
                for (JsonNode songId : music.get("favorites")) {
                    JsonNode s = song(music, songId.asInt());
                    rows.add(Hosts.obj("id", id++, "songId", songId, "songName", s.get("title"), "artistName", s.get("artist")));
                }
                return list(type, rows);
            case "getSetting":
            case "setSetting":
                ObjectNode settings = (ObjectNode) music.get("settings");
                String name = req.path("key").asText();
                if (!settings.has(name)) return Hosts.obj("type", name, "content", 0, "errCode", 1);
                if (type.equals("setSetting")) settings.put(name, req.path("value").asInt());
                return Hosts.obj("type", name, "content", settings.get(name), "errCode", 0);
            default:
                return player(music, type, req);
        }
    }

    /** play (song_id), pause, resume, love (song_id, love) or playInfo: the player's state after it. */
    private static JsonNode player(ObjectNode music, String type, JsonNode req) {
        ObjectNode playing = (ObjectNode) music.get("playing");
        ArrayNode favorites = (ArrayNode) music.get("favorites");
        int songId = req.path("song_id").asInt();
        if (type.equals("play")) {
            song(music, songId);
            Hosts.set(playing, "song_id", songId, "state", 1);
            ArrayNode recent = (ArrayNode) music.get("recent");
            remove(recent, songId);
            recent.insert(0, songId);
        } else if (type.equals("pause") && playing.get("state").asInt() == 1) {
            playing.put("state", 2);
        } else if (type.equals("resume") && playing.get("song_id").asInt() != 0) {
            playing.put("state", 1);
        } else if (type.equals("love")) {
            song(music, songId);
            remove(favorites, songId);
            if (req.path("love").asBoolean()) favorites.add(songId);
        } else if (!type.equals("playInfo") && !type.equals("pause") && !type.equals("resume")) {
            throw new IllegalArgumentException("unknown message " + type);
        }
        int current = playing.get("song_id").asInt();
        boolean loved = false;
        for (JsonNode f : favorites) loved |= f.asInt() == current;
        return Hosts.obj("type", "playInfo", "song", current == 0 ? "" : song(music, current).get("title").asText(),
                "love", loved, "state", playing.get("state"), "song_id", current);
    }

    private static Iterable<JsonNode> songs(ObjectNode music, String list, String name) {
        ArrayNode found = Hosts.array();
        if (list.equals("recent")) {
            for (JsonNode id : music.get("recent")) found.add(song(music, id.asInt()));
        } else if (list.equals("playlist")) {
            JsonNode p = Hosts.find(music.get("playlists"), "name", name);
            if (p == null) throw new IllegalArgumentException("no playlist " + name);
            for (JsonNode id : p.get("songs")) found.add(song(music, id.asInt()));
        } else if (list.equals("artist") || list.equals("album")) {
            for (JsonNode s : music.get("songs")) if (s.get(list).asText().equals(name)) found.add(s);
        } else if (list.equals("search")) {
            String word = name.toLowerCase(Locale.ROOT);
            for (JsonNode s : music.get("songs")) {
                String text = (s.get("title").asText() + "\n" + s.get("artist").asText() + "\n" + s.get("album").asText());
                if (text.toLowerCase(Locale.ROOT).contains(word)) found.add(s);
            }
        } else {
            throw new IllegalArgumentException("unknown list " + list);
        }
        return found;
    }

    private static JsonNode song(ObjectNode music, int id) {
        JsonNode s = Hosts.find(music.get("songs"), "id", String.valueOf(id));
        if (s == null) throw new IllegalArgumentException("no song " + id);
        return s;
    }

    private static void remove(ArrayNode ids, int id) {
        for (Iterator<JsonNode> it = ids.iterator(); it.hasNext(); ) if (it.next().asInt() == id) it.remove();
    }

    private static ObjectNode list(String type, ArrayNode rows) {
        return Hosts.obj("type", type, "total", rows.size(), "data", rows);
    }

    // ---- the song catalogue and the live channels ----

    private static JsonNode yc() {
        return Hosts.data.get("yc");
    }

    private static JsonNode channels() {
        return Hosts.data.get("channels");
    }

    private static ObjectNode ycReply(JsonNode data) {
        return Hosts.obj("return_code", 0, "return_msg", "ok", "data", data);
    }

    private static JsonNode ycSong(String id) {
        ObjectNode s = Hosts.find(yc().get("songs"), "yc_song_id", id);
        if (s == null) throw new IllegalArgumentException("no song " + id);
        return s;
    }

    private static JsonNode subjectPart(String id) {
        for (JsonNode s : yc().get("subjects")) {
            ObjectNode part = Hosts.find(s.get("children"), "subject_id", id);
            if (part != null) return part;
        }
        return null;
    }
}
