// Stand-in helper (test scope): starts the in-process replacements of the hosts the app talks to (box, cloud,
// TV play-to peer, SSDP responder) on 127.0.0.1, the second box and its play-to receiver on 127.0.0.2, holds their
// shared state read from stubs/server/data.json, and writes the app's own settings file renterixTest/test.txt so
// that the app reaches them.
package testhosts;

import android.os.Environment;

import com.sun.net.httpserver.HttpExchange;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Hosts {
    public static final String HOST = "127.0.0.1";
    public static final int BOX_PORT = 34080;
    public static final int TV_PORT = 41000;
    public static final ObjectMapper JSON = new ObjectMapper();

    /** The live state of all hosts: data.json as loaded at start(), changed by the calls. */
    public static ObjectNode data;
    public static BoxServer box;
    public static BoxServer box2;
    public static CloudServer cloud;
    public static TvPeer tv;
    /** The second box's play-to receiver, on its own address. */
    public static TvPeer tv2;
    public static SsdpResponder ssdp;

    private Hosts() {
    }

    /** Starts the four hosts with fresh state from data.json and writes renterixTest/test.txt. */
    public static void start() throws IOException {
        stop();
        open();
    }

    private static synchronized void open() throws IOException {
        // each Robolectric sandbox has its own Hosts: stop the hosts another sandbox left on the fixed ports
        Object other = System.getProperties().get("testhosts.running");
        if (other instanceof Runnable) ((Runnable) other).run();
        System.getProperties().put("testhosts.running", (Runnable) Hosts::stop);
        data = (ObjectNode) JSON.readTree(new File(System.getProperty("testhosts.data", "stubs/server/data.json")));
        box = new BoxServer("box", BOX_PORT);
        box2 = new BoxServer("box2", BOX_PORT);
        cloud = new CloudServer();
        tv = new TvPeer(HOST, TV_PORT);
        tv2 = new TvPeer(data.get("box2").get("Ip").asText(), TV_PORT);
        ssdp = new SsdpResponder();
        PhoneRoutes.install();
        LocalRoutes.install();
        MediaRoutes.install();
        // the settings of the NewSsdp stand-in: search the responder on loopback
        System.setProperty("ssdp.address", HOST);
        System.setProperty("ssdp.port", String.valueOf(ssdp.port()));
        CatalogueRoutes.install();
        writeSettings();
    }

    /** Stops the hosts outside the lock: HttpServer.stop waits for a handler in flight, and handlers take the lock. */
    public static void stop() {
        BoxServer b;
        BoxServer b2;
        CloudServer c;
        TvPeer t;
        TvPeer t2;
        SsdpResponder s;
        synchronized (Hosts.class) {
            b = box;
            b2 = box2;
            c = cloud;
            t = tv;
            t2 = tv2;
            s = ssdp;
            box = null;
            box2 = null;
            cloud = null;
            tv = null;
            tv2 = null;
            ssdp = null;
        }
        if (b != null) b.stop();
        if (b2 != null) b2.stop();
        if (c != null) c.stop();
        if (t != null) t.stop();
        if (t2 != null) t2.stop();
        if (s != null) s.stop();
    }

    /** Base URL of the cloud replacement ("http://127.0.0.1:port"); cserv routes are under /media/. */
    public static String cloudUrl() {
        return "http://" + HOST + ":" + cloud.port();
    }

    /** The user's VIP runs a year from now (paid) or ended in the past (unpaid, the state data.json starts in). */
    public static synchronized void setPaid(boolean paid) {
        String when = paid ? date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000) : "2020-01-01 00:00:00";
        user().put("expiration", when);
        user().put("expiration_4k", when);
    }

    public static synchronized boolean isPaid() {
        return user().get("expiration").getTextValue().compareTo(date(System.currentTimeMillis())) > 0;
    }

    /** A box's part of the state by name: box2 keeps its own (downloads, music), the first box's is data.json's. */
    static JsonNode own(JsonNode box, String name) {
        return (box.has(name) ? box : data).get(name);
    }

    /** A box's download list. */
    static ArrayNode downloads(JsonNode box) {
        return (ArrayNode) own(box, "downloads");
    }

    static ObjectNode user() {
        return (ObjectNode) data.get("user");
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** Settings file read by CloudTest and TestConfig (keys contentm, mlib, cserv, vhtuser, checknetwork, weixin, push). */
    static void writeSettings() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // free space as a phone has it (Robolectric's StatFs reports none, and Aria fails a download for lack of room)
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "renterixTest");
        dir.mkdirs();
        ObjectNode s = JSON.createObjectNode();
        s.put("contentm", cloudUrl() + "/contentm");
        s.put("mlib", HOST + ":" + cloud.port() + "/clib");
        s.put("cserv", cloudUrl());
        s.put("vhtuser", cloudUrl());
        s.put("weixin", cloudUrl());
        s.put("push", cloudUrl() + "/push/");
        s.put("checknetwork", false);
        try (OutputStream out = new FileOutputStream(new File(dir, "test.txt"))) {
            out.write(s.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- helpers shared by the servers ----

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // no kept-alive connections: a test's next start() binds new servers to the same ports
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void sendJson(HttpExchange ex, JsonNode node) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", node.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** An object of key/value pairs (values: JsonNode, String, Number or Boolean). */
    static ObjectNode obj(Object... kv) {
        return set(object(), kv);
    }

    /** Puts the key/value pairs into o and returns o. */
    static ObjectNode set(ObjectNode o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1] instanceof JsonNode ? (JsonNode) kv[i + 1] : JSON.valueToTree(kv[i + 1]));
        }
        return o;
    }

    static ArrayNode array() {
        return JSON.createArrayNode();
    }

    static ObjectNode object() {
        return JSON.createObjectNode();
    }

    /** First element of the array whose key has the given value (compared as text), or null. */
    static ObjectNode find(JsonNode list, String key, String value) {
        for (JsonNode n : list) {
            if (n.has(key) && n.get(key).asText().equals(value)) return (ObjectNode) n;
        }
        return null;
    }

    /** A plain placeholder image: a solid w x h PNG of the given colour. */
    static byte[] png(int rgb, int w, int h) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(rgb >> 16 & 255);
                    z.write(rgb >> 8 & 255);
                    z.write(rgb & 255);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, w);
        writeInt(ihdr, h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    /** A placeholder colour chosen from a name, so that different items show different images. */
    static int colour(String name) {
        int h = name.hashCode();
        return 0x404040 | (h & 0xBFBFBF);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        writeInt(out, body.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 255);
        out.write(v >>> 8 & 255);
        out.write(v & 255);
    }
}
