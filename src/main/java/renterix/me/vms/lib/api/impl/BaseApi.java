/*
 * Base class for the cloud service clients. It holds the Context, the per-user cloud identity and
 * a ConnectClient used for all requests, and it builds request URLs for the device, cloud and
 * library hosts. The URL builders read userId, macAddress and userToken at build time, so
 * setCloudInfo must run first; StringBuilder.append writes a null field as the text "null". Every
 * builder appends caller, app version and a fresh request id, and adds __user_token__ only when
 * the token is non-empty.
 */
package renterix.me.vms.lib.api.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import renterix.me.vms.lib.rpc.ConfigRpc;
import renterix.me.vms.lib.util.AppFlavor;
import renterix.me.vms.lib.util.HashUtils;

public abstract class BaseApi

{

    /**
     * Assigned in this class only by setCloudInfo, so it is null until that runs.
     */
    protected String userId;

    protected Context context;

    protected String macAddress;

    protected ConfigRpc connectApi;

    protected String userToken;

    /**
     * Static, so a change applies to every client, both in URLs and in the request id hash.
     */
    public static String caller = "androidapp";


    /**
     * Mutable static base URLs shared by all instances. getDeviceHost and getCloudHost choose
     * between the default and alt values by app flavor.
     */
    public static String cloudBaseUrl = "https://cserv2.mediacloud.example/cloud/";


    public static String deviceBaseUrl = "https://device2.mediacloud.example";


    public static String clibBaseUrl = "https://clib2.mediacloud.example/";

    public static String pushBaseUrl = "https://push.mediacloud.example/";


    public static String altCloudBaseUrl = "https://cserv.discsoft.example/cloud/";

    public static String altDeviceBaseUrl = "https://device.discsoft.example";

    public BaseApi(Context context)
    {
        this.context = context;
        // Each instance gets its own ConnectClient, built from the application Context rather than
        // the Context passed in.
        connectApi = new ConnectClient(context.getApplicationContext());
    }

    /**
     * Passes the token on first, then host, port, user id and pwd; pwd fills notifyChange's type
     * parameter. The userToken field used in URLs is not changed here.
     */
    public void setHost(String host, int port, String userid, String pwd, String token)
    {
        if (connectApi != null)
        {
            connectApi.disconnect(token);
            connectApi.notifyChange(host, port, userid, pwd);
        }
    }

    public void setCloudInfo(String userid, String mac, String userToken)
    {
        this.userId = userid;
        this.macAddress = mac;
        this.userToken = userToken;
    }

    public String getAppInfoUrl(String host, String port)
    {
        StringBuilder uri = new StringBuilder();
        uri.setLength(0);
        uri.append("http://").append(host).append(":" + port);
        uri.append("/").append("api").append("/").append("appInfo");
        return uri.toString();
    }

    public StringBuilder buildDeviceUrlBuilder(String action)
    {
        StringBuilder uri = new StringBuilder();
        uri.setLength(0);
        // The default device base URLs end without a slash while the cloud ones end with one. The
        // action is joined directly after the base, so it must supply any separator the host
        // needs.
        uri.append(getDeviceHost()).append(action).append("?");
        // Device requests name the MAC parameter mac, while cloud and library requests call it
        // macaddress.
        uri.append("userid").append("=").append(userId).append("&");
        uri.append("mac").append("=").append(macAddress).append("&");
        uri.append("caller").append("=").append(caller).append("&");
        uri.append("appversion").append("=").append(getAppVersion()).append("&");

        // The request id comes last, so callers that append to the returned builder must start
        // each extra parameter with &.
        uri.append("requestid").append("=").append(generateRequestId());

        if (!TextUtils.isEmpty(userToken))
        {
            uri.append("&").append("__user_token__").append("=").append(userToken);
        }
        return uri;
    }

    public String buildCloudUrl(String action)
    {
        StringBuilder uri = new StringBuilder();
        uri.setLength(0);
        uri.append(getCloudHost()).append(action).append("?");

        uri.append("userid").append("=").append(userId).append("&");

        uri.append("macaddress").append("=").append(macAddress).append("&");

        uri.append("caller").append("=").append(caller).append("&");

        uri.append("appversion").append("=").append(getAppVersion()).append("&");

        uri.append("requestid").append("=").append(generateRequestId());

        if (!TextUtils.isEmpty(userToken))
        {
            uri.append("&").append("__user_token__").append("=").append(userToken);
        }
        return uri.toString();
    }

    /**
     * Uses the given user id and MAC instead of the fields, because the macAddress parameter
     * shadows the field, but it still adds the instance's userToken.
     */
    public String buildCloudUrlForUser(String action, String oldUserId, String macAddress)
    {
        StringBuilder uri = new StringBuilder();
        uri.setLength(0);
        uri.append(getCloudHost()).append(action).append("?");

        uri.append("userid").append("=").append(oldUserId).append("&");

        uri.append("macaddress").append("=").append(macAddress).append("&");

        uri.append("caller").append("=").append(caller).append("&");

        uri.append("appversion").append("=").append(getAppVersion()).append("&");

        uri.append("requestid").append("=").append(generateRequestId());

        if (!TextUtils.isEmpty(userToken))
        {
            uri.append("&").append("__user_token__").append("=").append(userToken);
        }
        return uri.toString();
    }

    public StringBuilder buildCloudUrlBuilder(String action)
    {
        StringBuilder uri = new StringBuilder();
        uri.setLength(0);
        uri.append(getCloudHost()).append(action).append("?");

        uri.append("userid").append("=").append(userId).append("&");

        uri.append("macaddress").append("=").append(macAddress).append("&");

        uri.append("caller").append("=").append(caller).append("&");

        uri.append("appversion").append("=").append(getAppVersion()).append("&");

        uri.append("requestid").append("=").append(generateRequestId());

        if (!TextUtils.isEmpty(userToken))
        {
            uri.append("&").append("__user_token__").append("=").append(userToken);
        }
        return uri;
    }

    /**
     * Same query as the cloud builder, but against clibBaseUrl, which does not depend on app
     * flavor.
     */
    public StringBuilder buildClibUrlBuilder(String action)
    {
        StringBuilder uri = new StringBuilder();
        uri.setLength(0);
        uri.append(getClibHost()).append(action).append("?");

        uri.append("userid").append("=").append(userId).append("&");

        uri.append("macaddress").append("=").append(macAddress).append("&");

        uri.append("caller").append("=").append(caller).append("&");

        uri.append("appversion").append("=").append(getAppVersion()).append("&");

        uri.append("requestid").append("=").append(generateRequestId());

        if (!TextUtils.isEmpty(userToken))
        {
            uri.append("&").append("__user_token__").append("=").append(userToken);
        }
        return uri;
    }

    /**
     * Looks up versionName through PackageManager on every call, so each URL build does it twice:
     * once directly and once inside generateRequestId. It returns an empty string if the package
     * lookup fails.
     */
    public String getAppVersion()
    {

        String version = "";
        PackageManager pm = context.getApplicationContext().getPackageManager();
        try
        {
            PackageInfo pi = pm.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            version = pi.versionName;

        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return version;

    }

    protected String getDeviceHost()
    {
        // Apps whose flavor equals one specific name use the alt device URL; all others use the
        // default.
        return "DVDFabPhone".equals(AppFlavor.getFlavor(context)) ? altDeviceBaseUrl : deviceBaseUrl;
    }

    protected String getCloudHost()
    {
        return "DVDFabPhone".equals(AppFlavor.getFlavor(context)) ? altCloudBaseUrl : cloudBaseUrl;
    }

    protected String getClibHost()
    {
        return clibBaseUrl;
    }

    // Hash of caller, app version and a random number, sent as the request id
    public String generateRequestId()
    {
        // Math.random() lies in [0,1), so after adding 1 the cast gives a number from 1 to
        // 10000000. For example, 0.25 yields 1 + 2500000 = 2500001.
        long randomNum = (long) (1 + Math.random() * (10000000));
        String resquestId = HashUtils.hash("caller=" + caller + "&appversion=" + getAppVersion() + "&random=" + randomNum);
        return resquestId;
    }
}
