package renterix.me.utils;

/**
 * Whether the app holds a signed-in session with the cloud (set by VMSApp).
 */
public class ConnectionUtils {
    private static volatile boolean cloudConnected;

    public static boolean isCloudConnected() {
        return cloudConnected;
    }

    public static void setCloudConnected(boolean connected) {
        cloudConnected = connected;
    }
}
