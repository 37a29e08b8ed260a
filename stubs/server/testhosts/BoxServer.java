// Stand-in (test scope) for a media box's HTTP service on its Ip and Port of data.json (box 127.0.0.1:34080, box2
// 127.0.0.2:34080), each answering from its own entry: POST /jsonrpc (JSON-RPC 2.0 as
// jsonrpc.api.client.JsonRpcConnection posts it; reply with result, or error.message), GET /api/appInfo,
// GET /image/<package>, GET /download/<path> and the library's pictures under /poster/, /backdrop/, /people/.
// Answers are computed from Hosts.data and the state calls change.
package testhosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class BoxServer {
    /** A JSON-RPC method: params (an empty object when absent) to result; IllegalArgumentException = error reply. */
    public interface Method extends Function<JsonNode, JsonNode> {
    }

    private final HttpServer server;
    /** This box's entry of Hosts.data: "box" or "box2". */
    private final String key;
    private final Map<String, Method> methods = new HashMap<>();
    /** Files the box serves under /download/ (e.g. the log package). */
    final Map<String, byte[]> files = new HashMap<>();
    /** Every JSON-RPC call received, in order ("method params"): the box's own log. */
    public final List<String> calls = new ArrayList<>();

    BoxServer(String key, int port) throws IOException {
        this.key = key;
        register("TDDownload.GetSettings", p -> {
            ObjectNode r = Hosts.object();
            r.put("ret", true);
            r.putObject("settings").put("speed", self().get("speed"));
            return r;
        });
        register("TDDownload.SetSpeedLimit", this::setSpeedLimit);
        register("SelveVel.GetLibraries", p -> {
            ObjectNode r = Hosts.object();
            r.put("ret", true);
            ArrayNode libraries = r.putArray("libraries");
            for (JsonNode lib : self().get("libraries")) {
                int files = 0;
                for (String kind : new String[]{"movies", "tvshows"}) {
                    for (JsonNode f : Hosts.data.get(kind)) if (f.get("libid").equals(lib.get("LibraryId"))) files++;
                }
                ObjectNode l = libraries.addObject();
                l.put("LibraryId", lib.get("LibraryId"));
                l.put("name", lib.get("LibraryName"));
                l.put("IsCustomLib", lib.get("IsCustomLib"));
                l.put("IsSmartClassify", !lib.get("IsCustomLib").getBooleanValue());
                l.put("filecount", files);
            }
            return r;
        });
        register("SelveVel.PackageVMSLog", p -> {
            String path = "logs/vms-" + calls.size() + ".log";
            files.put(path, String.join("\n", calls).getBytes(StandardCharsets.UTF_8));
            ObjectNode r = Hosts.object();
            r.put("ret", true);
            r.put("path", path);
            r.put("err", "");
            return r;
        });
        server = HttpServer.create(new InetSocketAddress(self().get("Ip").asText(), port), 0);
        server.createContext("/jsonrpc", this::jsonrpc);
        PhoneRoutes.installBox(server, key);
        LibraryRoutes.installBox(this, server);
        MediaRoutes.installBox(server, key);
        server.createContext("/api/appInfo", ex -> {
            ObjectNode r = Hosts.object();
            r.put("code", 0);
            r.put("result", self().get("apps"));
            Hosts.sendJson(ex, r);
        });
        server.createContext("/image/", ex -> {
            String pkg = ex.getRequestURI().getPath().substring("/image/".length());
            if (Hosts.find(self().get("apps"), "packeName", pkg) == null) {
                Hosts.send(ex, 404, "text/plain", new byte[0]);
            } else {
                Hosts.send(ex, 200, "image/png", Hosts.png(Hosts.colour(pkg), 48, 48));
            }
        });
        // the library's pictures (posters, backdrops, cast photos): a placeholder, one colour each
        for (String pictures : new String[]{"/poster/", "/backdrop/", "/people/"}) {
            server.createContext(pictures, ex -> Hosts.send(ex, 200, "image/png", Hosts.png(Hosts.colour(ex.getRequestURI().getPath()), 20, 30)));
        }
        server.createContext("/download/", ex -> {
            byte[] file = files.get(ex.getRequestURI().getPath().substring("/download/".length()));
            if (file == null) Hosts.send(ex, 404, "text/plain", new byte[0]);
            else Hosts.send(ex, 200, "application/octet-stream", file);
        });
        server.start();
    }

    JsonNode self() {
        return Hosts.data.get(key);
    }

    /** Adds (or replaces) a JSON-RPC method of the box. */
    public void register(String name, Method method) {
        methods.put(name, method);
    }

    void stop() {
        server.stop(0);
    }

    private void jsonrpc(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            Hosts.send(ex, 405, "text/plain", new byte[0]);
            return;
        }
        ObjectNode reply = Hosts.object();
        reply.put("jsonrpc", "2.0");
        try {
            JsonNode req = Hosts.JSON.readTree(Hosts.body(ex));
            reply.put("id", req.get("id"));
            // The box answers its own user only (cur-username, when the app sends one).
            String user = ex.getRequestHeaders().getFirst("cur-username");
            if (user != null && !user.equals(Hosts.user().get("username").asText())) {
                throw new SecurityException("authentication failed: " + user + " is not this box's user");
            }
            String name = req.path("method").getTextValue();
            JsonNode params = req.has("params") ? req.get("params") : Hosts.object();
            Method m = methods.get(name);
            if (m == null) throw new NoSuchMethodException("Method not found: " + name);
            synchronized (Hosts.class) {
                calls.add(name + " " + params);
                reply.put("result", m.apply(params));
            }
        } catch (SecurityException e) {
            error(reply, -32001, e.getMessage());
        } catch (NoSuchMethodException e) {
            error(reply, -32601, e.getMessage());
        } catch (IllegalArgumentException e) {
            error(reply, -32602, e.getMessage());
        } catch (IOException | RuntimeException e) {
            error(reply, -32700, "Parse error: " + e);
        }
        Hosts.sendJson(ex, reply);
    }

    private static void error(ObjectNode reply, int code, String message) {
        ObjectNode e = reply.putObject("error");
        e.put("code", code);
        e.put("message", message);
    }

    /**
     * type "down"/"up" sets the normal limit ("download"/"upload", as the app's download screen names them, the
     * same), "alt_down"/"alt_up" the alternative one; id names one download.
     */
    private JsonNode setSpeedLimit(JsonNode p) {
        String type = p.path("type").getTextValue();
        type = "download".equals(type) ? "down" : "upload".equals(type) ? "up" : type;
        if (!"down".equals(type) && !"up".equals(type) && !"alt_down".equals(type) && !"alt_up".equals(type)) {
            throw new IllegalArgumentException("unknown type " + type);
        }
        ObjectNode target = (ObjectNode) self().get("speed");
        JsonNode id = p.get("id");
        if (id != null && !id.isNull()) {
            target = Hosts.find(Hosts.downloads(self()), "id", id.asText());
            if (target == null) throw new IllegalArgumentException("no download " + id.asText());
        }
        if (type.startsWith("alt_")) {
            target.put("alt_limit_" + type.substring(4), p.path("speedKB").getIntValue());
            target.put("alt_limit_enabled", p.path("enabled").getBooleanValue());
        } else {
            target.put("limit_" + type, p.path("speedKB").getIntValue());
            target.put("limit_" + type + "_enabled", p.path("enabled").getBooleanValue());
        }
        ObjectNode r = Hosts.object();
        r.put("ret", true);
        return r;
    }
}
