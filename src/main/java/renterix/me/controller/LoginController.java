/*
 * Drives the phone sign-in screen. The code button starts a 41-second countdown and posts the
 * phone number to the user host; the sign-in button posts phone and code; a reply carrying a user
 * object is saved before the home screen opens. Both requests run asynchronously through one
 * OkHttp client, so their callbacks run off the main thread, and the final screen switch is posted
 * back to it. The codeCounting flag, shared by the click handler and the timer, blocks a second
 * code request until the countdown ends, and onDestroy cancels the timer.
 */
package renterix.me.controller;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.IOException;

import cloud.api.server.config.ServerConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.selvevel.box.phone.R;
import org.selvevel.libvdmlog.VDMLog;

import renterix.me.activity.LoginEmailActivity;
import renterix.me.activity.MainActivity;
import renterix.me.phone.VMSApp;
import renterix.me.utils.ActivityBinder;
import renterix.me.utils.ChannelEvent;
import renterix.me.utils.PrefsUtils;

/**
 * Sign-in screen (UserLoginActivity): phone number and SMS code against the user host
 * (ServerConfig.userUrl), WeChat sign-in, or the e-mail sign-in screen.
 */
public class LoginController extends ActivityController implements View.OnClickListener {
    /**
     * Content type for every request body that post sends.
     */
    private static final MediaType JSON = MediaType.parse("application/json");
    private final OkHttpClient httpClient = new OkHttpClient();
    private final ObjectMapper objectMapper = new ObjectMapper();
    private EditText phoneInput;
    private EditText codeInput;
    private Button getCodeButton;
    private CountDownTimer countDownTimer;
    /**
     * True from the moment a code is requested until the countdown finishes; while true, further
     * taps on the code button do nothing.
     */
    private boolean codeCounting;

    public LoginController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        phoneInput = findViewById(R.id.id_tv_login_phone);
        codeInput = findViewById(R.id.id_tv_login_verification_code);
        getCodeButton = findViewById(R.id.id_tv_login_getcode);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.id_tv_login_btn).setOnClickListener(this);
        findViewById(R.id.id_login_weixin).setOnClickListener(this);
        findViewById(R.id.id_login_email).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_tv_login_getcode) {
            String phone = getPhoneNumber();
            // getPhoneNumber returns "" for an empty field, and for one holding only spaces, so
            // either shows the prompt instead of sending.
            if (phone.length() == 0) {
                showToast(R.string.phone_number);
            } else if (!codeCounting) {
                codeCounting = true;
                codeInput.requestFocus();
                // The label counts down in whole seconds, with integer division dropping the
                // remainder, e.g. 12,400 ms left shows "12s".
                countDownTimer = new CountDownTimer(41 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        getCodeButton.setText(activity.getString(R.string.again_get) + " " + millisUntilFinished / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        codeCounting = false;
                        getCodeButton.setText(R.string.get_code);
                    }
                }.start();
                // The timer starts before the request, so the button stays locked even if sending
                // fails; only the end of the countdown unlocks it.
                sendVerifyCode(phone);
            }
        } else if (id == R.id.id_tv_login_btn) {
            phoneLogin();
        } else if (id == R.id.id_login_weixin) {
            // The WeChat API may be null here; loginWeixin turns that into a failure toast.
            loginWeixin(VMSApp.getInstance().getWxApi());
        } else if (id == R.id.id_login_email) {
            activity.startActivity(new Intent(activity, LoginEmailActivity.class));
        }
    }

    /** With no WeChat app id (no API) or no WeChat app installed, sign-in by WeChat fails. */
    private void loginWeixin(IWXAPI api) {
        if (api == null || !api.isWXAppInstalled()) {
            showToast(api == null ? R.string.weixin_login_faild : R.string.weixin_isntall);
            return;
        }
        // Nothing in this class handles the WeChat answer; sendReq only hands the request over to
        // the WeChat app.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "app_wechat";
        api.sendReq(req);
    }

    private void post(String action, JSONObject body, Callback callback) {
        // Builds a JSON POST to userUrl plus the action path and enqueues it, so the callback runs
        // on an OkHttp worker thread, not the UI thread.
        Request request = new Request.Builder().url(ServerConfig.userUrl + action)
                .post(RequestBody.create(JSON, body.toString())).build();
        httpClient.newCall(request).enqueue(callback);
    }

    /** Only an "error" key in the reply counts as a failure. */
    private void sendVerifyCode(String phone) {
        JSONObject data = new JSONObject();
        try {
            data.put("phone", phone);
        } catch (Exception ignored) {
        }
        post("/user_accesstokens/send_verifycode", data, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String reply = response.body().string();
                try {
                    // A parseable reply without "error" counts as sent; a reply that is not JSON
                    // counts as failed through the IOException branch.
                    if (objectMapper.readTree(reply).has("error")) {
                        VDMLog.write(1, "LoginController getCode error" + reply);
                        showToast(R.string.send_code_faild);
                    }
                } catch (IOException e) {
                    showToast(R.string.send_code_faild);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                VDMLog.write(1, "LoginController getCode onFailure " + e.getMessage());
                showToast(R.string.check_network);
            }
        });
    }

    /** The code must have six characters; a reply without "result" or "data" refuses the sign-in. */
    private void phoneLogin() {
        // Trimming keeps surrounding spaces from counting toward the six characters.
        String code = codeInput.getText().toString().trim();
        if (code.length() != 6) {
            showToast(R.string.phone_wrong);
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("phone", getPhoneNumber());
            data.put("code", code);
        } catch (Exception ignored) {
        }
        post("/user_accesstokens/login_with_phone_verifycode", data, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String reply = response.body().string();
                JsonNode user = null;
                try {
                    JsonNode tree = objectMapper.readTree(reply);
                    // "result" wins when present; otherwise "data" is used, e.g. {"data":{...}}
                    // yields the inner object.
                    user = tree.has("result") ? tree.get("result") : tree.get("data");
                } catch (IOException ignored) {
                }
                // Only a JSON object passes: {"result":"ok"} is a text node and is refused, and so
                // is a reply that failed to parse, which leaves user null.
                if (user == null || !user.isObject()) {
                    VDMLog.write(1, "LoginController phoneLogin error" + reply);
                    showToast(R.string.phone_wrong);
                    return;
                }
                // The user object is stored as its JSON text, as received.
                onLoginSuccess(user.toString());
            }

            @Override
            public void onFailure(Call call, IOException e) {
                VDMLog.write(1, "LoginController phoneLogin onFailure " + e.getMessage());
                showToast(R.string.check_network);
            }
        });
    }

    /**
     * Stores the user, starts the cloud session and the device look-up, then opens the home screen
     * and closes every sign-in screen (ChannelEvent 114).
     */
    private void onLoginSuccess(String userInfo) {
        PrefsUtils.putString("userinfo", userInfo);
        // "login.type.2" is one of the two values MainController.refreshLogin requires before it
        // treats the user as signed in.
        PrefsUtils.putString("login.type.2", "phone");
        // These app-wide calls run on the OkHttp worker thread, since this method is called from
        // the response callback; only the screen switch below moves to the UI thread.
        VMSApp app = VMSApp.getInstance();
        app.clearUserInfo();
        app.loadUserInfo();
        app.initialize();
        app.bindPushDevice();
        app.fetchServerInfo();
        // Starting and finishing activities must happen on the main thread, hence runOnUiThread.
        activity.runOnUiThread(() -> {
            activity.startActivity(new Intent(activity, MainActivity.class));
            ActivityBinder.post(new ChannelEvent(null, 114));
            activity.finish();
        });
    }

    private String getPhoneNumber() {
        // Spaces inside the number are removed, e.g. "12 34 56" becomes "123456".
        return TextUtils.isEmpty(phoneInput.getText()) ? "" : phoneInput.getText().toString().replace(" ", "").trim();
    }
}
