// Stand-in (test scope) for the SSDP side of the box and the TV: a UDP responder on a loopback port that answers
// standard M-SEARCH requests (ST ssdp:all, upnp:rootdevice, a box's or the TV's service type or uuid) by unicast,
// one "HTTP/1.1 200 OK" per service, with CACHE-CONTROL, LOCATION (http://ip:port/), SERVER (the device name), ST
// and USN (uuid:<id>::<type>), as the cn.goland.newssdp.NewSsdp stand-in reads them. Hosts points that stand-in
// here through its settings, the system properties ssdp.address and ssdp.port.
package testhosts;

import org.codehaus.jackson.JsonNode;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SsdpResponder {
    public static final String BOX_TYPE = "urn:renterix-me:service:vmsserver:1";
    public static final String TV_TYPE = "urn:renterix-me:service:playto:1";

    private final DatagramSocket socket;

    SsdpResponder() throws IOException {
        socket = new DatagramSocket(0, InetAddress.getByName(Hosts.HOST));
        Thread t = new Thread(this::serve, "ssdp-responder");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        socket.close();
    }

    private void serve() {
        byte[] buf = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                String req = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8);
                if (!req.startsWith("M-SEARCH * HTTP/1.1")) continue;
                String st = header(req, "ST");
                if (!"\"ssdp:discover\"".equals(header(req, "MAN")) || st == null) continue;
                List<String> replies = new ArrayList<>();
                synchronized (Hosts.class) {
                    for (String key : new String[]{"box", "box2"}) {
                        JsonNode box = Hosts.data.get(key);
                        String uuid = box.get("DeviceUuid").asText();
                        if (matches(st, BOX_TYPE, uuid)) replies.add(reply(st, BOX_TYPE, uuid,
                                box.get("Ip").asText(), box.get("Port").asText(), box.get("DeviceName").asText()));
                    }
                    JsonNode tv = Hosts.data.get("tv");
                    if (matches(st, TV_TYPE, tv.get("uuid").asText())) replies.add(reply(st, TV_TYPE, tv.get("uuid").asText(),
                            tv.get("ip").asText(), tv.get("port").asText(), tv.get("name").asText()));
                }
                for (String r : replies) {
                    byte[] out = r.getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
                }
            } catch (SocketException e) {
                return;
            } catch (IOException e) {
                // a bad datagram: go on listening
            }
        }
    }

    private static boolean matches(String st, String type, String uuid) {
        return st.equals("ssdp:all") || st.equals("upnp:rootdevice") || st.equals(type) || st.equals("uuid:" + uuid);
    }

    private static String reply(String st, String type, String uuid, String ip, String port, String name) {
        String answered = st.equals("ssdp:all") || st.equals("upnp:rootdevice") || st.startsWith("uuid:") ? type : st;
        return "HTTP/1.1 200 OK\r\n"
                + "CACHE-CONTROL: max-age=1800\r\n"
                + "EXT:\r\n"
                + "LOCATION: http://" + ip + ":" + port + "/\r\n"
                + "SERVER: " + name + "\r\n"
                + "ST: " + answered + "\r\n"
                + "USN: uuid:" + uuid + "::" + answered + "\r\n"
                + "\r\n";
    }

    /** Value of a header line of the request (name case-insensitive), or null. */
    static String header(String message, String name) {
        for (String line : message.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().toUpperCase(Locale.ROOT).equals(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }
}
