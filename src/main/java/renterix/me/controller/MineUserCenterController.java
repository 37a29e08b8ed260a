/*
 * Fills the user centre screen. initView writes the signed-in user's name, or the e-mail when the
 * name is empty, and the account id from VMSApp, and keeps the expiry label for later. Each
 * onResume asks the user host for the current box's expiry, sending the user id, the box's MAC and
 * the user token. The reply is parsed on OkHttp's thread and handed to show() on the UI thread, so
 * initView must have run before a reply can arrive.
 */
package renterix.me.controller;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import cloud.api.server.config.ServerConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.selvevel.box.phone.R;

import renterix.me.api.bean.Expiration;
import renterix.me.api.utils.DeviceManager;
import renterix.me.phone.VMSApp;

/**
 * User centre (MineUserCenterActivity): the signed-in user and the VIP expiry of the current box, from the
 * user host's /users/get_expiration; an expiry not after the host's time shows the service as expired.
 */
public class MineUserCenterController extends ActivityController {
    /**
     * One client serves the controller's whole life, so every onResume request goes through the
     * same instance.
     */
    private final OkHttpClient client = new OkHttpClient();
    private TextView expirationView;

    public MineUserCenterController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        VMSApp app = VMSApp.getInstance();
        ((TextView) findViewById(R.id.user_center_name)).setText(TextUtils.isEmpty(app.getUserName())
                ? app.getUserEmail() : app.getUserName());
        ((TextView) findViewById(R.id.user_center_phone)).setText(app.getAccountId());
        expirationView = findViewById(R.id.user_center_expiration);
    }

    @Override
    public void onResume() {
        VMSApp app = VMSApp.getInstance();
        String mac = DeviceManager.getInstance().getMac();
        // A null MAC is sent as an empty value, so the query always carries userid, mac and
        // __user_token__.
        HttpUrl url = HttpUrl.get(ServerConfig.userUrl).newBuilder().addPathSegments("users/get_expiration")
                .addQueryParameter("userid", app.getUid()).addQueryParameter("mac", mac == null ? "" : mac)
                .addQueryParameter("__user_token__", app.getToken()).build();
        // enqueue runs both callbacks on an OkHttp worker thread, not the UI thread, which is why
        // onResponse posts its result with runOnUiThread.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only shows a toast; the expiry label keeps whatever it showed
                // before.
                showToast(R.string.check_network);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This stays null when the body is not JSON, has no data member, or data does not
                // fit Expiration; show() then reports an unknown error. Gson's parse errors are
                // RuntimeExceptions, so they land in the empty catch below.
                Expiration expiration = null;
                try {
                    JsonObject reply = new Gson().fromJson(response.body().string(), JsonObject.class);
                    if (reply != null && reply.has("data")) {
                        expiration = new Gson().fromJson(reply.get("data"), Expiration.class);
                    }
                } catch (RuntimeException ignored) {
                }
                // The lambda can capture only effectively final locals, so the result is copied
                // into one.
                final Expiration shown = expiration;
                activity.runOnUiThread(() -> show(shown));
            }
        });
    }

    /** Both times read "yyyy-MM-dd HH:mm:ss", so text order is time order. */
    private void show(Expiration expiration) {
        // A missing reply or an empty expiry string shows unknow_error instead of a date.
        if (expiration == null || TextUtils.isEmpty(expiration.expiration)) {
            expirationView.setText(R.string.unknow_error);
        } else if (TextUtils.isEmpty(expiration.server_time) || expiration.expiration.compareTo(expiration.server_time) <= 0) {
            expirationView.setText(activity.getString(R.string.main_status_expired) + " " + expiration.expiration);
        } else {
            expirationView.setText(activity.getString(R.string.user_center_vip_until, expiration.expiration));
        }
    }
}
