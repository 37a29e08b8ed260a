/*
 * Turns CONNECTIVITY_CHANGE broadcasts into ChannelEvents posted through ActivityBinder. Losing
 * the network posts NETWORK_DISCONNECTED every time. Regaining it notifies VtxRequest and posts
 * NETWORK_CONNECTED once for a Wi-Fi or mobile connection, until the next disconnect clears
 * networkNotified. Both flags live in the receiver instance, so they only hold while the same
 * registered instance keeps receiving.
 */
package renterix.me.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import timber.log.Timber;

import java.util.Locale;

import org.selvevel.vtxRequest.VtxRequest;

import renterix.me.utils.ActivityBinder;
import renterix.me.utils.ChannelEvent;

public class NetBroadcastReceiver extends BroadcastReceiver {
    /**
     * The first matching broadcast this instance receives is dropped without reading the network
     * state. For this sticky action, that is the state delivered right when a receiver is
     * registered.
     */
    private boolean ignoreFirstChange = true;
    /**
     * Set after one NETWORK_CONNECTED and cleared on disconnect. Repeated connected broadcasts,
     * such as a switch from Wi-Fi to mobile, therefore post no second event.
     */
    private boolean networkNotified=false;
    public NetBroadcastReceiver() {
        ignoreFirstChange=true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            if (this.ignoreFirstChange) {
                this.ignoreFirstChange = false;
                return;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // networkInfo.isAvailable():判断网络是否可用
            if (networkInfo == null || !networkInfo.isAvailable() || !networkInfo.isConnected()) {
                networkNotified=false;
                ActivityBinder.post(new ChannelEvent(null, ChannelEvent.NETWORK_DISCONNECTED));
                return;
            }
            // Runs for every connected network type, including ones other than Wi-Fi and mobile
            // that then post no event.
            VtxRequest.onNetworkStatusChanged();
            boolean isConnected = networkInfo.getState()== NetworkInfo.State.CONNECTED;
            String typeName=networkInfo.getTypeName();
            Timber.e("onReceive"+typeName+"isConnected "+isConnected);
            if ("wifi".equals(typeName.toLowerCase(Locale.getDefault())) && isConnected) {
                if(!networkNotified) {
                    networkNotified=true;
                    ActivityBinder.post(new ChannelEvent(null, ChannelEvent.NETWORK_CONNECTED));
                }
            }else if ("mobile".equals(typeName.toLowerCase(Locale.getDefault())) && isConnected){
                if(!networkNotified){
                    networkNotified=true;
                    ActivityBinder.post(new ChannelEvent(null, ChannelEvent.NETWORK_CONNECTED));
                }
            }
        }
    }
}
