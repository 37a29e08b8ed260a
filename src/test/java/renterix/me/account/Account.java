package renterix.me.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cloud.api.server.config.ServerConfig;
import renterix.me.utils.PrefsUtils;
import testhosts.Hosts;

/** Test support for the account screens: the hosts, a stored sign-in, screens started as the system starts them. */
final class Account {
    private Account() {
    }

    /** Starts the hosts and points the app at them, as SplashActivity does from the settings file at start. */
    static void startHosts() throws Exception {
        renterix.me.phone.PhoneScreens.freshEventBus();
        Hosts.start();
        ServerConfig.serverUrl = Hosts.cloudUrl();
        ServerConfig.userUrl = Hosts.cloudUrl();
    }

    /** Stores the user a phone sign-in stores (the host's reply to a right SMS code). */
    static void signInByPhone() throws Exception {
        String phone = "13800000001";
        post("/user_accesstokens/send_verifycode", "{\"phone\":\"" + phone + "\"}");
        String reply = post("/user_accesstokens/login_with_phone_verifycode",
                "{\"phone\":\"" + phone + "\",\"code\":\"" + Hosts.cloud.verifyCodes.get(phone) + "\"}");
        PrefsUtils.putString("userinfo", Hosts.JSON.readTree(reply).get("result").toString());
        PrefsUtils.putString("login.type.2", "phone");
    }

    private static String post(String path, String body) throws Exception {
        okhttp3.Request request = new okhttp3.Request.Builder().url(Hosts.cloudUrl() + path)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), body)).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** The next activity some screen started, or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds; false after ten seconds. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
