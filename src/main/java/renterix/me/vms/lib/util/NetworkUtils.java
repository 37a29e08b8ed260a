/*
 * Reads the active network from ConnectivityManager: isNetworkAvailable and isWifiConnected report
 * whether it is connected (the latter also requiring Wi-Fi type), and checkNetwork turns a false
 * availability result into a NetworkException.
 */
package renterix.me.vms.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import renterix.me.vms.lib.exception.NetworkException;

/**
 * Connectivity checks on the active network.
 */
public final class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as not connected, so the
        // method returns false instead of throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void checkNetwork(Context context) throws NetworkException {
        if (!isNetworkAvailable(context)) {
            throw new NetworkException();
        }
    }
}
