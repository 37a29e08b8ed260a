/*
 * Turns a WeChat sign-in result into a logged-in app session, then opens the main screen. onCreate
 * hands the launching intent to the app's WeChat API object, which calls back onResp. A success
 * code starts a chain of OkHttp calls, each started from the previous call's callback: reuse,
 * refresh or fetch a WeChat token, read the WeChat user info, get a hash from the app's server,
 * log in with it, then load devices and libraries on a worker thread. Tokens, open id and refresh
 * token are kept in PreferenceUtil under fixed keys, so a later sign-in can skip the code
 * exchange. Most failure paths post message 1 or 4 to ResultHandler, which shows a toast on the
 * main thread and finishes the activity.
 */
package org.selvevel.box.phone.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import jsonrpc.api.call.model.LoginModel;
import jsonrpc.api.call.model.SelveVelMode;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.json.JSONObject;
import org.selvevel.box.phone.R;
import org.selvevel.libvdmlog.VDMLog;
import org.selvevel.usercenter.JNIRenterixUtils;

import renterix.me.phone.VMSApp;
import renterix.me.utils.ActivityBinder;
import renterix.me.utils.ChannelEvent;
import renterix.me.vms.lib.api.impl.ApiImplFactory;
import renterix.me.vms.lib.api.impl.BaseApi;
import renterix.me.vms.lib.config.ServerInfo;
import renterix.me.vms.lib.config.TestConfig;
import renterix.me.vms.lib.util.HashUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.PlaybackState;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.utils.Event;
import renterix.me.vms.utils.PreferenceUtil;

public class WXEntryActivity extends FragmentActivity implements IWXAPIEventHandler {

    /**
     * Static, so every instance shares it; onCreate sets it from VMSApp and onDestroy clears it,
     * which means onNewIntent may find it null and then only finishes.
     */
    private static com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
    /**
     * Holds the last hash read by getHashValue2; it is written on an OkHttp thread just before the
     * same value is passed to getLoginInfo.
     */
    private String hashValue = "";
    /**
     * One Jackson mapper, reused by the callbacks that parse reply bodies into ObjectNode trees
     * for the LoginModel classes.
     */
    protected final ObjectMapper jsonMapper = new ObjectMapper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo("WXEntryActivity onCreate");
        // no WeChat API without the app id: nothing to hand the callback to
        wxApi = VMSApp.getInstance().getWxApi();
        // handleIntent returns false when the intent is not a WeChat callback. That case and a
        // null API object both show the login-failed toast and close the screen; otherwise the
        // result arrives later through onReq or onResp.
        if (wxApi == null || !wxApi.handleIntent(getIntent(), this)) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Built in a field initializer on the thread that creates the activity, the main thread, so
     * messages posted from OkHttp and worker threads are handled on the main looper, where toasts
     * and finish() run.
     */
    private final ResultHandler handler = new ResultHandler(this);

    /**
     * A static nested class holding only a weak reference, so queued messages do not keep a
     * destroyed activity reachable.
     */
    private static class ResultHandler extends Handler {
        private final WeakReference<WXEntryActivity> activityRef;

        public ResultHandler(WXEntryActivity activity) {
            activityRef = new WeakReference<WXEntryActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message can arrive after the activity has been collected; the reference is then
            // null and the message is dropped.
            WXEntryActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            String errorMessage;
            // msg.what picks the toast text, and every branch, the default included, ends by
            // finishing the activity.
            switch (msg.what) {
                //登录失败
                case 1:
                    errorMessage = activity.getResources().getString(R.string.weixin_login_faild);
                    Toast.makeText(activity.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    activity.finish();
                    break;
                //网络不可用
                case 2:
                    errorMessage = activity.getResources().getString(R.string.check_network);
                    Toast.makeText(activity.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    activity.finish();
                    break;
                //未知错误
                case 3:
                    errorMessage = activity.getResources().getString(R.string.unknow_error);
                    Toast.makeText(activity.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    activity.finish();
                    break;
                //微信号未绑定
                case 4:
                    errorMessage = activity.getResources().getString(R.string.weixin_unbind);
                    Toast.makeText(activity.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    activity.finish();
                    break;
                default:
                    activity.finish();
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest WeChat callback intent.
        setIntent(intent);
        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
        // The screen closes right after dispatch; any network chain started from onResp keeps
        // running in OkHttp callbacks and reports through the weakly held handler.
        finish();
    }

    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
        Logger.logInfo("WXEntryActivity  onReq req.getType() " + req.getType());
        // Requests that WeChat sends into the app get no handling: every type just closes the
        // screen.
        switch (req.getType()) {
            default:
                finish();
                break;
        }

    }

    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {

        // errCode 0 means success; any other code is only logged and closes the screen, with no
        // toast.
        switch (resp.errCode) {
            // 认证返回
            case 0:
                // The cast assumes every successful reply here is a SendAuth reply carrying an
                // authorization code.
                SendAuth.Resp wResp = (SendAuth.Resp) resp;
                String code = wResp.code;
                if (code == null || TextUtils.isEmpty(code)) {
                    return;
                }
                Logger.logInfo("WXEntryActivity onResp  code " + code);
                // A stored token, meaning anything other than the "none" default, sends the flow
                // through checkAccessTokenExpired; on that path the fresh code from WeChat is not
                // used.
                String access_token = PreferenceUtil.getString("access.token.info", "none");
                String openid = PreferenceUtil.getString("info.open.id", "");
                if (!"none".equals(access_token)) {
                    //验证已保存的accesstoken
                    checkAccessTokenExpired(access_token, openid);
                } else {
                    // First sign-in on this device: the one-time code is exchanged for tokens.
                    getAccessToken(code);
                }
                break;
            default:
                VDMLog.write(1, "WXEntryActivity onResp erorr" + resp.errCode);
                finish();
                break;
        }
    }

    /**
     * 第一次微信授权成功，获取access_token
     */
    private void getAccessToken(String code) {
        // Authorization-code exchange: the query carries appid and secret from JNIRenterixUtils
        // plus the one-time code, and the reply is read into a TokenInfo with access token, open
        // id and refresh token.
        String url = weixinApi() + "/sns/oauth2/access_token?appid=" + JNIRenterixUtils.getA() + "&secret=" +
                JNIRenterixUtils.getB() + "&code=" + code + "&grant_type=authorization_code";
        Request request = new Request.Builder()
                .url(url)
                .build();
        Logger.logInfo("WXEntryActivity getAccessToken");
        // A new OkHttpClient is made for each call; enqueue runs the request on OkHttp's threads,
        // so both callbacks below run off the main thread.
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport errors end in the generic login-failed toast through message 1.
                Logger.logInfo("WXEntryActivity getAccessToken  onFailure ");
                VDMLog.write(1, "WXEntryActivity getAccessToken onFailure" + (e != null ? e.getMessage() : ""));
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status is treated like a network failure; closing the response
                // releases its connection.
                if (!response.isSuccessful()) {
                    response.close();
                    handler.sendEmptyMessage(1);
                    return;
                }
                if (response != null) {
                    // body().string() reads the whole body and closes it, so it can be read only
                    // once.
                    String result = response.body().string();
                    Logger.logInfo("WXEntryActivity getAccessToken onResponse  result " + result);
                    // isResponseValid treats a reply that carries both errmsg and errcode as an
                    // error reply from the token endpoint.
                    if (isResponseValid(result)) {
                        try {
                            ObjectNode objectNode = (ObjectNode) jsonMapper.readTree(result);
                            LoginModel.TokenInfo tokenInfo = new LoginModel.TokenInfo(objectNode);
                            Logger.logInfo("WXEntryActivity  tokenInfo.openId  " + tokenInfo.openId);
                            // All three values are saved before going on, so the next sign-in can
                            // take the checkAccessTokenExpired path instead of the code exchange.
                            PreferenceUtil.putString("access.token.info", tokenInfo.accessToken);
                            PreferenceUtil.putString("info.open.id", tokenInfo.openId);
                            PreferenceUtil.putString("info.refresh.id", tokenInfo.refreshToken);
                            getUserInfo(tokenInfo.accessToken, tokenInfo.openId);
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.logInfo("WXEntryActivity getAccessToken 返回信息错误");
                        VDMLog.write(1, "WXEntryActivity getAccessToken error" + result);
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        });
    }

    /**
     * 验证access_token是否过期
     */
    private void checkAccessTokenExpired(final String access_token, final String openid) {
        // The auth endpoint checks the saved token against the saved open id; isTokenValid judges
        // its reply.
        String url = weixinApi() + "/sns/auth?access_token=" + access_token + "&openid=" + openid;
        Logger.logInfo("WXEntryActivity isExpireAccessToken  url " + url);
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logInfo("WXEntryActivity isExpireAccessToken  onFailure ");
                VDMLog.write(1, "WXEntryActivity isExpireAccessToken onFailure" + (e != null ? e.getMessage() : ""));
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    handler.sendEmptyMessage(1);
                    return;
                }
                if (response != null) {
                    String result = response.body().string();
                    Logger.logInfo("WXEntryActivity isExpireAccessToken onResponse result  " + result);
                    // A valid token goes straight to user info; any other reply, including one
                    // without errmsg, falls back to the stored refresh token.
                    if (isTokenValid(result)) {

                        getUserInfo(access_token, openid);
                    } else {
                        // refreshAccessToken takes no argument; it reads the refresh token from
                        // preferences itself.
                        refreshAccessToken();

                    }
                }
            }
        });
    }

    protected void refreshAccessToken() {
        String refresh_token = PreferenceUtil.getString("info.refresh.id", "");
        // With no stored refresh token there is nothing to refresh, so the sign-in ends with
        // message 1.
        if (TextUtils.isEmpty(refresh_token)) {
            Logger.logInfo("WXEntryActivity refreshAccessToken refreshToken为空！");
            handler.sendEmptyMessage(1);
        } else {
            // The refresh query has appid, grant type and refresh token but no secret. A valid
            // reply is parsed like the first exchange and replaces all three stored values.
            String url = weixinApi() + "/sns/oauth2/refresh_token?appid=" + JNIRenterixUtils.getA() +
                    "&grant_type=refresh_token&refresh_token=" + refresh_token;
            Logger.logInfo("WXEntryActivity refreshAccessToken  url " + url);
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            OkHttpClient client = new OkHttpClient();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.logInfo("WXEntryActivity refreshAccessToken 访问网络失败！");
                    VDMLog.write(1, "WXEntryActivity refreshAccessToken onFailure" + (e != null ? e.getMessage() : ""));
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        response.close();
                        handler.sendEmptyMessage(1);
                        return;
                    }
                    if (response != null) {
                        String result = response.body().string();
                        Logger.logInfo("WXEntryActivity refreshAccessToken result  " + result);
                        if (isResponseValid(result)) {
                            try {
                                ObjectNode obj = (ObjectNode) jsonMapper.readTree(result);
                                LoginModel.TokenInfo tokenInfo = new LoginModel.TokenInfo(obj);
                                PreferenceUtil.putString("access.token.info", tokenInfo.accessToken);
                                PreferenceUtil.putString("info.open.id", tokenInfo.openId);
                                PreferenceUtil.putString("info.refresh.id", tokenInfo.refreshToken);
                                getUserInfo(tokenInfo.accessToken, tokenInfo.openId);
                            } catch (JsonProcessingException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(1);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Logger.logInfo("WXEntryActivity refreshAccessToken 返回信息错误");
                            VDMLog.write(1, "WXEntryActivity refreshAccessToken error" + result);
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取微信用户信息
     */
    private void getUserInfo(String access_token, String openid) {
        // The token and open id must belong together; the unionid in the reply, not the open id,
        // drives the next step.
        String url = weixinApi() + "/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
        Logger.logInfo("WXEntryActivity getUserInfo  url " + url);
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logInfo("WXEntryActivity getUserInfo onFailure ");
                VDMLog.write(1, "WXEntryActivity getUserInfo onFailure" + (e != null ? e.getMessage() : ""));
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    handler.sendEmptyMessage(1);
                    return;
                }
                if (response != null) {
                    String result = response.body().string();
                    Logger.logInfo("WXEntryActivity getUserInfo  result " + result);
                    try {
                        ObjectNode obj = (ObjectNode) jsonMapper.readTree(result);
                        LoginModel.WeiXinUserInfo userInfo = new LoginModel.WeiXinUserInfo(obj);
                        String unionid = userInfo.unionId.toString();
                        Logger.logInfo("WXEntryActivity  unionid==" + unionid);

                        // Only a non-empty unionid continues. It is passed to getHashValue2 as its
                        // openId argument and is later sent to the login server in the openid
                        // field.
                        if (!TextUtils.isEmpty(unionid)) {
                            getHashValue2(unionid);
                        } else {
                            VDMLog.write(1, "WXEntryActivity getUserInfo error" + result);
                            handler.sendEmptyMessage(1);
                        }
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 登录
     */
    protected void getLoginInfo(String openID, String hash, String code) {
        // Login on the app's own server. In the JSON body, openid holds the union id from
        // getUserInfo, hash is the value the server issued, and code is the digest built in
        // getHashValue2.
        String url = BaseApi.deviceBaseUrl + "/user_accesstokens/login_with_phone_weixin";
        Logger.logInfo("WXEntryActivity getLoginInfo  url " + url);
        JSONObject object = new JSONObject();
        // put declares JSONException, which is raised for a null key or a non-finite number; these
        // literal keys and string values don't hit it, and the empty catch only satisfies the
        // compiler.
        try {
            object.put("type", "app_weixin");
            object.put("openid", openID);
            object.put("hash", hash);
            object.put("code", code);
        } catch (Exception e) {
        }
        final String body = object.toString();
        Logger.logInfo("WXEntryActivity getLoginInfo  body " + body.toString());
        OkHttpClient client = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json");
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, !TextUtils.isEmpty(body) ? body.trim() : body))
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException arg1) {
                Logger.logInfo("WXEntryActivity getLoginInfo  arg1 " + arg1);
                VDMLog.write(1, "WXEntryActivity getLoginInfo onFailure" + (arg1 != null ? arg1.getMessage() : ""));
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This callback does not check the HTTP status, so an error status with a JSON
                // body still reaches the branches below.
                if (response != null) {
                    final String result = response.body().string();
                    Logger.logInfo("WXEntryActivity getLoginInfo  result " + result);
                    try {
                        ObjectNode objectNode = (ObjectNode) jsonMapper.readTree(result);
                        // The server may wrap the user record under result or data; both are read
                        // the same way, and the raw JSON of that node is passed along for storage.
                        // For example, {"data":{...}} reaches loginWithPhone with the inner
                        // object's text.
                        if (objectNode.has("result")) {
                            final LoginModel.PhoneInfo phoneInfo2 = new LoginModel.PhoneInfo(objectNode.get("result"));
                            loginWithPhone(phoneInfo2, objectNode.get("result").toString());
                        } else if (objectNode.has("data")) {
                            final LoginModel.PhoneInfo phoneInfo2 = new LoginModel.PhoneInfo(objectNode.get("data"));
                            loginWithPhone(phoneInfo2, objectNode.get("data").toString());
                        } else if (objectNode.has("error")) {
                            // toString() on the message node keeps the JSON quotes, but contains()
                            // still finds the unbound-openid text. That case posts 4 for the
                            // unbound toast; any other error posts 1.
                            JsonNode jsonNode = objectNode.get("error").get("message");
                            String mm = jsonNode.toString();
                            Logger.logInfo("WXEntryActivity jsonNode  " + jsonNode);
                            Logger.logInfo("WXEntryActivity mm  " + mm);
                            if (mm.contains("openid未绑定")) {
                                handler.sendEmptyMessage(4);
                            } else {
                                handler.sendEmptyMessage(1);
                            }

                            VDMLog.write(1, "WXEntryActivity getLoginInfo error" + result);
                        } else {
                            handler.sendEmptyMessage(1);
                            VDMLog.write(1, "WXEntryActivity getLoginInfo error" + result);
                        }
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * 登录成功 获取设备
     */
    private void loginWithPhone(final LoginModel.PhoneInfo phoneInfo, final String json) {
        // getDevices and getLibraries return their results directly, so the work runs on a new
        // plain thread instead of the OkHttp callback thread that called this method.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The raw user JSON is stored first, so it is in place even if the device lookup
                // below fails.
                PreferenceUtil.putString("userinfo", json);
                Logger.logInfo("TvUserLoginController phoneLogin Response userid" + phoneInfo.uid);
                List<SelveVelMode.Devices> hosts = null;
                // Any exception leaves hosts null. That skips device setup and is logged, but the
                // login still goes on.
                try {
                    hosts = ApiImplFactory.getHostApi(WXEntryActivity.this.getApplicationContext()).getDevices(phoneInfo.uid);
                } catch (Exception e) {
                    VDMLog.write(1, "WXEntryActivity  getDevices erorr" + e.getMessage());
                }
                if ((hosts != null) && (hosts.size() > 0)) {
                    //选择默认服务器
                    SelveVelMode.Devices deviceInfo = null;
                    // The first device flagged isDefault wins; if none is flagged, the first in
                    // the list is used. With [A, B(default), C(default)] B is chosen; with [A, B]
                    // A is.
                    for (SelveVelMode.Devices deviceInfos : hosts) {
                        if (deviceInfos.isDefault) {
                            deviceInfo = deviceInfos;
                            break;
                        }
                    }
                    if (deviceInfo == null) {
                        deviceInfo = hosts.get(0);
                    }

                    // Playback state gets the user id, device MAC, uuid and session token, then a
                    // ServerInfo built from the same device, with its unused constructor slots
                    // passed null or 0.
                    PlaybackState.getInstance().setVideoSource(phoneInfo.uid, deviceInfo.macAddress, deviceInfo.deviceUuid, phoneInfo.token);
                    PreferenceUtil.putString("serverInfo", deviceInfo.json);
                    ServerInfo info = new ServerInfo(null, deviceInfo.deviceName, null, null,
                            deviceInfo.ip, Integer.valueOf(deviceInfo.port), deviceInfo.macAddress, "SelveVel", null,
                            null, 0, deviceInfo.deviceUuid, deviceInfo.version, deviceInfo.protocol, deviceInfo.vtxPort,
                            deviceInfo.tcpPort, null);
                    PlaybackState.getInstance().setMediaInfo(info);
                }else{
                    VDMLog.write(1, "WXEntryActivity getDevices is null");
                }
                // The default library is looked up only when PlaybackState already has a video
                // title; otherwise the library id stays whatever VMSApp already held, which the
                // log line after this block records.
                if (!TextUtils.isEmpty(PlaybackState.getInstance().getVideoTitle())) {
                    try {
                        List<SelveVelMode.MediaLibrary> libs = ApiImplFactory.getAccountApi(WXEntryActivity.this.getApplicationContext()).getLibraries();
                        if ((libs != null) && (libs.size() > 0)) {
                            for (SelveVelMode.MediaLibrary lib : libs) {
                                if (lib.isDefault) {
                                    VMSApp.getInstance().setLibraryId(lib.libraryId);
                                    PreferenceUtil.putInt("libraryid", lib.libraryId);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        VDMLog.write(1, "WXEntryActivity getMediaHubLibrariesForCloud erorr" + e.getMessage());
                    }
                }
                VDMLog.write(1, "WXEntryActivity getMediaHubLibrariesForCloud libid" + VMSApp.getInstance().getLibraryId());
                // The app-wide event and the ActivityBinder post both go out before MainActivity
                // starts.
                VMSApp.getInstance().dispatchEvent(new Event("refresh_close_userlogin", null));
                // the phone sign-in screens close on 114
                ActivityBinder.post(new ChannelEvent(null, 114));
                Logger.logInfo("WXEntryActivity nStatus  登陆成功");
                // The login type is stored as weixin, then VMSApp reloads user info and binds push
                // for the new session.
                PreferenceUtil.putString("login.type.2", "weixin");
                VMSApp.getInstance().loadUserInfo();
                VMSApp.getInstance().bindPushDevice();
                // startActivity and finish run on this worker thread as the last step, so the main
                // screen takes the place of this one.
                Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }).start();

    }

    /**
     * 从服务器获取hash值
     */
    protected void getHashValue2(final String openId) {
        // The hash request body names only the login type; the id passed in is not sent here and
        // is used only once the reply arrives.
        JSONObject object = new JSONObject();
        try {
            object.put("type", "app_weixin");
        } catch (Exception e) {
        }
        String url = BaseApi.deviceBaseUrl + "/user_accesstokens/get_weixin_hash";
        Logger.logInfo("WXEntryActivity getHashValue  url " + url);
        final String body = object.toString();
        OkHttpClient client = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json");
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, !TextUtils.isEmpty(body) ? body.trim() : body))
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException arg1) {
                Logger.logInfo("WXEntryActivity getHashValue() onFailure ");
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = "";
                if (response != null) {
                    result = response.body().string();
                    Logger.logInfo("WXEntryActivity result  " + result);
                    try {
                        ObjectNode objectNode = (ObjectNode) jsonMapper.readTree(result);
                        LoginModel.HashInfo hashInfo = null;
                        if (objectNode.has("result")) {
                            hashInfo = new LoginModel.HashInfo(objectNode.get("result"));
                        } else if (objectNode.has("data")) {
                            hashInfo = new LoginModel.HashInfo(objectNode.get("data"));
                        } else {
                            // A reply with neither key leaves hashInfo null, which ends with
                            // message 1 below.
                            VDMLog.write(1, "WXEntryActivity getHashValue() error" + result);
                        }
                        if (hashInfo != null) {
                            hashValue = hashInfo.hash;
                            Logger.logInfo("WXEntryActivity hashValue  " + hashValue);
                            String code = "";
                            // The digest input is the server hash, then the id, then a fixed
                            // suffix. For example, hash h1 and union id u9 give h1u9 followed by
                            // the suffix, and HashUtils.hash of that becomes the login code.
                            code = HashUtils.hash(hashValue + openId + "HASH_SALT_PLACEHOLDER");
                            Logger.logInfo("WXEntryActivity code" + code);
                            Logger.logInfo("WXEntryActivity hashValue ==  " + hashValue + openId);
                            // getLoginInfo uses only its arguments; hashValue is passed as the
                            // hash field.
                            getLoginInfo(openId, hashValue, code);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(1);
                    } catch (IOException e) {
                        // In this callback an IOException while reading or parsing also reports
                        // failure through message 1.
                        e.printStackTrace();
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxApi != null) {
            // The static reference is dropped here; the next onCreate fetches it again from
            // VMSApp.
            wxApi = null;
        }
    }

    /** WeChat's web API, or the host the settings file names under "weixin". */
    private static String weixinApi() {
        // A new TestConfig is read on each call; TextUtils.isEmpty treats null like empty, so both
        // fall back to the public endpoint.
        String host = new TestConfig().weixinApi;
        return TextUtils.isEmpty(host) ? "https://api.weixin.qq.com" : host;
    }

    /**
     * accesstoken是否有效
     */
    protected boolean isTokenValid(String result) {
        boolean boo = false;
        try {
            // Returns true only when the reply's errmsg is exactly "ok"; a missing errmsg makes
            // getString throw, which is caught and leaves false. For {"errmsg":"ok"} it returns
            // true; for {"errmsg":"bad"} it returns false.
            JSONObject mJSONObject = new JSONObject(result);
            String errmsg = mJSONObject.getString("errmsg");
            Logger.logInfo("WXEntryActivity provingToken errmsg   " + errmsg);
            if (errmsg != null) {
                if (errmsg.equals("ok")) {
                    boo = true;
                } else {
                    boo = false;
                }
            }
        } catch (Exception e) {
            Logger.logInfo("WXEntryActivity provingToken e   " + e);
            e.printStackTrace();
        }

        return boo;
    }

    /**
     * 微信token请求返回的信息是否不含错误
     */
    protected boolean isResponseValid(String result) {
        try {
            // Only a reply with both errmsg and errcode counts as an error. getString throws when
            // either key is missing; the exception is caught and the method falls through to true,
            // so a normal token reply without those keys is valid.
            JSONObject mJSONObject = new JSONObject(result);
            String errmsg = mJSONObject.getString("errmsg");
            String errcode = mJSONObject.getString("errcode");
            if (errmsg != null && errcode != null) {
                Logger.logInfo("WXEntryActivity provingResult errmsg   " + errmsg + "，errcode " + errcode);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.logInfo("WXEntryActivity provingResult true ");
        return true;
    }

}
