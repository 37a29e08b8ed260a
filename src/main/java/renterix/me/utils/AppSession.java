package renterix.me.utils;

import renterix.me.api.bean.local.DeviceInfo;
import renterix.me.api.utils.DeviceManager;
import timber.log.Timber;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The socket session with the current box (its HTTP port 34080). Ready once connected; release()
 * closes it.
 */
public class AppSession {
    public static final int BOX_PORT = 34080;
    private static final AppSession instance = new AppSession();
    private Socket socket;
    private String host;

    public static AppSession getInstance() {
        return instance;
    }

    /** Connected, and to the current box: a session with a box no longer chosen is not ready. */
    public synchronized boolean isReady() {
        DeviceInfo box = DeviceManager.getInstance().getDeviceInfo();
        return socket != null && socket.isConnected() && !socket.isClosed() && box != null && host.equals(box.deviceIp);
    }

    public String getHost() {
        return host;
    }

    /** The box's address once the session is up, waiting at most timeoutMs for it; null when it is not. */
    public synchronized String awaitHost(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        for (long left = timeoutMs; !isReady() && left > 0; left = end - System.currentTimeMillis()) {
            wait(left);
        }
        return isReady() ? host : null;
    }

    /**
     * Connects on a worker thread; onConnected (may be null) runs there once the socket is open.
     */
    public void connectSocket(final String host, final Runnable onConnected) {
        new Thread(() -> {
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(host, BOX_PORT), 5000);
            } catch (IOException e) {
                Timber.e("AppSession connect %s failed %s", host, e.getMessage());
                return;
            }
            synchronized (AppSession.this) {
                closeSocket();
                socket = s;
                AppSession.this.host = host;
                AppSession.this.notifyAll();
            }
            if (onConnected != null) {
                onConnected.run();
            }
        }).start();
    }

    public synchronized void release() {
        closeSocket();
        host = null;
    }

    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}
