package cn.goland.newssdp;

// Stand-in for the Java wrapper of the native SSDP discovery library, which cannot be had: finds media servers
// and play-to targets on the network by SSDP search over UDP, written in Java. Only the members the app calls.
//
// Setting (Java system properties; tests and the start commands point them at a responder on loopback):
//   ssdp.address   where the search goes, default 239.255.255.250 (the SSDP multicast group)
//   ssdp.port      its UDP port, default 1900
//   ssdp.interval  milliseconds between searches, default 10000
//
// Protocol (standard SSDP). While started, every interval (and at once on start() and onNetworkStatusChanged())
// it sends this datagram to ssdp.address:ssdp.port and reads answers for MX seconds:
//   M-SEARCH * HTTP/1.1\r\nHOST: <address>:<port>\r\nMAN: "ssdp:discover"\r\nMX: 1\r\nST: ssdp:all\r\n\r\n
// A responder answers each search, by unicast to the datagram's source, once per service it offers:
//   HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=<seconds>\r\nST: <service type>\r\nUSN: uuid:<device id>::<service type>\r\n
//   LOCATION: http://<host>:<port>/\r\nSERVER: <device name>\r\n\r\n
// An answer becomes an SStateInfo: device_name_ = SERVER, service_hostip_ and service_hostport_ = LOCATION's host
// and port, device_uuid_ = USN's uuid, service_type_ = ST. An ST containing "playto" (e.g.
// urn:renterix-me:service:playto:1) is a play-to target, told to the play-to handler; any other ST (e.g.
// urn:renterix-me:service:vmsserver:1) is a media server, told to the handler of setCallBack. A service is
// added on its first answer (OnAddService; a handler set later is told the services of its kind already known) and removed (OnRemoveService) once max-age (default 1800) has passed
// since its last answer.

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NewSsdp {

    public static class SStateInfo {
        public String device_name_ = "";
        public String device_uuid_ = "";
        public String service_hostip_ = "";
        public String service_hostport_ = "";
        public String service_type_ = "";
    }

    public interface SsdpHandler {
        void OnAddService(SStateInfo info);

        void OnRemoveService(SStateInfo info);
    }

    private static class Found {
        SStateInfo info;
        long expiresAt;
    }

    private static final Object lock = new Object();
    private static SsdpHandler serverHandler;
    private static SsdpHandler playToHandler;
    private static final Map<String, Found> services = new HashMap<>();
    private static Thread worker;
    private static DatagramSocket socket;
    private static boolean searchNow;

    /** Directories for the native library's log and data; nothing is written there. */
    public static boolean ssdpInit(String logDir, String dataDir, int flag) {
        return true;
    }

    public static void ssdpUnInit() {
        synchronized (lock) {
            serverHandler = null;
            playToHandler = null;
            services.clear();
        }
    }

    public static void setCallBack(SsdpHandler handler) {
        synchronized (lock) {
            serverHandler = handler;
            tellKnown(handler);
        }
    }

    public static void setPlayToCallBack(SsdpHandler handler) {
        synchronized (lock) {
            playToHandler = handler;
            tellKnown(handler);
        }
    }

    /** A handler set later is told, off the caller's thread as the search tells it, the services of its kind already known. */
    private static void tellKnown(final SsdpHandler handler) {
        final List<SStateInfo> known = new ArrayList<>();
        for (Found found : services.values()) {
            if (handler != null && handlerFor(found.info) == handler) {
                known.add(found.info);
            }
        }
        if (known.isEmpty()) {
            return;
        }
        Thread teller = new Thread(new Runnable() {
            @Override
            public void run() {
                for (SStateInfo info : known) {
                    handler.OnAddService(info);
                }
            }
        }, "NewSsdp");
        teller.setDaemon(true);
        teller.start();
    }

    public static void start() {
        synchronized (lock) {
            if (worker != null) {
                return;
            }
            try {
                socket = new DatagramSocket();
            } catch (IOException e) {
                return;
            }
            final DatagramSocket own = socket;
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    searchLoop(own);
                }
            }, "NewSsdp");
            worker.setDaemon(true);
            worker.start();
        }
    }

    public static void stop() {
        synchronized (lock) {
            if (worker == null) {
                return;
            }
            worker = null;
            socket.close();
            socket = null;
            lock.notifyAll();
        }
    }

    /** Searches again at once, as the network the services are on may have changed. */
    public static void onNetworkStatusChanged() {
        synchronized (lock) {
            searchNow = true;
            lock.notifyAll();
        }
    }

    private static void searchLoop(DatagramSocket own) {
        String address = System.getProperty("ssdp.address", "239.255.255.250");
        int port = Integer.getInteger("ssdp.port", 1900);
        long interval = Long.getLong("ssdp.interval", 10000L);
        byte[] search = ("M-SEARCH * HTTP/1.1\r\nHOST: " + address + ":" + port + "\r\nMAN: \"ssdp:discover\"\r\n"
                + "MX: 1\r\nST: ssdp:all\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
        byte[] buffer = new byte[2048];
        while (!own.isClosed()) {
            try {
                own.send(new DatagramPacket(search, search.length, InetAddress.getByName(address), port));
                long end = System.currentTimeMillis() + 1000;
                for (long left = 1000; left > 0; left = end - System.currentTimeMillis()) {
                    own.setSoTimeout((int) left);
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        own.receive(packet);
                    } catch (SocketTimeoutException e) {
                        break;
                    }
                    onAnswer(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8),
                            packet.getAddress().getHostAddress());
                }
            } catch (IOException e) {
                // closed by stop(), or the network is down: expire what is known and wait for the next round
            }
            expire();
            synchronized (lock) {
                long wakeAt = System.currentTimeMillis() + interval;
                while (!searchNow && !own.isClosed() && System.currentTimeMillis() < wakeAt) {
                    try {
                        lock.wait(Math.max(1, wakeAt - System.currentTimeMillis()));
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                searchNow = false;
            }
        }
    }

    private static void onAnswer(String text, String sourceIp) {
        String[] lines = text.split("\r?\n");
        if (!lines[0].startsWith("HTTP/1.1 200")) {
            return;
        }
        Map<String, String> headers = new HashMap<>();
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toUpperCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        SStateInfo info = new SStateInfo();
        info.service_hostip_ = sourceIp;
        try {
            URI location = URI.create(headers.getOrDefault("LOCATION", ""));
            if (location.getHost() != null) {
                info.service_hostip_ = location.getHost();
            }
            if (location.getPort() > 0) {
                info.service_hostport_ = String.valueOf(location.getPort());
            }
        } catch (IllegalArgumentException e) {
            // no usable LOCATION: the host is the answer's source
        }
        String usn = headers.getOrDefault("USN", "");
        info.device_uuid_ = usn.contains("::") ? usn.substring(0, usn.indexOf("::")) : usn;
        info.device_name_ = headers.getOrDefault("SERVER", "");
        info.service_type_ = headers.getOrDefault("ST", "");
        long maxAge = 1800;
        String cache = headers.getOrDefault("CACHE-CONTROL", "");
        int at = cache.indexOf("max-age=");
        if (at >= 0) {
            try {
                maxAge = Long.parseLong(cache.substring(at + 8).split("[,; ]")[0]);
            } catch (NumberFormatException e) {
                // keep the default
            }
        }
        String key = usn + "|" + info.service_type_ + "|" + info.service_hostip_;
        SsdpHandler handler;
        synchronized (lock) {
            Found found = services.get(key);
            boolean isNew = found == null;
            if (isNew) {
                found = new Found();
                found.info = info;
                services.put(key, found);
            }
            found.expiresAt = System.currentTimeMillis() + maxAge * 1000;
            handler = isNew ? handlerFor(info) : null;
        }
        if (handler != null) {
            handler.OnAddService(info);
        }
    }

    private static void expire() {
        List<SStateInfo> gone = new ArrayList<>();
        List<SsdpHandler> handlers = new ArrayList<>();
        synchronized (lock) {
            long now = System.currentTimeMillis();
            for (Iterator<Found> it = services.values().iterator(); it.hasNext(); ) {
                Found found = it.next();
                if (found.expiresAt < now) {
                    it.remove();
                    gone.add(found.info);
                    handlers.add(handlerFor(found.info));
                }
            }
        }
        for (int i = 0; i < gone.size(); i++) {
            if (handlers.get(i) != null) {
                handlers.get(i).OnRemoveService(gone.get(i));
            }
        }
    }

    private static SsdpHandler handlerFor(SStateInfo info) {
        return info.service_type_.contains("playto") ? playToHandler : serverHandler;
    }
}
