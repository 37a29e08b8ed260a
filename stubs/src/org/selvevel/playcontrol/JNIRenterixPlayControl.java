package org.selvevel.playcontrol;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the vendor's native play-control library (libvidonutils-jni, play-to channel). Written
 * in Java: the channel to the TV is a TCP socket to host:port that carries one JSON message per line
 * (UTF-8, '\n' terminated) in each direction. Peer ids are positive and count up from 1; 0 reports a
 * failed connect. Callbacks run on the connection's own threads, as the native ones did.
 */
public class JNIRenterixPlayControl {

	/** The callbacks of the native library. */
	public interface JNIRemoteHandler {
		void OnConnect(int peer);

		boolean OnMessage(int peer, String msg, int binary);

		boolean OnServerBroken(int peer, String ip, int port);

		void OnStopClient(int peer);

		void OnStopServer();
	}

	private static final int CONNECT_TIMEOUT_MS = 5000;
	private static final AtomicInteger nextPeer = new AtomicInteger(1);
	private static final Map<Integer, Peer> peers = new ConcurrentHashMap<>();

	private static final class Peer {
		final int id;
		final Socket socket;
		final Writer out;
		final ExecutorService sender = Executors.newSingleThreadExecutor();

		Peer(int id, Socket socket) throws IOException {
			this.id = id;
			this.socket = socket;
			this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		}
	}

	/** The native library opened its own log file in dir; the stand-in keeps no log. */
	public static void init(String dir, String name, int level) {
	}

	/** Closes every channel still open. */
	public static void deInit() {
		for (Peer p : peers.values())
			close(p);
		peers.clear();
	}

	/** Connects in the background; the result comes through OnConnect (peer id, or 0 on failure). */
	public static void connect(final JNIRemoteHandler handler, final String ip, final int port) {
		Thread t = new Thread(() -> {
			Peer peer;
			try {
				Socket socket = new Socket();
				socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
				peer = new Peer(nextPeer.getAndIncrement(), socket);
			} catch (IOException | RuntimeException e) {
				handler.OnConnect(0);
				return;
			}
			peers.put(peer.id, peer);
			handler.OnConnect(peer.id);
			read(handler, peer, ip, port);
		}, "playto-connect");
		t.setDaemon(true);
		t.start();
	}

	private static void read(JNIRemoteHandler handler, Peer peer, String ip, int port) {
		try {
			BufferedReader in = new BufferedReader(
					new InputStreamReader(peer.socket.getInputStream(), StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null) {
				if (!line.isEmpty())
					handler.OnMessage(peer.id, line, 0);
			}
		} catch (IOException e) {
			// the peer is gone, as below
		}
		// A channel closed by stopRemoteClient is no longer listed: only a broken one is reported.
		if (peers.remove(peer.id) != null) {
			close(peer);
			handler.OnServerBroken(peer.id, ip, port);
		}
	}

	/** Queues one message for the peer; an unknown peer drops it. */
	public static void sendMsg(int peerId, final String msg) {
		final Peer peer = peers.get(peerId);
		if (peer == null || msg == null)
			return;
		peer.sender.execute(() -> {
			try {
				peer.out.write(msg.replace('\n', ' '));
				peer.out.write('\n');
				peer.out.flush();
			} catch (IOException e) {
				// the reader sees the broken channel and reports it
			}
		});
	}

	/** Closes the peer's channel; OnStopClient reports it. */
	public static void stopRemoteClient(JNIRemoteHandler handler, int peerId) {
		Peer peer = peers.remove(peerId);
		if (peer != null) {
			close(peer);
			handler.OnStopClient(peerId);
		}
	}

	/** Closes after the messages already queued have gone out. */
	private static void close(Peer peer) {
		Runnable closer = () -> {
			try {
				peer.socket.close();
			} catch (IOException e) {
				// already closed
			}
		};
		try {
			peer.sender.execute(closer);
			peer.sender.shutdown();
		} catch (java.util.concurrent.RejectedExecutionException e) {
			closer.run();
		}
	}
}
