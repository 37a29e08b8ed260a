// Stand-in (test scope) for the SSDP side of the box and the TV: a UDP responder on a loopback port that answers
// standard M-SEARCH requests (ST ssdp:all, upnp:rootdevice, the box's MediaServer or the TV's MediaRenderer type)
// with "HTTP/1.1 200 OK" carrying LOCATION, SERVER, ST, USN and the X- headers of the device's details.
package testhosts;

import org.codehaus.jackson.JsonNode;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class SsdpResponder {
    public static final String BOX_TYPE = "urn:schemas-upnp-org:device:MediaServer:1";
    public static final String TV_TYPE = "urn:schemas-upnp-org:device:MediaRenderer:1";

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

    void stop() {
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
                String[] replies;
                synchronized (Hosts.class) {
                    JsonNode box = Hosts.data.get("box");
                    JsonNode tv = Hosts.data.get("tv");
                    replies = new String[]{
                            matches(st, BOX_TYPE, box.get("DeviceUuid").asText())
                                    ? reply(st, BOX_TYPE, box.get("DeviceUuid").asText(), box.get("Ip").asText(),
                                    box.get("Port").asText(), box.get("DeviceName").asText(), box.get("ServiceName").asText(),
                                    box.get("ServiceType").asText(), box.get("Protocol").asText(), box.get("Version").asText(),
                                    box.get("TcpPort").asText(), box.get("VtxPort").asText()) : null,
                            matches(st, TV_TYPE, tv.get("uuid").asText())
                                    ? reply(st, TV_TYPE, tv.get("uuid").asText(), tv.get("ip").asText(), tv.get("port").asText(),
                                    tv.get("name").asText(), "playto", "tv", "tcp", tv.get("version").asText(), "", "") : null};
                }
                for (String r : replies) {
                    if (r == null) continue;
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

    private static String reply(String st, String type, String uuid, String ip, String port, String name, String service,
                                String serviceType, String protocol, String version, String tcpPort, String vtxPort) {
        String usn = "uuid:" + uuid + (st.startsWith("uuid:") ? "" : "::" + (st.equals("ssdp:all") ? type : st));
        return "HTTP/1.1 200 OK\r\n"
                + "CACHE-CONTROL: max-age=1800\r\n"
                + "EXT:\r\n"
                + "LOCATION: http://" + ip + ":" + port + "/\r\n"
                + "SERVER: Linux/5.10 UPnP/1.0 " + service + "/" + version + "\r\n"
                + "ST: " + (st.equals("ssdp:all") ? type : st) + "\r\n"
                + "USN: " + usn + "\r\n"
                + "X-DEVICE-NAME: " + name + "\r\n"
                + "X-SERVICE-NAME: " + service + "\r\n"
                + "X-SERVICE-TYPE: " + serviceType + "\r\n"
                + "X-PROTOCOL: " + protocol + "\r\n"
                + "X-TCPPORT: " + tcpPort + "\r\n"
                + "X-VTXPORT: " + vtxPort + "\r\n"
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
