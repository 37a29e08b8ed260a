// Stand-in (test scope) for the vendor's cloud, one HTTP server on a free port of 127.0.0.1:
//  /media/<action>  the "cserv" API (replies {"result":{"cscode":"0",...}}, paging TotalCount/OriStart/OriCount),
//  /clib/<action>   the movie catalogue (raw replies, paging total/start/len),
//  /users/..., /user_accesstokens/...  the device/user host (phone sign-in, e-mail codes, sign-out, VIP expiration),
//  /native/...      the vendor's account, update and log service (reached by the JNIRenterixUtils shadow),
//  /sns/...         WeChat's web API (plain: refuses an empty app id), /poster/<name>.png placeholder images;
//  and, on a second port (fileUrl), the same images as files to download (the ads).
// Every answer is computed from Hosts.data and the state the calls change.
package testhosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

public class CloudServer {
    /** A route: query (decoded) and JSON body (null for GET) to the reply; IllegalArgumentException = error reply. */
    public interface Route {
        JsonNode call(Map<String, String> q, JsonNode body);
    }

    /** Thrown by a route to answer with another HTTP status than 200. */
    public static class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final HttpServer server;
    /** Answers file downloads as a file host does: header names cased as HTTP writes them, and byte ranges. HttpServer
     *  sends "Content-length", the desktop JDK's getHeaderFields() keeps a name as sent, and Aria looks up
     *  "Content-Length" there (Android's map ignores case): with no length, or with a whole file where it asked for
     *  a range, Aria's single buffered write is still unflushed when it checks the file, and the download fails. */
    private final ServerSocket files = new ServerSocket(0, 50, InetAddress.getByName(Hosts.HOST));
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new Random();
    /** Verification codes sent, by phone number. */
    public final Map<String, String> verifyCodes = new HashMap<>();
    /** WeChat access tokens issued before, to the WeChat user's unionid. */
    public final Map<String, String> weixinTokens = new HashMap<>();
    /** Sign-in sessions of the vendor's account service (native library), session id to user name. */
    public final Map<String, String> sessions = new HashMap<>();
    /** Log uploads received (the multipart bodies, as text). */
    public final List<String> logUploads = new ArrayList<>();
    /** The macaddress of the request being answered (routes run one at a time, under Hosts.class). */
    private static String requestMac;

    CloudServer() throws IOException {
        // ---- cserv: devices, libraries, play-to targets ----
        media("devicelist", (q, b) -> {
            ArrayNode list = Hosts.array();
            if (Hosts.user().get("userid").asText().equals(q.get("userid"))) {
                list.add(device(Hosts.data.get("box")));
                list.add(device(Hosts.data.get("box2")));
            }
            return Hosts.obj("subjects", list);
        });
        media("serverexist", (q, b) -> {
            ObjectNode r = Hosts.object();
            r.putObject("subjects").put("Exist", box().get("DeviceUuid").asText().equals(q.get("userid"))
                    || Hosts.data.get("box2").get("DeviceUuid").asText().equals(q.get("userid")));
            return r;
        });
        // the box that server_mac names lists its own TV: box 1 the data's "tv", box2 its receiver (Hosts.tv2)
        media("play_to_server", (q, b) -> {
            ArrayNode list = Hosts.array();
            JsonNode tv = Hosts.data.get("tv"), second = Hosts.data.get("box2");
            if (Hosts.data.get("box").get("MacAddress").asText().equalsIgnoreCase(q.get("server_mac"))) {
                ObjectNode t = list.addObject();
                for (String k : new String[]{"ip", "name", "port", "uuid", "version"}) t.put(k, tv.get(k).asText());
            } else if (second.get("MacAddress").asText().equalsIgnoreCase(q.get("server_mac"))) {
                ObjectNode t = list.addObject();
                t.put("ip", second.get("Ip").asText());
                t.put("name", second.get("DeviceName").asText() + " TV");
                t.put("port", String.valueOf(Hosts.TV_PORT));
                t.put("uuid", second.get("DeviceUuid").asText() + "-tv");
                t.put("version", tv.get("version").asText());
            }
            return Hosts.obj("serverlist", list);
        });
        media("libraries", (q, b) -> {
            ArrayNode list = Hosts.array();
            for (JsonNode lib : box().get("libraries")) {
                ObjectNode l = list.addObject();
                l.putAll((ObjectNode) lib);
                // this list's IsCustomLib is read as "smart classify" (SelveVelMode.MediaLibrary(node, true))
                l.put("IsCustomLib", !lib.get("IsCustomLib").getBooleanValue());
                int id = lib.get("LibraryId").getIntValue();
                int movies = inLibrary(Hosts.data.get("movies"), id).size();
                List<JsonNode> shows = inLibrary(Hosts.data.get("tvshows"), id);
                int episodes = 0;
                for (JsonNode s : shows) for (JsonNode season : s.get("seasons")) episodes += season.get("episodes").size();
                ObjectNode c = l.putObject("FileClassify");
                c.put("TotalCount", movies + episodes);
                c.put("MovieFiles", movies);
                c.put("TvShows", shows.size());
                c.put("TvFiles", episodes);
            }
            return Hosts.obj("subjects", list);
        });
        media("settings", (q, b) -> {
            ObjectNode s = Hosts.find(Hosts.data.get("settings"), "key_", q.get("key_"));
            if (s == null) throw new IllegalArgumentException("no setting " + q.get("key_"));
            ObjectNode r = Hosts.object();
            ObjectNode sub = r.putObject("subjects");
            sub.putAll(s);
            sub.put("userid", Hosts.user().get("userid").asText());
            sub.put("macaddress", box().get("MacAddress").asText());
            return r;
        });
        // ---- cserv: home areas and lists of the box's library ----
        media("home_page", (q, b) -> areas(false));
        media("local_home_page", (q, b) -> areas(true));
        media("getallmedia", (q, b) -> paged(sets(views(filter(onBox(Hosts.data.get("movies")), q)), q), q, "count"));
        media("movie_filter/get", (q, b) -> paged(sets(views(filter(onBox(Hosts.data.get("movies")), q)), q), q, "count"));
        // a smart-classify library (not a custom one) sorts every show of the box into it
        media("tvshows", (q, b) -> {
            JsonNode lib = Hosts.find(box().get("libraries"), "LibraryId", q.get("libraryid"));
            boolean smart = lib != null && !lib.get("IsCustomLib").getBooleanValue();
            return paged(tvViews(smart ? list(onBox(Hosts.data.get("tvshows"))) : inLibrary(Hosts.data.get("tvshows"), num(q, "libraryid", 0))), q, "count");
        });
        media("recommend", (q, b) -> {
            JsonNode of = Hosts.find(Hosts.data.get("movies"), "vmdbid", q.get("vmdbid"));
            if (of == null) throw new IllegalArgumentException("no movie " + q.get("vmdbid"));
            List<JsonNode> like = new ArrayList<>();
            for (JsonNode m : Hosts.data.get("movies")) {
                if (m != of && shares(m.get("genres"), of.get("genres"))) like.add(m);
            }
            // 1: a film the asking box holds (opened by its file), 0: one to download (opened by its cloudId)
            List<JsonNode> views = views(like);
            JsonNode box = box();
            for (int i = 0; i < like.size(); i++) {
                boolean held = LocalRoutes.holds(box, like.get(i));
                ((ObjectNode) views.get(i)).put("recommendType", held ? 1 : 0);
                if (!held) Hosts.set((ObjectNode) views.get(i), "cloudId", like.get(i).get("id").asText(), "file", "", "idFile", 0);
            }
            return paged(views, q, "count");
        });
        media("movie_filter_condition/get", (q, b) -> Hosts.obj("subjects", conditions(num(q, "libraryid", 0))));
        media("moviedetail", (q, b) -> Hosts.obj("subjects", view(movieByFile(q.get("fileid")))));
        media("collectiondetail", (q, b) -> Hosts.obj("subjects", collection(q.get("collectionid"), onBox(Hosts.data.get("movies")))));
        media("tv_detail", (q, b) -> Hosts.obj("subjects", tvView(show(q.get("vmdbtvid")))));
        media("tv_season_detail", (q, b) -> Hosts.obj("subjects", seasons(show(q.get("vmdbtvid")))));
        media("search", (q, b) -> {
            String name = q.getOrDefault("name", "").toLowerCase(Locale.ROOT);
            String scope = q.getOrDefault("scope", "all");
            ArrayNode list = Hosts.array();
            if (!"tvshow".equals(scope)) {
                for (JsonNode m : onBox(Hosts.data.get("movies"))) {
                    if (m.get("title").asText().toLowerCase(Locale.ROOT).contains(name)) list.add(Hosts.set(view(m), "type", "movie"));
                }
            }
            if (!"movie".equals(scope)) {
                for (JsonNode s : onBox(Hosts.data.get("tvshows"))) {
                    if (s.get("title").asText().toLowerCase(Locale.ROOT).contains(name)) list.add(Hosts.set(tvView(s), "type", "tvshow"));
                }
            }
            return Hosts.obj("subjects", list);
        });
        // ---- cserv: history and favorites ----
        media("playrecords", (q, b) -> {
            List<JsonNode> list = new ArrayList<>();
            for (JsonNode h : Hosts.data.get("history")) {
                ObjectNode v = view(Hosts.find(Hosts.data.get("movies"), "id", h.get("movie").asText()));
                v.put("position", h.get("position").getIntValue());
                v.put("play_time", h.get("time").asText());
                list.add(v);
            }
            return paged(list, q, "count");
        });
        media("favorite", (q, b) -> {
            List<JsonNode> list = new ArrayList<>();
            for (JsonNode id : Hosts.data.get("favorites")) list.add(Hosts.find(Hosts.data.get("movies"), "id", id.asText()));
            return paged(views(list), q, "count");
        });
        media("judgefavourite", (q, b) -> {
            ObjectNode r = Hosts.object();
            r.putObject("subjects").put("IsFavorite", isFavorite(movieByFile(q.get("fileid"))));
            return r;
        });
        media("savefavorite", (q, b) -> {
            JsonNode m = movieByFile(b.path("fileid").asText());
            if (!isFavorite(m)) ((ArrayNode) Hosts.data.get("favorites")).add(m.get("id").getIntValue());
            return Hosts.object();
        });
        media("cancelfavorite", (q, b) -> {
            JsonNode m = movieByFile(b.path("fileid").asText());
            remove((ArrayNode) Hosts.data.get("favorites"), n -> n.asText().equals(m.get("id").asText()));
            return Hosts.object();
        });
        media("deletemovie", (q, b) -> {
            for (JsonNode s : b.path("subjects")) {
                JsonNode m = movieByFile(s.path("fileid").asText());
                remove((ArrayNode) Hosts.data.get("movies"), n -> n == m);
                remove((ArrayNode) Hosts.data.get("favorites"), n -> n.asText().equals(m.get("id").asText()));
                remove((ArrayNode) Hosts.data.get("history"), n -> n.get("movie").asText().equals(m.get("id").asText()));
            }
            return Hosts.object();
        });
        media("delete_tv", (q, b) -> {
            JsonNode show = show(b.path("vmdbtvid").asText());
            int season = b.path("season").getIntValue();
            if (!remove((ArrayNode) show.get("seasons"), n -> n.get("season").getIntValue() == season)) {
                throw new IllegalArgumentException("no season " + season);
            }
            return Hosts.object();
        });
        // ---- cserv: downloads on the box ----
        media("downloadinfo", (q, b) -> {
            List<JsonNode> list = new ArrayList<>();
            String done = q.get("donestate");
            for (JsonNode d : downloads()) {
                boolean finished = d.get("leftUntilDone").getLongValue() == 0;
                // donestate as the download screen sends it: "done"/"notdone"/"all" (or 1/0)
                boolean onlyDone = "1".equals(done) || "done".equals(done), onlyUndone = "0".equals(done) || "notdone".equals(done);
                if (onlyDone && !finished || onlyUndone && finished) continue;
                list.add(torrent(d));
            }
            ObjectNode r = paged(list, q, "count");
            // disk space in MB, as the download screen reads it
            r.put("totalSpace", box().get("totalSpace").getLongValue() / (1024 * 1024));
            r.put("freeSpace", box().get("freeSpace").getLongValue() / (1024 * 1024));
            r.put("diskStatus", box().get("diskStatus").getIntValue());
            return r;
        });
        media("downloadcommand", (q, b) -> {
            downloadCommand(b.path("CommandType").asText(), b.path("params"));
            return Hosts.object();
        });
        media("diskstatus", (q, b) -> {
            if (box().get("diskStatus").getIntValue() != 0) throw new IllegalArgumentException("disk not available");
            return status(box().get("freeSpace").getLongValue() > 0 ? "normal" : "full");
        });
        media("downloadfilestatus", (q, b) -> {
            JsonNode m = Hosts.find(Hosts.data.get("movies"), "filekey", q.get("filekey"));
            return status(state(m == null ? Hosts.find(downloads(), "season", q.get("filekey"))
                    : Hosts.find(downloads(), "movie", m.get("id").asText())));
        });
        media("specialstatus", (q, b) -> {
            String state = "downloaded";
            for (JsonNode m : collection(q.get("specialid"), Hosts.data.get("movies")).get("movies")) {
                String one = state(Hosts.find(downloads(), "movie", m.get("id").asText()));
                if (!one.equals("downloaded")) state = state.equals("downloading") || one.equals("downloading") ? "downloading" : one;
            }
            return status(state);
        });
        // ---- clib: the catalogue ----
        clib("videos", (q, b) -> {
            String name = q.getOrDefault("name", "").toLowerCase(Locale.ROOT);
            List<JsonNode> list = new ArrayList<>();
            for (JsonNode m : Hosts.data.get("movies")) {
                if (m.get("title").asText().toLowerCase(Locale.ROOT).contains(name)) list.add(view(m));
            }
            return paged(list, q, "len");
        });
        clib("videos/get", (q, b) -> single(view(Hosts.find(need(Hosts.data.get("movies"), "id", q.get("id")), "id", q.get("id")))));
        clib("movie_filter/index", (q, b) -> paged(views(filter(Hosts.data.get("movies"), q)), q, "len"));
        clib("movie_filter_condition/index", (q, b) -> single(conditions(0)));
        clib("video_collections", (q, b) -> {
            List<JsonNode> list = new ArrayList<>();
            for (JsonNode c : Hosts.data.get("collections")) list.add(collection(c.get("id").asText(), Hosts.data.get("movies")));
            return paged(list, q, "len");
        });
        clib("video_collections/get", (q, b) -> single(collection(q.get("id"), Hosts.data.get("movies"))));
        clib("tvs", (q, b) -> paged(tvViews(inLibrary(Hosts.data.get("tvshows"), 0)), q, "len"));
        clib("tvs/get", (q, b) -> {
            JsonNode show = show(q.get("vmdbtvid"));
            if (q.containsKey("episode")) {
                for (JsonNode s : seasons(show)) {
                    if (!s.get("seasonNumber").asText().equals(q.get("season"))) continue;
                    JsonNode e = Hosts.find(s.get("episodes"), "episode", q.get("episode"));
                    if (e != null) return single(e);
                }
                throw new IllegalArgumentException("no episode " + q.get("season") + "x" + q.get("episode"));
            }
            ObjectNode v = tvView(show);
            v.put("seasons", seasons(show));
            return single(v);
        });
        clib("push/activedownload", (q, b) -> {
            String type = b.path("type").asText(), id = b.path("videos_id").asText();
            if (type.equals("subject")) {
                for (JsonNode m : collection(id, Hosts.data.get("movies")).get("movies")) download(Hosts.find(Hosts.data.get("movies"), "id", m.get("id").asText()), null);
            } else if (type.equals("tv")) {
                JsonNode show = Hosts.find(need(Hosts.data.get("tvshows"), "id", id), "id", id);
                for (JsonNode season : seasons(show)) {
                    if (season.get("seasonNumber").asText().equals(b.path("season").asText())) download(null, season);
                }
            } else {
                download(Hosts.find(need(Hosts.data.get("movies"), "id", id), "id", id), null);
            }
            return Hosts.obj("cscode", 0);
        });
        // ---- device/user host ----
        routes.put("/user_accesstokens/send_verifycode", (q, b) -> {
            if (b.has("email")) {
                // e-mail registration: a code for the address, for the box whose code was scanned if a mac is given
                String mac = b.path("mac").asText();
                if (!mac.isEmpty() && !mac.equalsIgnoreCase(box().get("MacAddress").asText())) return error("unknown box " + mac);
                String code = String.format("%06d", random.nextInt(1000000));
                verifyCodes.put(b.path("email").asText(), code);
                return Hosts.obj("result", Hosts.obj("email", b.path("email").asText()));
            }
            String phone = b.path("phone").asText();
            if (!phone.equals(Hosts.user().get("phone").asText())) return error("phone not registered");
            String code = String.format("%06d", random.nextInt(1000000));
            verifyCodes.put(phone, code);
            return Hosts.obj("result", Hosts.obj("phone", phone));
        });
        routes.put("/user_accesstokens/login_with_phone_verifycode", (q, b) -> {
            String code = verifyCodes.get(b.path("phone").asText());
            if (code == null || !code.equals(b.path("code").asText())) return error("verify code is wrong");
            verifyCodes.remove(b.path("phone").asText());
            return Hosts.obj("result", phoneInfo());
        });
        routes.put("/user_accesstokens/check_verifycode", (q, b) -> {
            String code = verifyCodes.get(b.path("email").asText());
            if (code == null || !code.equals(b.path("code").asText())) return error("verify code is wrong");
            return Hosts.obj("result", Hosts.obj("email", b.path("email").asText()));
        });
        routes.put("/user_accesstokens/logout", (q, b) -> {
            if (!b.path("token").asText().equals(Hosts.user().path("token").asText())) return error("token is invalid");
            Hosts.user().remove("token");
            return Hosts.obj("result", Hosts.object());
        });
        routes.put("/user_accesstokens/get_weixin_hash", (q, b) -> {
            String hash = Long.toHexString(random.nextLong());
            Hosts.user().put("weixin_hash", hash);
            return Hosts.obj("result", Hosts.obj("hash", hash));
        });
        routes.put("/user_accesstokens/login_with_phone_weixin", (q, b) -> {
            if (!b.path("hash").asText().equals(Hosts.user().path("weixin_hash").asText())) return error("hash is wrong");
            if (!b.path("openid").asText().equals(Hosts.user().path("openid").asText())) return error("openid未绑定");
            return Hosts.obj("result", phoneInfo());
        });
        routes.put("/users/get_expiration", (q, b) -> {
            if (!Hosts.user().get("userid").asText().equals(q.get("userid"))) return error("no user " + q.get("userid"));
            ObjectNode d = Hosts.object();
            for (String k : new String[]{"expiration", "expiration_4k", "wx_nickname", "wx_avatar"}) d.put(k, Hosts.user().get(k).asText());
            d.put("mac", q.get("mac"));
            d.put("server_time", Hosts.date(System.currentTimeMillis()));
            ObjectNode r = Hosts.obj("cscode", 0);
            r.put("data", d);
            return r;
        });
        // ---- the vendor's account, update and log service that the native library talks to ----
        routes.put("/native/login", (q, b) -> {
            JsonNode a = Hosts.find(Hosts.data.get("accounts"), "username", q.get("username"));
            if (a == null) a = Hosts.find(Hosts.data.get("accounts"), "email", q.get("username"));
            if (a == null || !a.get("password_md5").asText().equalsIgnoreCase(q.get("password"))) {
                throw new HttpError(401, "wrong user name or password");
            }
            return session(a);
        });
        routes.put("/native/login_session", (q, b) -> {
            String name = sessions.get(q.get("sessionid"));
            if (name == null) throw new HttpError(401, "session expired");
            return session(Hosts.find(Hosts.data.get("accounts"), "username", name));
        });
        routes.put("/native/register", (q, b) -> {
            String name = q.getOrDefault("username", ""), email = q.getOrDefault("email", ""), pass = q.getOrDefault("password", "");
            ArrayNode accounts = (ArrayNode) Hosts.data.get("accounts");
            int status = Hosts.find(accounts, "username", name) != null ? 0 : Hosts.find(accounts, "email", email) != null ? 1
                    : name.isEmpty() || pass.isEmpty() || !email.contains("@") ? 2 : 7;
            if (status == 7) accounts.add(Hosts.obj("username", name, "email", email, "password_md5", pass, "portrait", ""));
            return Hosts.obj("status", status);
        });
        routes.put("/native/check_version", (q, b) -> {
            JsonNode latest = null;
            for (JsonNode r : Hosts.data.get("releases")) {
                if (!r.get("clientType").asText().equals(q.get("client_type"))) continue;
                if (r.get("beta").getBooleanValue() && !"true".equals(q.get("debug"))) continue;
                if (latest == null || r.get("versionCode").getIntValue() > latest.get("versionCode").getIntValue()) latest = r;
            }
            if (latest == null) throw new HttpError(404, "no release for " + q.get("client_type"));
            byte[] apk = apk(latest);
            return Hosts.obj("versionCode", latest.get("versionCode"), "versionName", latest.get("versionName"),
                    "changeLog", latest.get("changeLog"), "beta", latest.get("beta"), "size", apk.length, "hash", md5(apk),
                    "url", "http://" + Hosts.HOST + ":" + port() + "/native/download/" + latest.get("versionCode").asText() + ".apk");
        });
        routes.put("/native/send_log", (q, b) -> {
            throw new HttpError(405, "POST multipart only");
        });
        // ---- WeChat's web API: without an app id every call is refused, as WeChat does ----
        for (String path : new String[]{"/sns/oauth2/access_token", "/sns/oauth2/refresh_token", "/sns/auth", "/sns/userinfo"}) {
            // Apart from an empty or "null" app id, each call here gets errcode 40001. WeChat
            // itself answers a valid app id, secret and code at /sns/oauth2/access_token with an
            // access token and openid. No call here ever returns that; the only tokens honoured
            // are those already in weixinTokens, by the two routes below.
            routes.put(path, (q, b) -> {
                String appid = q.get("appid");
                if (q.containsKey("appid") && (appid.isEmpty() || "null".equals(appid))) {
                    return Hosts.obj("errcode", 40013, "errmsg", "invalid appid");
                }
                return Hosts.obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid");
            });
        }
        // an access token WeChat gave earlier (weixinTokens) is checked and answers for its user without the app id
        Route auth = routes.get("/sns/auth"), userinfo = routes.get("/sns/userinfo");
        routes.put("/sns/auth", (q, b) -> weixinTokens.containsKey(q.get("access_token"))
                ? Hosts.obj("errcode", 0, "errmsg", "ok") : auth.call(q, b));
        // The profile is fixed: nickname "WeChat user", sex 0, empty province, city, country and
        // headimgurl, the openid echoed from the query, and the unionid taken from weixinTokens.
        // WeChat's /sns/userinfo instead returns the user's own profile.
        routes.put("/sns/userinfo", (q, b) -> weixinTokens.containsKey(q.get("access_token"))
                ? Hosts.set(Hosts.obj("openid", q.get("openid"), "unionid", weixinTokens.get(q.get("access_token")), "nickname", "WeChat user",
                        "sex", 0, "province", "", "city", "", "country", "", "headimgurl", ""), "privilege", Hosts.array())
                : userinfo.call(q, b));
        server = HttpServer.create(new InetSocketAddress(Hosts.HOST, 0), 0);
        server.createContext("/", this::handle);
        server.start();
        Thread t = new Thread(this::serveFiles, "cloud-files");
        t.setDaemon(true);
        t.start();
    }

    /** URL of a /poster/ image as a file to download. */
    public String fileUrl(String path) {
        return "http://" + Hosts.HOST + ":" + files.getLocalPort() + path;
    }

    private void serveFiles() {
        while (!files.isClosed()) {
            try (Socket s = files.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                String path = in.readLine().split(" ")[1];
                String range = null;
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("range: bytes=")) range = line.substring(13);
                }
                byte[] png = Hosts.png(Hosts.colour(path), 20, 30);
                // a range request ("from-" or "from-to") gets that part, as a file host answers it
                int from = range == null ? 0 : Integer.parseInt(range.split("-")[0]);
                int to = range == null || range.endsWith("-") ? png.length - 1
                        : Math.min(png.length - 1, Integer.parseInt(range.split("-")[1]));
                OutputStream out = s.getOutputStream();
                out.write(((range == null ? "HTTP/1.1 200 OK" : "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes "
                        + from + "-" + to + "/" + png.length) + "\r\nContent-Type: image/png\r\nContent-Length: "
                        + (to - from + 1) + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(png, from, to - from + 1);
            } catch (IOException | RuntimeException e) {
                // closed by stop(), or a request cut short
            }
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
        try {
            files.close();
        } catch (IOException ignored) {
        }
    }

    /** Adds (or replaces) a route; path like "/media/devicelist" or "/clib/videos". */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A cserv route: its payload goes into "result" with cscode "0"; an error gives cscode "1" and errormsg. */
    private void media(String action, Route payload) {
        routes.put("/media/" + action, (q, b) -> {
            ObjectNode r = Hosts.object();
            try {
                r.put("result", Hosts.set((ObjectNode) payload.call(q, b), "cscode", "0"));
            } catch (IllegalArgumentException e) {
                Hosts.set(r.putObject("result"), "cscode", "1", "errormsg", e.getMessage());
            }
            return r;
        });
    }

    private void clib(String action, Route route) {
        routes.put("/clib/" + action, route);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/poster/")) {
            Hosts.send(ex, 200, "image/png", Hosts.png(Hosts.colour(path), 20, 30));
            return;
        }
        if (path.startsWith("/native/download/")) {
            JsonNode r = Hosts.find(Hosts.data.get("releases"), "versionCode", path.replaceAll(".*/(\\d+)\\.apk$", "$1"));
            if (r == null) Hosts.send(ex, 404, "text/plain", new byte[0]);
            else Hosts.send(ex, 200, "application/vnd.android.package-archive", apk(r));
            return;
        }
        if (path.equals("/native/send_log") && "POST".equals(ex.getRequestMethod())) {
            String upload = Hosts.body(ex);
            boolean ok = upload.contains("name=\"username\"") && upload.contains("name=\"content\"");
            synchronized (Hosts.class) {
                if (ok) logUploads.add(upload);
            }
            Hosts.send(ex, ok ? 200 : 400, "application/json", Hosts.obj("ret", ok).toString().getBytes());
            return;
        }
        Route route = routes.get(path);
        if (route == null) {
            Hosts.send(ex, 404, "text/plain", ("no route " + path).getBytes());
            return;
        }
        JsonNode reply;
        try {
            String text = "POST".equals(ex.getRequestMethod()) ? Hosts.body(ex).trim() : "";
            JsonNode body = text.isEmpty() ? Hosts.object() : Hosts.JSON.readTree(text);
            synchronized (Hosts.class) {
                Map<String, String> q = Hosts.query(ex.getRequestURI().getRawQuery());
                requestMac = q.get("macaddress");
                reply = route.call(q, body);
            }
        } catch (HttpError e) {
            Hosts.send(ex, e.status, "application/json", error(e.getMessage()).toString().getBytes());
            return;
        } catch (RuntimeException e) {
            reply = error(String.valueOf(e.getMessage()));
        } catch (IOException e) {
            reply = error("bad request body: " + e.getMessage());
        }
        Hosts.sendJson(ex, reply);
    }

    private static ObjectNode error(String message) {
        ObjectNode r = Hosts.obj("cscode", 1, "msg", message);
        r.putObject("error").put("message", message);
        return r;
    }

    // ---- views of the data ----

    /** The box a cserv request names by its macaddress: the second box, else the first. */
    private static JsonNode box() {
        JsonNode second = Hosts.data.get("box2");
        return second.get("MacAddress").asText().equalsIgnoreCase(requestMac) ? second : Hosts.data.get("box");
    }

    /** The download list of the box a request names: box2 keeps its own. */
    private static ArrayNode downloads() {
        return Hosts.downloads(box());
    }

    private String url(String name) {
        return "http://" + Hosts.HOST + ":" + port() + "/poster/" + name + ".png";
    }

    private ObjectNode device(JsonNode box) {
        ObjectNode d = Hosts.object();
        for (String k : new String[]{"MacAddress", "DeviceName", "DeviceUuid", "ServiceName", "ServiceType", "Version",
                "Protocol", "Ip", "Port", "TcpPort", "VtxPort"}) {
            d.put(k, box.get(k).asText());
        }
        d.put("Exist", true);
        d.put("totalSpace", box.get("totalSpace").getLongValue());
        d.put("freeSpace", box.get("freeSpace").getLongValue());
        d.put("is_expired", Hosts.isPaid() ? 0 : 1);
        d.put("disk_status", box.get("diskStatus").getIntValue());
        return d;
    }

    private ObjectNode phoneInfo() {
        ObjectNode u = Hosts.user();
        String token = Long.toHexString(random.nextLong());
        u.put("token", token);
        ObjectNode p = Hosts.object();
        p.put("token", token);
        for (String k : new String[]{"uid", "userid", "username", "phone", "avatar", "wx_avatar", "wx_nickname"}) p.put(k, u.get(k).asText());
        ArrayNode bound = p.putArray("bind_openid");
        if (u.has("openid")) bound.add(u.get("openid").asText());
        return p;
    }

    private ObjectNode session(JsonNode account) {
        String id = Long.toHexString(random.nextLong());
        sessions.put(id, account.get("username").asText());
        return Hosts.obj("sessionid", id, "tokenid", Long.toHexString(random.nextLong()), "email", account.get("email"),
                "portrait", account.get("portrait"));
    }

    /** The package a release offers: placeholder bytes made from its version. */
    private static byte[] apk(JsonNode release) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 64; i++) b.append("placeholder package ").append(release.get("versionName").asText()).append('\n');
        return b.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Lower-case hex MD5 of the bytes (the hash a release states for its package). */
    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private ObjectNode areas(boolean local) {
        ArrayNode list = Hosts.array();
        for (JsonNode a : Hosts.data.get("homeAreas")) {
            boolean isLocal = a.get("area_type").asText().startsWith("area_local_");
            if (isLocal != local) continue;
            ObjectNode item = list.addObject();
            item.put("name", a.get("name").asText());
            item.put("area_type", a.get("area_type").asText());
            item.put("url", "http://" + Hosts.HOST + ":" + port() + (local ? "/media/" : "/clib/") + a.get("route").asText()
                    + "?area=" + a.get("area_type").asText() + (a.has("query") ? "&" + a.get("query").asText() : ""));
        }
        return Hosts.obj("subjects", list);
    }

    /** The keys every VideoModel.Item reads; image names the placeholder poster (backdrop: image + "-backdrop"). */
    private ObjectNode item(String title, String image, String summary, JsonNode file, JsonNode idFile) {
        return Hosts.obj("title", title, "poster", url(image), "posterPath", url(image), "thumbnail", url(image),
                "backdrop", url(image + "-backdrop"), "summary", summary, "plot", summary,
                "file", file == null ? "" : file.asText(), "idFile", idFile == null ? 0 : idFile.getIntValue());
    }

    /** A movie (VideoModel.MovieDetail, and CloudMovieDetail for the catalogue). */
    private ObjectNode view(JsonNode m) {
        String title = m.get("title").asText();
        int collection = m.get("collection").getIntValue();
        int inCollection = 0;
        for (JsonNode o : Hosts.data.get("movies")) if (collection > 0 && o.get("collection").getIntValue() == collection) inCollection++;
        ArrayNode directors = Hosts.array();
        directors.add(person(m.get("director").asText(), "Director", 0));
        ObjectNode meta = meta(m);
        // the catalogue's sources: the detail asks the box's download state by the first one's url (the file key)
        ArrayNode sources = Hosts.array();
        sources.addObject().put("url", m.get("filekey").asText());
        // runtime in seconds, as the app reads it (data.json keeps minutes)
        return Hosts.set(item(title, "movie-" + m.get("id").asText(), m.get("overview").asText(), m.get("filepath"), m.get("fileid")),
                "id", m.get("id").asText(), "name", title, "originalTitle", m.get("original_title"),
                "type", "movie", "videoType", 1, "vmdbId", m.get("vmdbid").asText(), "imdbId", m.get("imdb_id"),
                "year", Integer.parseInt(m.get("release_date").asText().substring(0, 4)), "releaseDate", m.get("release_date"),
                "runtime", m.get("runtime").getIntValue() * 60, "rating", m.get("vote_average"), "videoFormat", meta, "meta", meta,
                "size", m.get("file_size"), "fileKey", m.get("filekey"), "libraryId", m.get("libid"),
                "collectionId", collection, "collectionCount", inCollection, "isCollection", false,
                "genres", names("genres", "id", m.get("genres")), "countries", names("countries", "iso_3166_1", m.get("countries")),
                "cast", cast(m.get("cast"), "thumbnail"), "casts", cast(m.get("cast"), "image"), "directors", directors,
                "isFavorite", isFavorite(m), "sources", sources);
    }

    /** The file's format as the app's badges read it (VideoResolution, FileFormat, 3DType, VideoHDR, AudioCodec). */
    private static ObjectNode meta(JsonNode m) {
        return Hosts.obj("VideoResolution", m.get("resolution"), "FileFormat", "mkv", "3DType", "", "VideoHDR", "", "AudioCodec", "DTS-HD MA");
    }

    /** A set counts the movies of the box's own libraries; with collection=1, an entry that stands for a set of several is marked as the set. */
    private static List<JsonNode> sets(List<JsonNode> views, Map<String, String> q) {
        ArrayNode own = onBox(Hosts.data.get("movies"));
        for (JsonNode v : views) {
            int set = v.get("collectionId").getIntValue(), count = 0;
            for (JsonNode m : own) if (set > 0 && m.get("collection").getIntValue() == set) count++;
            ((ObjectNode) v).put("collectionCount", count);
            if (num(q, "collection", 0) > 0 && count > 1) ((ObjectNode) v).put("isCollection", true);
        }
        return views;
    }

    private List<JsonNode> views(List<JsonNode> movies) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode m : movies) list.add(view(m));
        return list;
    }

    /** Cast entries {name, character, order, and the image under imageKey ("thumbnail" for the box, "image" for the catalogue)}. */
    private ArrayNode cast(JsonNode cast, String imageKey) {
        ArrayNode list = Hosts.array();
        for (JsonNode c : cast) {
            ObjectNode p = person(c.get(0).asText(), c.get(1).asText(), list.size());
            if (!"thumbnail".equals(imageKey)) Hosts.set(p, imageKey, p.get("thumbnail"), "altImage", p.get("thumbnail"));
            list.add(p);
        }
        return list;
    }

    private ObjectNode person(String id, String role, int order) {
        return Hosts.obj("id", id, "name", Hosts.find(Hosts.data.get("people"), "id", id).get("name"), "character", role,
                "order", order, "thumbnail", url("person-" + id));
    }

    /** A TV show (VideoModel.TVShowDetail, CloudTvShowDetail). */
    private ObjectNode tvView(JsonNode s) {
        int episodes = 0;
        for (JsonNode season : s.get("seasons")) episodes += season.get("episodes").size();
        String title = s.get("title").asText();
        // a show's idFile is its vmdbtvid: the box screens open a show's detail (tv_detail, tv_season_detail) with it
        return Hosts.set(item(title, "tv-" + s.get("id").asText(), s.get("overview").asText(), null,
                        Hosts.JSON.getNodeFactory().numberNode(s.get("vmdbtvid").asInt())),
                "id", s.get("id").asText(), "name", title, "type", "tvshow", "videoType", 2,
                "vmdbtvid", s.get("vmdbtvid").asInt(), "vmdbTvId", s.get("vmdbtvid").asText(), "year", s.get("year"),
                "rating", s.get("vote_average"), "libraryId", s.get("libid"),
                "genres", names("genres", "id", s.get("genres")), "countries", names("countries", "iso_3166_1", s.get("countries")),
                "cast", cast(s.get("cast"), "thumbnail"), "casts", cast(s.get("cast"), "image"),
                "seasonCount", s.get("seasons").size(), "episodeCount", episodes);
    }

    private List<JsonNode> tvViews(List<JsonNode> shows) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode s : shows) list.add(tvView(s));
        return list;
    }

    /** The seasons of a show with their episodes (VideoModel.SeasonDetail/EpisodeDetail and the catalogue's forms). */
    private ArrayNode seasons(JsonNode show) {
        ArrayNode list = Hosts.array();
        String id = show.get("id").asText();
        for (JsonNode season : show.get("seasons")) {
            String n = season.get("season").asText();
            ArrayNode eps = Hosts.array();
            for (JsonNode e : season.get("episodes")) {
                // runtime in seconds, as for a movie
                eps.add(Hosts.set(item(e.get("title").asText(), "episode-" + e.get("fileid").asText(), e.get("overview").asText(),
                                e.get("filepath"), e.get("fileid")),
                        "episodeId", e.get("episode"), "episode", e.get("episode").asText(), "episodeNumber", e.get("episode").asText(),
                        "season", season.get("season"), "runtime", e.get("runtime").getIntValue() * 60, "rating", show.get("vote_average"),
                        "year", season.get("year").asText(), "vmdbTvId", show.get("vmdbtvid").asText(), "tvshowName", show.get("title"),
                        "cast", cast(show.get("cast"), "image")));
            }
            list.add(Hosts.set(item(season.get("title").asText(), "tv-" + id + "-s" + n, show.get("overview").asText(), null, null),
                    "number", season.get("season"), "seasonNumber", n, "seasonName", season.get("title"), "fileKey", "fk-tv-" + id + "-s" + n,
                    "vmdbtvid", show.get("vmdbtvid").asInt(), "vmdbTvId", show.get("vmdbtvid").asText(), "vtvId", id,
                    "year", season.get("year"), "totalEpisodes", eps.size(), "availableEpisodes", eps.size(),
                    "tvshowName", show.get("title"), "episodes", eps));
        }
        return list;
    }

    /** A collection with its movies among those given (VideoModel.MovieCollection, CollectionDetail). */
    private ObjectNode collection(String id, JsonNode of) {
        JsonNode c = Hosts.find(need(Hosts.data.get("collections"), "id", id), "id", id);
        ArrayNode movies = Hosts.array();
        for (JsonNode m : of) {
            // a set's movies carry their file's format under videoType (CollectionMovieAdapter's badges)
            if (m.get("collection").asText().equals(id)) movies.add(Hosts.set(view(m), "videoType", meta(m)));
        }
        return Hosts.set(item(c.get("title").asText(), "collection-" + id, c.get("overview").asText(), null, null),
                "id", id, "name", c.get("title"), "isCollection", true, "collectionCount", movies.size(), "movies", movies);
    }
    /** The names of the ids listed in an item, from data[list]. */
    private static ArrayNode names(String list, String key, JsonNode ids) {
        ArrayNode out = Hosts.array();
        for (JsonNode id : ids) out.add(Hosts.find(Hosts.data.get(list), key, id.asText()).get("name"));
        return out;
    }

    /** The filter lists offered: "All" (empty value, no filter), then what the movies of the library (0 = all) have; values are what filter() takes. */
    private ObjectNode conditions(int library) {
        TreeSet<String> genres = new TreeSet<>(), countries = new TreeSet<>(), formats = new TreeSet<>();
        TreeSet<Integer> years = new TreeSet<>(Comparator.reverseOrder());
        TreeSet<Integer> decades = new TreeSet<>(Comparator.reverseOrder());
        for (JsonNode m : inLibrary(Hosts.data.get("movies"), library)) {
            for (JsonNode g : m.get("genres")) genres.add(g.asText());
            for (JsonNode c : m.get("countries")) countries.add(c.asText());
            formats.add(m.get("resolution").asText());
            int year = Integer.parseInt(m.get("release_date").asText().substring(0, 4));
            years.add(year);
            decades.add(year / 10 * 10);
        }
        ObjectNode r = Hosts.object();
        ArrayNode g = r.putArray("genres");
        option(g, "All", "");
        for (String id : genres) option(g, Hosts.find(Hosts.data.get("genres"), "id", id).get("name").asText(), id);
        ArrayNode c = r.putArray("countries");
        option(c, "All", "");
        for (String iso : countries) option(c, Hosts.find(Hosts.data.get("countries"), "iso_3166_1", iso).get("name").asText(), iso);
        ArrayNode y = r.putArray("years");
        option(y, "All", "");
        for (int year : years) option(y, "" + year, "" + year);
        ArrayNode d = r.putArray("decades");
        option(d, "All", "");
        for (int decade : decades) option(d, decade + "s", "" + decade);
        ArrayNode f = r.putArray("formats");
        option(f, "All", "");
        for (String format : formats) option(f, format, format);
        r.putArray("mpaas");
        r.putArray("country_groups");
        return r;
    }

    private static void option(ArrayNode list, String name, String value) {
        Hosts.set(list.addObject(), "name", name, "value", value);
    }

    // ---- queries over the data ----

    /** Movies matching the query's libraryid, genre, country, year, decade, format, collection, cast, director, name; sorted. */
    private static List<JsonNode> filter(JsonNode movies, Map<String, String> q) {
        List<JsonNode> out = new ArrayList<>();
        java.util.Set<Integer> sets = new java.util.HashSet<>();
        for (JsonNode m : inLibrary(movies, num(q, "libraryid", 0))) {
            String year = m.get("release_date").asText().substring(0, 4);
            if (q.containsKey("genre") && !hasNamed(m.get("genres"), "genres", "id", q.get("genre"))) continue;
            if (q.containsKey("country") && !hasNamed(m.get("countries"), "countries", "iso_3166_1", q.get("country"))) continue;
            if (q.containsKey("year") && !year.equals(q.get("year"))) continue;
            if (q.containsKey("decade") && !year.substring(0, 3).equals(q.get("decade").substring(0, 3))) continue;
            if (q.containsKey("format") && !m.get("resolution").asText().equals(q.get("format"))) continue;
            // collection=1 asks for a movie set as one entry (the set's first movie stands for it)
            if (num(q, "collection", 0) > 0 && m.get("collection").getIntValue() > 0 && !sets.add(m.get("collection").getIntValue())) continue;
            if (q.containsKey("name") && !m.get("title").asText().toLowerCase(Locale.ROOT).contains(q.get("name").toLowerCase(Locale.ROOT))) continue;
            if (q.containsKey("director") && !person(m.get("director").asText(), q.get("director"))) continue;
            if (q.containsKey("cast")) {
                boolean found = false;
                for (JsonNode c : m.get("cast")) found |= person(c.get(0).asText(), q.get("cast"));
                if (!found) continue;
            }
            out.add(m);
        }
        String sort = q.getOrDefault("sort", "title");
        Comparator<JsonNode> by = "rating".equals(sort) ? Comparator.comparingDouble(m -> m.get("vote_average").getDoubleValue())
                : "year".equals(sort) || "release_date".equals(sort) || "dateadded".equals(sort)
                ? Comparator.comparing(m -> m.get("release_date").asText())
                : Comparator.comparing(m -> m.get("title").asText());
        String order = q.getOrDefault("order", "ascending");
        out.sort(order.startsWith("desc") ? by.reversed() : by);
        return out;
    }

    private static boolean hasNamed(JsonNode ids, String list, String key, String wanted) {
        for (JsonNode id : ids) {
            JsonNode n = Hosts.find(Hosts.data.get(list), key, id.asText());
            if (id.asText().equalsIgnoreCase(wanted) || n.get("name").asText().equalsIgnoreCase(wanted)) return true;
        }
        return false;
    }

    private static boolean person(String id, String wanted) {
        return id.equals(wanted) || Hosts.find(Hosts.data.get("people"), "id", id).get("name").asText().equalsIgnoreCase(wanted);
    }

    private static List<JsonNode> list(JsonNode items) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode i : items) out.add(i);
        return out;
    }

    private static List<JsonNode> inLibrary(JsonNode items, int library) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode i : items) if (library <= 0 || i.get("libid").getIntValue() == library) out.add(i);
        return out;
    }

    /** The items in the libraries of the box the request names. */
    private static ArrayNode onBox(JsonNode items) {
        JsonNode box = box();
        ArrayNode out = Hosts.array();
        for (JsonNode i : items) if (LocalRoutes.holds(box, i)) out.add(i);
        return out;
    }

    private static boolean shares(JsonNode a, JsonNode b) {
        for (JsonNode x : a) for (JsonNode y : b) if (x.asText().equals(y.asText())) return true;
        return false;
    }

    private static JsonNode movieByFile(String fileid) {
        return Hosts.find(need(Hosts.data.get("movies"), "fileid", fileid), "fileid", fileid);
    }

    private static JsonNode show(String vmdbtvid) {
        return Hosts.find(need(Hosts.data.get("tvshows"), "vmdbtvid", vmdbtvid), "vmdbtvid", vmdbtvid);
    }

    /** The list itself when it holds an item with key = value; else the caller gets an error reply. */
    private static JsonNode need(JsonNode list, String key, String value) {
        if (Hosts.find(list, key, String.valueOf(value)) == null) throw new IllegalArgumentException("no item with " + key + " " + value);
        return list;
    }

    private static boolean isFavorite(JsonNode m) {
        for (JsonNode id : Hosts.data.get("favorites")) if (id.asText().equals(m.get("id").asText())) return true;
        return false;
    }

    private static boolean remove(ArrayNode list, java.util.function.Predicate<JsonNode> which) {
        boolean removed = false;
        for (Iterator<JsonNode> it = list.iterator(); it.hasNext(); ) {
            if (which.test(it.next())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private static ObjectNode torrent(JsonNode d) {
        ObjectNode t = Hosts.object();
        boolean finished = d.get("leftUntilDone").getLongValue() == 0;
        for (String k : new String[]{"id", "status", "rateDownload", "rateUpload", "leftUntilDone", "sizeWhenDone"}) {
            t.put(k, d.get(k).asText());
        }
        t.put("hashString", d.get("hashString").asText());
        t.put("name", d.get("name").asText());
        t.put("error", d.has("error") ? d.get("error").asText() : "0");
        t.put("errorString", d.has("errorString") ? d.get("errorString").asText() : "");
        t.put("downloadDir", "/downloads");
        t.put("peersSending", "0".equals(d.get("status").asText()) ? "0" : "3");
        t.put("peersReceiving", "1");
        t.put("uploadratio", "0.1");
        t.put("poster", d.has("poster") ? d.get("poster").asText()
                : "http://" + Hosts.HOST + ":" + Hosts.cloud.port() + "/poster/movie-" + d.get("movie").asText() + ".png");
        // numbers, as TDDownloadModel.Torrent reads them: cloudStatus 0 is "still being prepared by the cloud"
        // (no action allowed), 1 a task the box has taken on
        t.put("cloudStatus", 1);
        t.put("isFinished", finished ? 1 : 0);
        return t;
    }

    /** Transmission-like states: 0 stopped, 4 downloading, 6 seeding (finished). */
    private static void downloadCommand(String type, JsonNode params) {
        ArrayNode downloads = downloads();
        TreeSet<String> ids = new TreeSet<>();
        for (JsonNode id : params.path("ids")) ids.add(id.asText());
        switch (type) {
            case "ClearHistoryDownload":
                remove(downloads, d -> d.get("leftUntilDone").getLongValue() == 0);
                return;
            case "StartTorrent":
            case "StartTorrentNow":
            case "StopTorrent":
                for (JsonNode d : downloads) {
                    if (!ids.contains(d.get("id").asText())) continue;
                    boolean finished = d.get("leftUntilDone").getLongValue() == 0;
                    ((ObjectNode) d).put("status", "StopTorrent".equals(type) ? 0 : finished ? 6 : 4);
                    if ("StopTorrent".equals(type)) ((ObjectNode) d).put("rateDownload", 0);
                    // a box starts a failed task anew
                    else Hosts.set((ObjectNode) d, "error", "0", "errorString", "");
                }
                return;
            case "RemoveTorrent":
                remove(downloads, d -> ids.contains(d.get("id").asText()));
                return;
            default:
                throw new IllegalArgumentException("unknown CommandType " + type);
        }
    }

    private static ObjectNode status(String status) {
        ObjectNode r = Hosts.object();
        r.putObject("subjects").put("Status", status);
        return r;
    }

    /** The catalogue's download state of a download entry (null: none). */
    private static String state(JsonNode d) {
        return d == null ? "undownloaded" : d.get("leftUntilDone").getLongValue() == 0 ? "downloaded" : "downloading";
    }

    /** Starts the download of a movie or of a TV season (once) on the box: an entry of its download list. */
    private static void download(JsonNode m, JsonNode season) {
        ArrayNode downloads = downloads();
        String key = m == null ? "season" : "movie", value = m == null ? season.get("fileKey").asText() : m.get("id").asText();
        if (Hosts.find(downloads, key, value) != null) return;
        ObjectNode d = downloads.addObject();
        int id = 1;
        for (JsonNode o : downloads) id = Math.max(id, o.path("id").getIntValue() + 1);
        long size = m == null ? 2000000000L * season.get("episodes").size() : m.get("file_size").getLongValue();
        d.put("id", id);
        d.put("hashString", Integer.toHexString(value.hashCode()));
        if (m == null) {
            d.put("name", season.get("tvshowName").asText() + " " + season.get("title").asText());
            d.put("season", value);
            d.put("poster", season.get("poster").asText());
        } else {
            d.put("name", m.get("title").asText() + " (" + m.get("release_date").asText().substring(0, 4) + ")");
            d.put("movie", m.get("id").getIntValue());
        }
        d.put("sizeWhenDone", size);
        d.put("leftUntilDone", size);
        d.put("status", 4);
        d.put("rateDownload", 0);
        d.put("rateUpload", 0);
    }

    /** A single clib item: {"cscode":0,"data":item}. */
    private static ObjectNode single(JsonNode item) {
        ObjectNode r = Hosts.obj("cscode", 0);
        r.put("data", item);
        return r;
    }

    /**
     * One page of a list, from "start" and the page size under sizeKey ("count" for cserv, "len" for clib; either is
     * taken). Paging goes both ways: TotalCount/OriStart/OriCount + subjects (cserv) and total/start/len +
     * data.list (clib).
     */
    private static ObjectNode paged(List<JsonNode> all, Map<String, String> q, String sizeKey) {
        int start = Math.max(0, num(q, "start", 0));
        int size = num(q, sizeKey, num(q, "count".equals(sizeKey) ? "len" : "count", all.size()));
        List<JsonNode> page = all.subList(Math.min(start, all.size()), Math.min(all.size(), start + Math.max(0, size)));
        ObjectNode r = Hosts.object();
        r.put("TotalCount", all.size());
        r.put("OriStart", start);
        r.put("OriCount", page.size());
        r.putArray("subjects").addAll(page);
        if ("len".equals(sizeKey)) {
            r.remove("subjects");
            r.put("cscode", 0);
            r.put("total", all.size());
            r.put("start", start);
            r.put("len", page.size());
            ObjectNode data = r.putObject("data");
            data.put("total", all.size());
            data.put("start", start);
            data.put("len", page.size());
            data.putArray("list").addAll(page);
        }
        return r;
    }

    private static int num(Map<String, String> q, String key, int fallback) {
        try {
            return Integer.parseInt(q.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
