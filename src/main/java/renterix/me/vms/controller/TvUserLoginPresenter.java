/*
 * Drives a phone-number login screen: it formats and checks the typed number and code, asks the
 * server for a verification code, logs in, then picks a device and a library before opening
 * MainActivity. initViews must run first, since it binds every view that the watchers and click
 * handlers touch. The code and login requests complete in OkHttp callbacks on background threads,
 * and their failures reach the main thread only as what-codes sent to MessageHandler, which
 * dismisses the loading dialog and shows a toast. loginInfo, loadingDialog and codeCounting are
 * shared by the click handler, the network callbacks and the countdown timer.
 */
package renterix.me.vms.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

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

import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.json.JSONObject;
import org.selvevel.box.phone.R;
import org.selvevel.libvdmlog.VDMLog;

import renterix.me.phone.VMSApp;
import renterix.me.vms.dialog.LoadingDialog;
import renterix.me.vms.lib.api.impl.ApiImplFactory;
import renterix.me.vms.lib.api.impl.BaseApi;
import renterix.me.vms.lib.config.ServerInfo;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.PlaybackState;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.utils.PreferenceUtil;

public class TvUserLoginPresenter extends AbstractController implements View.OnClickListener, View.OnTouchListener {

    private EditText phoneInput;
    private EditText codeInput;
    private ImageView phoneIcon;
    private ImageView codeIcon;
    private Button loginButton;
    private Button getCodeButton;
    private LoginCountDownTimer countDownTimer;
    /**
     * Set true by the timer's first tick and false when it finishes; while it is true, further
     * get-code clicks do nothing.
     */
    private boolean codeCounting;
    private LinearLayout rootLayout;
    /**
     * One mapper is shared by the code and login callbacks to parse response bodies.
     */
    public final ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Cached after a successful login; while it holds a non-empty token, phoneLogin reuses it
     * instead of calling the server again.
     */
    private LoginModel.PhoneInfo loginInfo;
    /**
     * Replaced on each login click; MessageHandler, handleError and onLoginSuccess dismiss
     * whichever instance is current.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created together with the presenter, so it binds to the Looper of the constructing thread;
     * background callbacks send here to reach the UI.
     */
    private final MessageHandler messageHandler = new MessageHandler(this);

    public TvUserLoginPresenter(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    public void onCreate() {

    }

    public void initViews(View view){
        rootLayout=(LinearLayout)view.findViewById(R.id.rootView);
        ScrollView scrollView=(ScrollView)view.findViewById(R.id.scrollView);
        phoneInput=(EditText)view.findViewById(R.id.id_tv_login_phone);
        codeInput=(EditText)view.findViewById(R.id.id_tv_login_verification_code);
        phoneIcon=(ImageView)view.findViewById(R.id.id_login_left_pnone);
        codeIcon=(ImageView)view.findViewById(R.id.id_login_left_code);
        loginButton=(Button)view.findViewById(R.id.id_tv_login_btn);
        getCodeButton=(Button)view.findViewById(R.id.id_tv_login_getcode);
        ImageButton weixinBtn=(ImageButton)view.findViewById(R.id.id_login_weixin);
        Button privateBtn=(Button)view.findViewById(R.id.id_userinfo_private_tv);
        setHintSize(phoneInput,18);
        setHintSize(codeInput,18);
        setupTextWatchers();
        // Touches on the root and scroll view close the keyboard on finger down, and a click on
        // the root does the same.
        rootLayout.setOnTouchListener(this);
        scrollView.setOnTouchListener(this);
        rootLayout.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        weixinBtn.setOnClickListener(this);
        privateBtn.setOnClickListener(this);
    }

    /**
     * The phone watcher formats input as groups of 3, 4 and 4 digits and restyles the get-code
     * button; the code watcher restyles the login button once six characters are in.
     */
    private void setupTextWatchers() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String number = "";
                StringBuilder sb = new StringBuilder();
                int index = 0;
                //过滤非法字符
                for (int i = 0, len = s.length(); i < len; i++) {
                    if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                //重新设置内容和设定光标
                if (!sb.toString().equals(s.toString())) {
                    // Typing "4" after "123" gives start 3, so index 4; sb has a space at 3 and
                    // before is 0, so index becomes 5, the end of "123 4". For a deletion, before
                    // is 1 and both branches leave the cursor at start.
                    index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    number = sb.toString();
                    phoneInput.setText(number);
                    // Math.min keeps the cursor from passing the end of the rebuilt text.
                    phoneInput.setSelection(Math.min(index, number.length()));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Formatter spaces are removed before counting, so "123 4567 8901" counts as 11
                // digits and lights up the get-code button; this only changes style, as the click
                // handler just requires a non-empty number.
                String number = s.toString().replace(" ", "");
                Logger.info("TvUserLoginController phone" + number);
                if (!TextUtils.isEmpty(number) && number.trim().length() > 0) {
                    phoneIcon.setBackgroundResource(R.drawable.login_icon_telephone_selected);
                    if (number.trim().length() == 11) {
                        getCodeButton.setBackgroundResource(R.drawable.ripple_login_getcode_select);
                        getCodeButton.setTextColor(activity.getResources().getColor(R.color.c_00afe7));
                    } else {
                        getCodeButton.setBackgroundResource(R.drawable.ripple_login_getcode_normal);
                        getCodeButton.setTextColor(activity.getResources().getColor(R.color.c_30_ffffff));
                    }
                } else {
                    phoneIcon.setBackgroundResource(R.drawable.login_icon_telephone_normal);
                    getCodeButton.setBackgroundResource(R.drawable.ripple_login_getcode_normal);
                    getCodeButton.setTextColor(activity.getResources().getColor(R.color.c_30_ffffff));
                }
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String number = s.toString();
                // At exactly six trimmed characters the login button takes its active style and
                // the keyboard closes; emptying the field only resets the icon and leaves the
                // login button style unchanged.
                if (!TextUtils.isEmpty(number) && number.trim().length() > 0) {
                    codeIcon.setBackgroundResource(R.drawable.login_icon_verification_selected);
                    getPhoneNumber();
                    if (isCodeValid(number)) {
                        loginButton.setBackgroundResource(R.drawable.ripple_login_btn_select);
                        loginButton.setTextColor(activity.getResources().getColor(R.color.white));
                        hideKeyboard(codeInput);
                    } else {
                        loginButton.setBackgroundResource(R.drawable.ripple_login_btn_normal);
                        loginButton.setTextColor(activity.getResources().getColor(R.color.white_90));
                    }
                } else {
                    codeIcon.setBackgroundResource(R.drawable.login_icon_verification_normal);
                }
            }
        });
    }

    /**
     * 根据验证码的长度判断错误
     */
    private boolean isCodeValid(String code) {
        // Only the trimmed length is tested, so any six characters pass, digits or not.
        return code.trim().length() == 6;
    }

    /**
     * The span's second argument true makes the size count in dip, so 18 yields 18dp hint text;
     * wrapping it in a SpannedString keeps the span on the hint.
     */
    private void setHintSize(EditText editText, int size) {
        // 获取提示文字
        CharSequence ss = editText.getHint();
        // 新建一个可以添加属性的文本对象
        SpannableString ssString = new SpannableString(ss);
        // 新建一个属性对象,设置文字的大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
        // 附加属性到文本
        ssString.setSpan(ass, 0, ssString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置hint
        editText.setHint(new SpannedString(ssString));
    }

    /**
     * Any view in the window works here, because only its window token is passed.
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onDestroy() {
        // Cancelling stops later ticks from writing to getCodeButton after teardown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void handleError(Exception e, String errorMsg) {
        // Any exception from dismiss is swallowed, so a dialog that can no longer be dismissed
        // does not break error handling.
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception dismissException) {
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the touch still reaches scrolling and click handling; the keyboard
        // closes only on ACTION_DOWN while some view holds focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                hideKeyboard(v);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_login_weixin:
                loginWeixin(activity.getApplicationContext(), VMSApp.getInstance().getWxApi());
                break;
            case R.id.id_tv_login_btn:
                // The dialog is shown before phoneLogin, so each outcome, a MessageHandler message
                // or onLoginSuccess, has a dialog to dismiss.
                loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();
                phoneLogin();
                break;
            case R.id.rootView:
                hideKeyboard(v);
                break;
            case R.id.id_tv_login_getcode:
                String phoneNumber = getPhoneNumber();
                // Only an empty number is rejected here; any other length is sent as typed.
                if (phoneNumber.trim().length() == 0) {
                    showToast(R.string.phone_number);
                    return;
                }
                // Without this guard each click would start another timer and send another code
                // request.
                if (!codeCounting) {
                    codeInput.requestFocus();
                    codeCounting = false;
                    // 41000 ms with 1000 ms ticks; onTick shows whole seconds by integer division,
                    // so about 40990 ms left reads as 40s.
                    countDownTimer = new LoginCountDownTimer(41 * 1000, 1000);
                    countDownTimer.start();
                    getCodeButton.setBackgroundResource(R.drawable.btn_get_code_normal);
                    getCodeButton.setTextColor(activity.getResources().getColor(R.color.c_30_ffffff));
                    // The request goes out right after the countdown starts; the countdown does
                    // not wait for its result.
                    sendVerifyCode(phoneNumber);
                }
                break;
            case R.id.id_userinfo_private_tv:
                // Opens the privacy page in whatever app handles ACTION_VIEW for that address.
                Intent intentWebsite = new Intent(Intent.ACTION_VIEW);
                intentWebsite.setData(Uri.parse("http://mediavendor.example/privacy_policy_for_cloud.htm"));
                activity.startActivity(intentWebsite);
                break;
        }
    }

    /**
     * When the check on api.isWXAppInstalled() fails, this only logs; the user sees no message.
     */
    public void loginWeixin(Context context, com.tencent.mm.opensdk.openapi.IWXAPI api) {

        if (!api.isWXAppInstalled()) {
            Logger.info("WXEntryActivity loginWeixin 未安装微信客户端！");
        } else {
            Logger.info("WXEntryActivity loginWeixin  ");
            // Builds an authorisation request with the userinfo scope and a fixed state string;
            // sendReq only dispatches it, and this method reads no reply.
            com.tencent.mm.opensdk.modelmsg.SendAuth.Req req = new com.tencent.mm.opensdk.modelmsg.SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "app_wechat";
            api.sendReq(req);
        }
    }

    /**
     * Posts {"phone": ...} as JSON to the send_verifycode path under BaseApi.deviceBaseUrl and
     * returns at once; the reply is handled in the enqueued callback.
     */
    private void sendVerifyCode(final String phone_num) {
        JSONObject data = new JSONObject();
        try {
            data.put("phone", phone_num);
        } catch (Exception e) {
        }
        String body = data.toString();
        String url = BaseApi.deviceBaseUrl + "/user_accesstokens/send_verifycode";
        Logger.info("TvUserLoginController getCode url  " + url);
        Logger.info("TvUserLoginController getCode body  " + body);
        OkHttpClient httpClient = new OkHttpClient();
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json");

        //2.创建Request对象
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MEDIA_TYPE_MARKDOWN, !TextUtils.isEmpty(body) ? body.trim() : body)).build();

        //3.创建一个call对象,参数就是Request请求对象
        Call call = httpClient.newCall(request);
        //4.请求加入调度，重写回调方法
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call arg0, Response response) throws IOException {
                // Runs on an OkHttp thread, so UI feedback goes through messageHandler: a body
                // with an error field sends what 1, and any other body sends nothing.
                if (response != null) {
                    // string() reads the whole body at once and can be called only once per
                    // response.
                    String jsonStr = response.body().string();
                    try {
                        ObjectNode tree = (ObjectNode) objectMapper.readTree(jsonStr);
                        if (tree.has("error")) {
                            VDMLog.write(1, "UserLoginController getCode error" + jsonStr);
                            messageHandler.sendEmptyMessage(1);
                            return;
                        }
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call arg0, IOException e) {
                // 错误逻辑
                VDMLog.write(1, "UserLoginController getCode onFailure" + (e == null ? " " : e.getMessage()));
                // A transport failure maps to what 2, the check-network toast.
                messageHandler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * An inner class, so its callbacks write the presenter's codeCounting and getCodeButton
     * directly; onClick creates and starts it on the main thread.
     */
    class LoginCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public LoginCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            codeCounting = true;
            getCodeButton.setText(activity.getResources().getString(R.string.again_get) + " " + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Clearing the flag lets the next get-code click start a new countdown.
            codeCounting = false;
            getCodeButton.setText(activity.getResources().getString(R.string.get_code));
        }
    }

    /**
     * A cached loginInfo with a token goes straight to onLoginSuccess; otherwise the code must be
     * six characters, or what 3 dismisses the dialog and shows the phone-wrong toast.
     */
    private void phoneLogin() {
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.token)) {
            onLoginSuccess(loginInfo.uid, loginInfo.token);
        } else {
            final String phone = getPhoneNumber();
            String code = getVerifyCode();
            if (code == null || !isCodeValid(code)) {
                messageHandler.sendEmptyMessage(3);
                return;
            }
            JSONObject data = new JSONObject();
            try {
                data.put("phone", phone);
                data.put("code", code);
            } catch (Exception e) {
            }

            // The body is {"phone": ..., "code": ...}, with the phone already stripped of spaces
            // by getPhoneNumber.
            String body = data.toString();
            String url = BaseApi.deviceBaseUrl + "/user_accesstokens/login_with_phone_verifycode";
            Logger.info("TvUserLoginController phoneLogin url  " + url);
            OkHttpClient httpClient = new OkHttpClient();
            MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json");

            //2.创建Request对象
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(MEDIA_TYPE_MARKDOWN, !TextUtils.isEmpty(body) ? body.trim() : body)).build();

            //3.创建一个call对象,参数就是Request请求对象
            Call call = httpClient.newCall(request);
            //4.请求加入调度，重写回调方法
            call.enqueue(new Callback() {

                @Override
                public void onResponse(Call arg0, Response response) throws IOException {
                    if (response != null) {
                        String jsonStr = response.body().string();
                        try {
                            ObjectNode tree = (ObjectNode) objectMapper.readTree(jsonStr);
                            // The login payload may arrive under result or data; either one is
                            // parsed into loginInfo, stored under the userinfo preference and
                            // passed to onLoginSuccess, while a body with neither sends what 3.
                            if (tree.has("result")) {
                                loginInfo = new LoginModel.PhoneInfo(tree.get("result"));
                                PreferenceUtil.putString("userinfo", tree.get("result").toString());
                                onLoginSuccess(loginInfo.uid, loginInfo.token);
                            } else if (tree.has("data")) {
                                loginInfo = new LoginModel.PhoneInfo(tree.get("data"));
                                PreferenceUtil.putString("userinfo", tree.get("data").toString());
                                onLoginSuccess(loginInfo.uid, loginInfo.token);
                            } else {
                                // 错误逻辑
                                VDMLog.write(1, "UserLoginController phoneLogin error" + jsonStr);
                                messageHandler.sendEmptyMessage(3);
                                return;
                            }
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                            // Unparseable JSON maps to what 4, the phone-login-failed toast.
                            messageHandler.sendEmptyMessage(4);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // 错误逻辑
                        VDMLog.write(1, "UserLoginController phoneLogin response is null");
                        messageHandler.sendEmptyMessage(3);
                    }
                }

                @Override
                public void onFailure(Call arg0, IOException e) {
                    // 错误逻辑
                    VDMLog.write(1, "UserLoginController phoneLogin onFailure" + (e == null ? " " : e.getMessage()));
                    messageHandler.sendEmptyMessage(2);
                }
            });
        }
    }

    /**
     * Runs the device and library lookups, which return their results directly, on a new thread
     * instead of the caller's. A failed lookup is only logged, so MainActivity still opens with no
     * device or library chosen.
     */
    private void onLoginSuccess(final String uid, final String token) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                Logger.info("TvUserLoginController phoneLogin Response userid" + uid);

                List<SelveVelMode.Devices> devices = null;
                try {
                    devices = ApiImplFactory.getHostApi(activity.getApplicationContext()).getDevices(uid);
                } catch (Exception e1) {
                    VDMLog.write(1, "UserLoginController getDevices erorr" + e1.getMessage());
                }

                if (devices != null && devices.size() > 0) {
                    SelveVelMode.Devices curDevice = null;
                    // The first device flagged default wins, else the first in the list: for [A,
                    // B(default), C] it picks B.
                    for (SelveVelMode.Devices device : devices) {
                        if (device.isDefault) {
                            curDevice = device;
                            break;
                        }
                    }
                    if (curDevice == null) {
                        curDevice = devices.get(0);
                    }
                    // The chosen device's mac address, uuid and the token become the playback
                    // source, its details build the ServerInfo set as media info, and its raw JSON
                    // is kept under serverInfo.
                    PlaybackState.getInstance().setVideoSource(uid, curDevice.macAddress, curDevice.deviceUuid, token);
                    PreferenceUtil.putString("serverInfo", curDevice.json);
                    ServerInfo serverInfo = new ServerInfo(null, curDevice.deviceName, null, null, curDevice.ip,
                            Integer.valueOf(curDevice.port), curDevice.macAddress, "MediaVendor", null, null, 0, curDevice.deviceUuid, curDevice.version, curDevice.protocol,
                            curDevice.vtxPort, curDevice.tcpPort, null);
                    PlaybackState.getInstance().setMediaInfo(serverInfo);
                } else {
                    VDMLog.write(1, "UserLoginController getDevices is null");
                }

                // 获取影视库列表
                if (!TextUtils.isEmpty(PlaybackState.getInstance().getVideoTitle())) {
                    try {
                        List<SelveVelMode.MediaLibrary> medialists = ApiImplFactory.getAccountApi(activity.getApplicationContext()).getLibraries();
                        if (medialists != null && medialists.size() > 0) {
                            for (SelveVelMode.MediaLibrary mediaLibrary : medialists) {
                                if (mediaLibrary.isDefault) {
                                    VMSApp.getInstance().setLibraryId(mediaLibrary.libraryId);
                                    PreferenceUtil.putInt("libraryid", mediaLibrary.libraryId);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        VDMLog.write(1, "UserLoginController getMediaVendorLibrariesForCloud erorr" + e.getMessage());
                    }
                }

                VDMLog.write(1, "UserLoginController getMediaVendorLibrariesForCloud libid" + VMSApp.getInstance().getLibraryId());

                // Dismissal is posted to messageHandler so the dialog is touched on that handler's
                // Looper, not on this worker thread.
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        } catch (IllegalStateException dismissException) {
                        }
                    }
                });

                // These steps run after the device and library steps whether or not those
                // succeeded; finish then closes the login screen so it leaves the back stack.
                PreferenceUtil.putString("login.type.2", "phone");
                VMSApp.getInstance().loadUserInfo();
                VMSApp.getInstance().bindPushDevice();
                final Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();

            }
        }).start();

    }


    private String getVerifyCode() {
        // Trimmed here and again in isCodeValid, so padding never counts toward the six
        // characters.
        String phoneCode = codeInput.getText().toString().trim();
        Logger.info("TvUserLoginController phoneCode length " + phoneCode.length());
        return phoneCode;
    }

    private String getPhoneNumber() {
        // Removes the formatter's spaces, so "123 4567 8901" becomes "12345678901" for the request
        // bodies.
        String number = phoneInput.getText().toString().replace(" ", "").trim();
        Logger.info("TvUserLoginController number" + number);
        return number;
    }

    /**
     * Static and holding the presenter only weakly, so queued messages do not keep it alive; once
     * it has been collected, messages are dropped.
     */
    private static class MessageHandler extends Handler {

        private final WeakReference<TvUserLoginPresenter> presenterRef;

        public MessageHandler(TvUserLoginPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TvUserLoginPresenter userLoginPresenter = presenterRef.get();
            if (userLoginPresenter != null) {
                // Every message dismisses the current dialog before its toast; a code outside 1 to
                // 5 only dismisses.
                if (userLoginPresenter.loadingDialog != null) {
                    try {
                        userLoginPresenter.loadingDialog.dismiss();
                    } catch (IllegalStateException dismissException){
                    }
                }
                switch (msg.what) {
                    case 1://获取验证码失败
                        userLoginPresenter.showToast(R.string.send_code_faild);
                        break;
                    case 2://网络错误
                        userLoginPresenter.showToast(R.string.check_network);
                        break;
                    case 3://手机号填写错误
                        userLoginPresenter.showToast(R.string.phone_wrong);
                        break;
                    case 4://手机登录失败
                        userLoginPresenter.showToast(R.string.phone_login_faild);
                        break;
                    case 5://未知错误
                        userLoginPresenter.showToast(R.string.unknow_error);
                        break;
                }
            }
        }
    }
}
