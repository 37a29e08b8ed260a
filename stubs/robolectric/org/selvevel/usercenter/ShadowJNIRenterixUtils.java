/*
 * Answers the JNIRenterixUtils calls in plain Java. Each asynchronous call builds its request URL
 * from a new TestConfig, hands the work to run and returns at once. The worker thread then stores
 * its outcome in a volatile static field, which the matching getter (getLoginResult,
 * getRenterixRegisteResult, getCheckVersionResult, getSendLogResult) reads back, so a caller
 * should read a result only after its handler reports finished. The helpers decide the outcome
 * codes: url gives null when the settings hold no host, and get turns that null into an
 * IOException (the network-error code) and a non-200 or non-JSON reply into null (the refused or
 * failed code), while sendLog checks the null URL itself. A session-ID login reuses the name and
 * password of the last signed-in user, and logout only marks that user offline and empties its
 * session id without forgetting it.
 */
package org.selvevel.usercenter;

// Stands in, under Robolectric, for the natives of JNIRenterixUtils in libvidonutils-jni (which cannot be had):
// a plain stand-in of the vendor's sign-in, version-check and log-upload service. The answers come from the
// cloud replacement, found through the app's own settings file (TestConfig: "vhtuser" for sign-in, "cserv"
// for version check and log upload); without it a call ends in a network error. Calls run on a thread of
// their own and end with handler.workStatus(sFinished), as the native library's do. Routes (GET unless said):
//   <vhtuser>native/login?username=&password=<md5>    200 {"sessionid","tokenid","email","portrait"}, else refused
//   <vhtuser>native/login_session?sessionid=          the same
//   <vhtuser>native/register?username=&email=&password=<md5>  200 {"status": one of the RegisteStatus_* codes}
//   <cserv>native/check_version?client_type=&current_version=&language=&debug=
//       200 {"versionCode","versionName","changeLog","url","size","hash","beta"}; an update when versionCode > current
//   POST <cserv>native/send_log  multipart: username, useremail, content, productname, softwareVersion, file parts
// The licence calls (getLicenseInfo, topupByKey, topupByCid, isFunctionAvailable, getAvailableCode) always refuse.
// getA()/getB() (the WeChat id and secret the library hides) return none.

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import renterix.me.vms.lib.config.TestConfig;

@Implements(JNIRenterixUtils.class)
public class ShadowJNIRenterixUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private static int countryCode = JNIRenterixUtils.CountryCode_Unkown;
    private static volatile JNIRenterixUtils.UserInfo currentUser;
    private static volatile int loginResult = JNIRenterixUtils.sUnknown;
    private static volatile int registeResult = JNIRenterixUtils.RegisteStatus_Error_Other;
    private static volatile int sendLogResult = JNIRenterixUtils.ResultCode_Unknown;
    private static volatile JNIRenterixUtils.VersionCheckResult versionResult;

    @Implementation
    protected static void __staticInitializer__() {
    }

    /** Each test starts signed out, with no results. */
    @Resetter
    public static synchronized void reset() {
        countryCode = JNIRenterixUtils.CountryCode_Unkown;
        currentUser = null;
        loginResult = JNIRenterixUtils.sUnknown;
        registeResult = JNIRenterixUtils.RegisteStatus_Error_Other;
        sendLogResult = JNIRenterixUtils.ResultCode_Unknown;
        versionResult = null;
    }

    @Implementation
    public static boolean setContext(Context context) {
        return true;
    }

    @Implementation
    public static String getA() {
        return null;
    }

    @Implementation
    public static String getB() {
        return null;
    }

    @Implementation
    public static synchronized int getCountryCode() {
        return countryCode;
    }

    @Implementation
    public static synchronized boolean setCountryCode(int code) {
        countryCode = code;
        return true;
    }

    // ---- sign-in ----

    @Implementation
    public static boolean doLogin(final String username, final String password,
                                  final JNIRenterixUtils.RenterixHandler handler) {
        return login(url(new TestConfig().vhtUser, "native/login", "username", username, "password", password),
                username, password, handler);
    }

    @Implementation
    public static boolean doLoginWithSessionID(String sessionid, JNIRenterixUtils.RenterixHandler handler) {
        JNIRenterixUtils.UserInfo known = currentUser;
        return login(url(new TestConfig().vhtUser, "native/login_session", "sessionid", sessionid),
                known != null ? known.username : "", known != null ? known.password : "", handler);
    }

    private static boolean login(final HttpUrl url, final String username, final String password,
                                 final JNIRenterixUtils.RenterixHandler handler) {
        run(handler, new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject reply = get(url);
                    if (reply == null) {
                        loginResult = JNIRenterixUtils.sErrorUserPass;
                        return;
                    }
                    JNIRenterixUtils.UserInfo user = new JNIRenterixUtils.UserInfo();
                    user.username = username;
                    user.password = password;
                    user.email = reply.optString("email");
                    user.portrait = reply.optString("portrait");
                    user.sessionid = reply.optString("sessionid");
                    user.tokenid = reply.optString("tokenid");
                    user.countrycode = getCountryCode();
                    user.isOnline = true;
                    currentUser = user;
                    loginResult = JNIRenterixUtils.sSuccess;
                } catch (IOException e) {
                    loginResult = JNIRenterixUtils.sErrorNetwork;
                }
            }
        });
        return true;
    }

    @Implementation
    public static int getLoginResult() {
        return loginResult;
    }

    @Implementation
    public static JNIRenterixUtils.UserInfo getCurrentUserInfo() {
        return currentUser;
    }

    @Implementation
    public static boolean logout() {
        JNIRenterixUtils.UserInfo user = currentUser;
        if (user != null) {
            user.isOnline = false;
            user.sessionid = "";
        }
        return true;
    }

    @Implementation
    public static int renterixRegiste(String username, String email, String password,
                                      JNIRenterixUtils.RenterixHandler handler) {
        final HttpUrl url = url(new TestConfig().vhtUser, "native/register",
                "username", username, "email", email, "password", password);
        run(handler, new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject reply = get(url);
                    registeResult = reply == null ? JNIRenterixUtils.RegisteStatus_Error_Other
                            : reply.optInt("status", JNIRenterixUtils.RegisteStatus_Error_Other);
                } catch (IOException e) {
                    registeResult = JNIRenterixUtils.RegisteStatus_Error_Network;
                }
            }
        });
        return 0;
    }

    @Implementation
    public static int getRenterixRegisteResult() {
        return registeResult;
    }

    // ---- licence: always refused ----

    @Implementation
    public static JNIRenterixUtils.LicenseInfo getLicenseInfo() {
        return null;
    }

    @Implementation
    public static boolean topupByKey(String key, JNIRenterixUtils.RenterixHandler handler) {
        run(handler, null);
        return false;
    }

    @Implementation
    public static boolean topupByCid(String cid, JNIRenterixUtils.RenterixHandler handler) {
        run(handler, null);
        return false;
    }

    @Implementation
    public static int getTopupResult() {
        return JNIRenterixUtils.ResultCode_Failed;
    }

    @Implementation
    public static boolean isFunctionAvailable(int f) {
        return false;
    }

    @Implementation
    public static JNIRenterixUtils.Code[] getAvailableCode() {
        return new JNIRenterixUtils.Code[0];
    }

    // ---- version check ----

    @Implementation
    public static int checkVersion(final JNIRenterixUtils.VersionCheckInfo info,
                                   JNIRenterixUtils.RenterixHandler handler) {
        final HttpUrl url = url(new TestConfig().serverAddress, "native/check_version",
                "client_type", info.clientType, "current_version", info.currentVersion,
                "language", info.language, "debug", String.valueOf(info.bDebug));
        run(handler, new Runnable() {
            @Override
            public void run() {
                JNIRenterixUtils.VersionCheckResult result = new JNIRenterixUtils.VersionCheckResult();
                try {
                    JSONObject reply = get(url);
                    if (reply == null) {
                        result.checkStatus = JNIRenterixUtils.VersionCheckStatus_Failed;
                    } else {
                        result.checkStatus = JNIRenterixUtils.VersionCheckStatus_Success;
                        result.versionCode = reply.optInt("versionCode");
                        result.versionName = reply.optString("versionName");
                        result.changeLog = reply.optString("changeLog");
                        result.strUrl = reply.optString("url");
                        result.nSize = reply.optLong("size");
                        result.strHash = reply.optString("hash");
                        result.isBeta = reply.optBoolean("beta");
                        int current = 0;
                        try {
                            current = Integer.parseInt(info.currentVersion);
                        } catch (NumberFormatException e) {
                            // no version of its own: any version offered is newer
                        }
                        result.state = result.versionCode > current
                                ? JNIRenterixUtils.UpdateAvail : JNIRenterixUtils.UpdateNone;
                    }
                } catch (IOException e) {
                    result.checkStatus = JNIRenterixUtils.VersionCheckStatus_NetworkError;
                }
                versionResult = result;
            }
        });
        return 0;
    }

    @Implementation
    public static JNIRenterixUtils.VersionCheckResult getCheckVersionResult() {
        return versionResult;
    }

    // ---- log upload ----

    @Implementation
    public static int sendLog(final JNIRenterixUtils.ConfigSendLog config, JNIRenterixUtils.RenterixHandler handler) {
        final HttpUrl url = url(new TestConfig().serverAddress, "native/send_log");
        run(handler, new Runnable() {
            @Override
            public void run() {
                if (url == null) {
                    sendLogResult = JNIRenterixUtils.ResultCode_NetworkError;
                    return;
                }
                MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("username", String.valueOf(config.username))
                        .addFormDataPart("useremail", String.valueOf(config.useremail))
                        .addFormDataPart("content", String.valueOf(config.content))
                        .addFormDataPart("productname", String.valueOf(config.productname))
                        .addFormDataPart("softwareVersion", String.valueOf(config.softwareVersion));
                if (config.fileList != null) {
                    for (String path : config.fileList) {
                        File file = new File(path);
                        if (file.isFile()) {
                            body.addFormDataPart("file", file.getName(),
                                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
                        }
                    }
                }
                try (Response response = client.newCall(new Request.Builder().url(url).post(body.build()).build())
                        .execute()) {
                    sendLogResult = response.isSuccessful()
                            ? JNIRenterixUtils.ResultCode_Success : JNIRenterixUtils.ResultCode_Failed;
                } catch (IOException e) {
                    sendLogResult = JNIRenterixUtils.ResultCode_NetworkError;
                }
            }
        });
        return 0;
    }

    @Implementation
    public static int getSendLogResult() {
        return sendLogResult;
    }

    // ---- plumbing ----

    /** base + path with the query pairs, or null when the settings name no such host. */
    private static HttpUrl url(String base, String path, String... query) {
        HttpUrl root = TextUtils.isEmpty(base) ? null : HttpUrl.parse(base.endsWith("/") ? base : base + "/");
        if (root == null) {
            return null;
        }
        HttpUrl.Builder builder = root.resolve(path).newBuilder();
        for (int i = 0; i + 1 < query.length; i += 2) {
            builder.addQueryParameter(query[i], query[i + 1]);
        }
        return builder.build();
    }

    /** The JSON reply of a 200 answer, null for any other answer; IOException when no host answers. */
    private static JSONObject get(HttpUrl url) throws IOException {
        if (url == null) {
            throw new IOException("no cloud host in the settings");
        }
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            return new JSONObject(response.body().string());
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /** Runs work on a thread of its own, then tells the handler it has finished unless it was cancelled. */
    private static void run(final JNIRenterixUtils.RenterixHandler handler, final Runnable work) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (work != null) {
                    work.run();
                }
                if (handler != null && !handler.isCanceled()) {
                    handler.workStatus(JNIRenterixUtils.RenterixHandler.sFinished);
                }
            }
        }, "vidonutils").start();
    }
}
