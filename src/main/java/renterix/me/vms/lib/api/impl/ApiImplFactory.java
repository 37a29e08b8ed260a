/*
 * Keeps one lazily created client per remote service in static fields and hands it out through
 * getters that take an Android Context. Most getters first run NetworkUtils.checkNetwork when
 * checkEnabled is true, so they can throw NetworkException; getHostApi and getSystemApi skip that
 * check. When a getter creates its client, applyCloudInfo reads PlaybackState and pushes host and
 * cloud values to every client created so far. setHost and setCloudInfo send one set of values to
 * each client field that is not null.
 */
package renterix.me.vms.lib.api.impl;

import android.content.Context;

import renterix.me.vms.lib.rpc.CloudFilterRpc;
import renterix.me.vms.lib.rpc.DeviceRpc;
import renterix.me.vms.lib.rpc.DownloadRpc;
import renterix.me.vms.lib.rpc.ExpirationRpc;
import renterix.me.vms.lib.rpc.LogRpc;
import renterix.me.vms.lib.rpc.MediaRpc;
import renterix.me.vms.lib.rpc.PlayRpc;
import renterix.me.vms.lib.rpc.PlaytoRpc;
import renterix.me.vms.lib.rpc.SimpleRpc;
import renterix.me.vms.lib.rpc.VideoRpc;
import renterix.me.vms.lib.config.ServerInfo;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.lib.util.PlaybackState;

public abstract class ApiImplFactory

{

    public final static String TAG = ApiImplFactory.class.getSimpleName();

    /**
     * Cached client instances: each stays null until its getter first runs, and this class never
     * resets it, so all callers share the same object afterwards.
     */
    private static VideoRpc generalApi = null;

    private static CloudFilterRpc filterApi = null;

    private static PlaytoRpc settingsApi = null;

    private static DeviceRpc hostApi = null;

    private static LogRpc logApi = null;

    private static PlayRpc deviceApi;

    private static DownloadRpc accountApi;

    private static ExpirationRpc systemApi;

    private static MediaRpc favoriteApi;

    private static SimpleRpc listener;

    /**
     * When true, the checking getters call NetworkUtils.checkNetwork on every call, even when they
     * only return an existing client; setting it false turns off the check in all of them.
     */
    public static boolean checkEnabled = true;

    public static VideoRpc getGeneralApi(Context context) throws NetworkException
    {

        if (checkEnabled)
        {
            NetworkUtils.checkNetwork(context);
        }
        // The first call builds the client and then reapplies PlaybackState to it and to every
        // other existing client. Later calls return the same object and ignore the Context passed
        // in.
        if (generalApi == null)
        {
            generalApi = new VideoLibraryClient(context);
            applyCloudInfo();
        }
        return generalApi;
    }

    public static CloudFilterRpc getFilterApi(Context context) throws NetworkException
    {

        if (checkEnabled)
        {
            NetworkUtils.checkNetwork(context);
        }
        if (filterApi == null)
        {
            filterApi = new FilterApi(context);
            applyCloudInfo();
        }
        return filterApi;
    }

    public static LogRpc getLogApi(Context context) throws NetworkException
    {

        if (checkEnabled)
        {
            NetworkUtils.checkNetwork(context);
        }
        if (logApi == null)
        {
            logApi = new PackageLogApi(context);
            applyCloudInfo();
        }
        return logApi;
    }

    public static PlaytoRpc getSettingsApi(Context context) throws NetworkException
    {

        if (checkEnabled)
        {
            NetworkUtils.checkNetwork(context);
        }
        if (settingsApi == null)
        {
            settingsApi = new PlaytoClient(context);
            applyCloudInfo();
        }
        return settingsApi;
    }

    /**
     * No network check here, unlike most getters, so this getter never throws NetworkException.
     */
    public static DeviceRpc getHostApi(Context context)
    {
        if (hostApi == null)
        {
            hostApi = new DeviceClient(context);
            applyCloudInfo();
        }
        return hostApi;
    }

    public static PlayRpc getDeviceApi(Context context) throws NetworkException
    {

        if (checkEnabled)
        {
            NetworkUtils.checkNetwork(context);
        }
        if (deviceApi == null)
        {
            deviceApi = new VideoClient(context);
            applyCloudInfo();
        }
        return deviceApi;
    }

    public static MediaRpc getFavoriteApi(Context context) throws NetworkException
    {
        if (checkEnabled)
        {
            NetworkUtils.checkNetwork(context);
        }
        if (favoriteApi == null)
        {
            favoriteApi = new FavoriteApi(context);
            applyCloudInfo();
        }
        return favoriteApi;
    }

    public static DownloadRpc getAccountApi(Context context) throws NetworkException
    {
        if (checkEnabled)
        {
            NetworkUtils.checkNetwork(context);
        }
        if (accountApi == null)
        {
            accountApi = new DownloadClient(context);
            applyCloudInfo();
        }
        return accountApi;
    }

    // Pushes the current server and cloud account settings to all created APIs
    private static void applyCloudInfo()
    {

        // Host settings are pushed only when PlaybackState holds media server info; otherwise the
        // clients keep whatever host they had. The cloud info below is pushed in both cases.
        ServerInfo mediaServerInfo = PlaybackState.getInstance().getMediaInfo();
        if (mediaServerInfo != null)
        {
            String host = mediaServerInfo.getIp();
            int port = mediaServerInfo.getPort();
            String token = mediaServerInfo.getTokenId();
            // The playback state's source name goes in as the user id and the password is passed
            // as null. The token comes from the server info.
            setHost(host, port, PlaybackState.getInstance().getSourceName(), null, token);
        }

        // Passes the playback state's video path, title and cover as the userid, mac and userToken
        // arguments.
        setCloudInfo(PlaybackState.getInstance().getVideoPath(), PlaybackState.getInstance().getVideoTitle(), PlaybackState.getInstance().getCover());

    }

    /**
     * Like getHostApi, this getter has no network check and so declares no NetworkException.
     */
    public static ExpirationRpc getSystemApi(Context context)
    {

        if (systemApi == null)
        {
            systemApi = new ExpirationClient(context);
            applyCloudInfo();
        }
        return systemApi;
    }

    /**
     * The null checks let this run before any client exists. A client created later does not
     * receive these arguments; at creation it only gets what applyCloudInfo reads from
     * PlaybackState.
     */
    public static void setHost(String host, int port, String userid, String pwd, String token)
    {
        // Logs host, port and user id, but not pwd or token.
        Logger.info("ApiImplFactory setHost host" + host + " port " + port + " username " + userid);

        if (generalApi != null)
        {
            generalApi.setHost(host, port, userid, pwd, token);
        }
        if (logApi != null)
        {
            logApi.setHost(host, port, userid, pwd, token);
        }

        if (filterApi != null)
        {
            filterApi.setHost(host, port, userid, pwd, token);
        }
        if (settingsApi != null)
        {
            settingsApi.setHost(host, port, userid, pwd, token);
        }
        if (deviceApi != null)
        {
            deviceApi.setHost(host, port, userid, pwd, token);
        }

        if (accountApi != null)
        {
            accountApi.setHost(host, port, userid, pwd, token);
        }
        if (hostApi != null)
        {
            hostApi.setHost(host, port, userid, pwd, token);
        }
        if (systemApi != null)
        {
            systemApi.setHost(host, port, userid, pwd, token);
        }
        if (favoriteApi != null)
        {
            favoriteApi.setHost(host, port, userid, pwd, token);
        }
        if (listener != null)
        {
            listener.setHost(host, port, userid, pwd, token);
        }
    }

    /**
     * Sends the values to the same client fields as setHost, one by one. It reports no error and
     * returns nothing.
     */
    public static void setCloudInfo(String userid, String mac, String userToken)
    {
        Logger.info("ApiImplFactory setCloudInfo userid" + userid + " mac " + mac);

        if (generalApi != null)
        {
            generalApi.setCloudInfo(userid, mac, userToken);
        }
        if (logApi != null)
        {
            logApi.setCloudInfo(userid, mac, userToken);
        }

        if (filterApi != null)
        {
            filterApi.setCloudInfo(userid, mac, userToken);
        }
        if (settingsApi != null)
        {
            settingsApi.setCloudInfo(userid, mac, userToken);
        }
        if (deviceApi != null)
        {
            deviceApi.setCloudInfo(userid, mac, userToken);
        }
        if (accountApi != null)
        {
            accountApi.setCloudInfo(userid, mac, userToken);
        }
        if (hostApi != null)
        {
            hostApi.setCloudInfo(userid, mac, userToken);
        }
        if (favoriteApi != null)
        {
            favoriteApi.setCloudInfo(userid, mac, userToken);
        }
        if (systemApi != null)
        {
            systemApi.setCloudInfo(userid, mac, userToken);
        }
        if (listener != null)
        {
            listener.setCloudInfo(userid, mac, userToken);
        }
    }

}
