// Stand-in (test scope) for the TV's play-to receiver on 127.0.0.1:41000 (and the second box's own on
// 127.0.0.2:41000): a TCP server speaking the channel of
// the JNIRenterixPlayControl stand-in (one JSON message a line, UTF-8) with the envelope of
// org.selvevel.a.playcontrol.RpcCommand. It greets each new connection with VideoPlayer.StartPlay (ready for a
// file, which the app's now-playing screen answers by opening its file), plays the StartPlay it is sent, answers
// the Get*/Set* requests, follows ControlPlay/StopPlay, and pushes VideoPlayer.PlayerStatus to every connected app
// on each change.
package testhosts;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Imitates a play-to receiver without playing anything, unlike a real receiver, which plays the
 * stream. It never opens the stream at the host, port and file it is sent. Position is only the
 * stored offset plus the wall-clock time since the last play or seek, capped at the duration.
 * Volume, audio track, subtitle, display mode and ratio requests only change fields or the shared
 * Hosts data, which later replies read back. Requests are handled one at a time under the Hosts
 * class lock. Each change is pushed as a PlayerStatus message to every open connection.
 */
public class TvPeer {
    private final ServerSocket server;
    private final Thread acceptor;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final AtomicLong pushId = new AtomicLong();

    /** What the TV is playing: the StartPlay params, or null. */
    public ObjectNode playing;
    /** prepare, playing, pause, stop or error. */
    public String playState = "stop";
    /** Every ControlPlay command received, "command value". */
    public final List<String> commands = new CopyOnWriteArrayList<>();
    private long position;
    private long since;
    private long duration;
    private boolean muted;
    private int audioIndex;
    private int subtitleIndex;
    private boolean subtitleHidden;
    /** Display mode and ratio as the app's play mode and ratio menus name them. */
    private String displayMode = "auto";
    private String ratio = "fullScreen";

    TvPeer(String host, int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress(InetAddress.getByName(host), port));
        acceptor = new Thread(this::accept, "tv-peer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Returns once the port is free: a socket closed while its thread waits in accept() is released when that thread leaves. */
    public void stop() {
        try {
            server.close();
            for (Socket s : clients) s.close();
            acceptor.join();
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                clients.add(s);
                if (server.isClosed()) {
                    // stop() ran between accept and add, and did not see this connection
                    s.close();
                    return;
                }
                send(s, envelope(String.valueOf(pushId.incrementAndGet()), "VideoPlayer.StartPlay", "info"));
                Thread t = new Thread(() -> serve(s), "tv-peer-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().isEmpty()) continue;
                JsonNode req;
                try {
                    req = Hosts.JSON.readTree(line);
                } catch (IOException e) {
                    continue;
                }
                synchronized (Hosts.class) {
                    handle(s, req);
                }
            }
        } catch (IOException ignored) {
        } finally {
            clients.remove(s);
        }
    }

    private void handle(Socket s, JsonNode req) throws IOException {
        String method = req.path("method").getTextValue();
        JsonNode p = req.path("params");
        JsonNode tv = Hosts.data.get("tv");
        ObjectNode ret = Hosts.object();
        boolean changed = false;
        if ("VideoPlayer.StartPlay".equals(method)) {
            playing = (ObjectNode) p;
            // position and duration in milliseconds, as the app formats them
            duration = runtime(p.path("file").getTextValue()) * 60000L;
            position = 0;
            playState = duration > 0 ? "prepare" : "error";
            push(status());
            if (duration > 0) {
                playState = "playing";
                since = System.currentTimeMillis();
            }
            changed = true;
        } else if ("VideoPlayer.ControlPlay".equals(method)) {
            changed = control(p.path("command").getTextValue(), p.path("value").asText());
        } else if ("VideoPlayer.StopPlay".equals(method)) {
            position = position();
            playState = "stop";
            changed = true;
        } else if ("player.GetPlayerStatusInfo".equals(method)) {
            reply(s, req, status());
        } else if ("VideoPlayer.SeekStatus".equals(method)) {
            ret.put("position", position());
            ret.put("duration", duration);
            reply(s, req, ret);
        } else if ("VideoPlayer.GetMediaAudio".equals(method)) {
            ret.put("maxAudio", tv.get("maxAudio").getIntValue());
            ret.put("audio", tv.get("audio").getIntValue());
            ret.put("isMute", muted);
            reply(s, req, ret);
        } else if ("VideoPlayer.GetAudioChannels".equals(method)) {
            ret.put("audiochannels", tv.get("audiochannels"));
            ret.put("currentAudio", tv.get("audiochannels").get(audioIndex));
            reply(s, req, ret);
        } else if ("VideoPlayer.SetAudioChannel".equals(method)) {
            JsonNode a = pick(tv.get("audiochannels"), p.path("stream_id").getIntValue());
            if (a != null) audioIndex = a.get("index").getIntValue();
            reply(s, req, a != null ? a : ret);
        } else if ("VideoPlayer.GetSubtitles".equals(method)) {
            ret.put("subtitles", tv.get("subtitles"));
            ret.put("disable", subtitleHidden);
            ret.put("currentSubtitle", tv.get("subtitles").get(subtitleIndex));
            reply(s, req, ret);
        } else if ("VideoPlayer.SetSubTitle".equals(method)) {
            JsonNode sub = pick(tv.get("subtitles"), p.path("stream_id").getIntValue());
            if (sub != null) {
                subtitleIndex = sub.get("index").getIntValue();
                subtitleHidden = false;
            }
            reply(s, req, sub != null ? sub : ret);
        } else if ("VideoPlayer.SetSubTitleHide".equals(method)) {
            subtitleHidden = !p.path("showsubtitle").getBooleanValue();
        }
        if (changed) push(status());
    }

    /** ControlPlay commands; returns whether the play state changed. */
    private boolean control(String command, String value) {
        commands.add(command + " " + value);
        JsonNode tv = Hosts.data.get("tv");
        if (playing == null && !"volume".equals(command)) return false;
        switch (command) {
            case "pause":
                if (!"playing".equals(playState)) return false;
                position = position();
                playState = "pause";
                return true;
            case "play":
                if (!"pause".equals(playState)) return false;
                playState = "playing";
                since = System.currentTimeMillis();
                return true;
            case "stop":
                position = position();
                playState = "stop";
                return true;
            case "ff":
            case "rew":
            case "seek":
                long to = "seek".equals(command) ? parse(value, position()) : position() + ("ff".equals(command) ? 30000 : -30000);
                position = Math.max(0, Math.min(duration, to));
                since = System.currentTimeMillis();
                return true;
            case "volume":
                int max = tv.get("maxAudio").getIntValue();
                int v = tv.get("audio").getIntValue();
                v = "volume.up".equals(value) ? v + 5 : "volume.down".equals(value) ? v - 5 : (int) parse(value, v);
                ((ObjectNode) tv).put("audio", Math.max(0, Math.min(max, v)));
                muted = false;
                return false;
            case "displayMode":
                displayMode = value;
                return true;
            case "ratio":
                ratio = value;
                return true;
            default:
                return false;
        }
    }

    private static long parse(String value, long fallback) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private long position() {
        if (!"playing".equals(playState)) return position;
        return Math.min(duration, position + (System.currentTimeMillis() - since));
    }

    private static JsonNode pick(JsonNode list, int streamId) {
        return Hosts.find(list, "stream_id", String.valueOf(streamId));
    }

    /** Runtime in minutes of the movie or episode at this path on the box, 0 if the box has no such file. */
    private static int runtime(String file) {
        if (file == null) return 0;
        for (JsonNode m : Hosts.data.get("movies")) {
            if (file.equals(m.get("filepath").getTextValue())) return m.get("runtime").getIntValue();
        }
        for (JsonNode show : Hosts.data.get("tvshows")) {
            for (JsonNode season : show.get("seasons")) {
                for (JsonNode e : season.get("episodes")) {
                    if (file.equals(e.get("filepath").getTextValue())) return e.get("runtime").getIntValue();
                }
            }
        }
        return 0;
    }

    /** The PlayerStatus fields, playInfo with every key the app unboxes; no playInfo while nothing plays. */
    private ObjectNode status() {
        ObjectNode r = Hosts.object();
        JsonNode p = playing != null ? playing : Hosts.object();
        r.put("playDeviceName", Hosts.data.get("tv").get("name").getTextValue());
        r.put("playState", playState);
        r.put("requestMode", "playto");
        r.put("quality", p.path("quality").asText());
        r.put("bitrate", "0");
        if ("stop".equals(playState)) return r;
        ObjectNode i = r.putObject("playInfo");
        i.put("position", position());
        i.put("duration", duration);
        i.put("chapter", 1);
        i.put("chapterTotal", 1);
        i.put("playMode", p.path("playMode").getIntValue());
        i.put("displayMode", displayMode);
        i.put("3D", false);
        i.put("host", p.path("ip").getTextValue());
        i.put("port", p.path("port").getIntValue());
        i.put("file", p.path("file").getTextValue());
        i.put("title", p.path("title").getTextValue());
        i.put("thumbnail", p.path("thumbnail").getTextValue());
        i.put("ff", "1");
        i.put("rew", "1");
        i.put("deviceName", p.path("deviceName").getTextValue());
        i.put("serverName", p.path("serverName").getTextValue());
        i.put("idTVshow", p.path("idTVshow").getIntValue());
        i.put("season", p.path("season").getIntValue());
        i.put("episode", p.path("episode").getIntValue());
        i.put("backdrop", p.path("backdrop").getTextValue());
        i.put("AD", false);
        i.put("ratio", ratio);
        i.put("idMovie", p.has("idMovie") ? p.get("idMovie").getIntValue() : -1);
        i.put("tvshowName", p.path("tvshowName").getTextValue());
        return r;
    }

    private void reply(Socket s, JsonNode req, JsonNode ret) throws IOException {
        ObjectNode m = envelope(req.path("id").asText(), req.path("method").getTextValue(), "response");
        ObjectNode result = m.putObject("result");
        result.put("flag", true);
        result.put("ret", ret);
        send(s, m);
    }

    private void push(ObjectNode status) {
        ObjectNode m = envelope(String.valueOf(pushId.incrementAndGet()), "VideoPlayer.PlayerStatus", "info");
        m.put("result", status);
        for (Socket s : clients) {
            try {
                send(s, m);
            } catch (IOException ignored) {
            }
        }
    }

    private static ObjectNode envelope(String id, String method, String type) {
        ObjectNode m = Hosts.object();
        m.put("jsonrpc", "2.0");
        m.put("id", id);
        m.put("method", method);
        m.put("type", type);
        return m;
    }

    private static void send(Socket s, JsonNode message) throws IOException {
        OutputStream out = s.getOutputStream();
        out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
