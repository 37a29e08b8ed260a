package renterix.me.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import renterix.me.activity.SplashActivity;
import renterix.me.api.utils.DeviceManager;
import renterix.me.vms.utils.PreferenceUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test support for the phone front-end: starts screens as the system would, follows the screens
 * they start, waits on background work with bounded waits and reads what a screen shows.
 */
public final class PhoneScreens {
    private PhoneScreens() {
    }

    /**
     * Forgets the session of an earlier test: PreferenceUtil keeps one store for the process and the
     * DeviceManager is a process singleton.
     */
    public static void clearSession() throws ReflectiveOperationException {
        freshEventBus();
        for (String key : new String[]{"userinfo", "login.type.2", "serverInfo", "deviceInfo", "upload.statistic.time"}) {
            PreferenceUtil.removeKey(key);
        }
        DeviceManager manager = DeviceManager.getInstance();
        manager.setServer(null);
        manager.setDeviceInfo(null);
        manager.setCloudState(0);
    }

    /**
     * A new default EventBus for the next test's screens: Robolectric empties the main looper between tests, and a
     * post that an earlier test left waiting there for the main thread would keep the old bus from ever delivering
     * another post made off the main thread.
     */
    public static void freshEventBus() throws ReflectiveOperationException {
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Starts (create, start, resume) the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return (ActivityController<Activity>) Robolectric.buildActivity(cls, intent).setup();
    }

    /** Starts the app from its launcher and returns the screen the splash forwards to, started. */
    public static ActivityController<Activity> startApp() throws Exception {
        return launch(splash());
    }

    /**
     * Starts the launcher and returns the intent it forwards with; the services it started have
     * run in the meantime, as they do during the splash.
     */
    public static Intent splash() throws Exception {
        launch(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Intent[] next = new Intent[1];
        if (!waitFor(() -> (next[0] = nextStarted()) != null, 10000, Duration.ofMillis(100))) {
            throw new AssertionError("the splash forwarded to no screen");
        }
        runStartedServices();
        return next[0];
    }

    /** Starts the hosts and stores the replacement's phone user, as a sign-in does; stops an earlier test's SSDP search. */
    public static void signedIn() throws Exception {
        freshEventBus();
        testhosts.Hosts.start();
        cloud.api.server.config.ServerConfig.serverUrl = testhosts.Hosts.cloudUrl();
        renterix.me.utils.PrefsUtils.putString("userinfo", "{\"uid\":\"1001\",\"phone\":\"13800000001\",\"token\":\"t1\",\"username\":\"alice\"}");
        renterix.me.utils.PrefsUtils.putString("login.type.2", "phone");
        VMSApp.getInstance().initialize();
        DeviceManager.getInstance().setDeviceInfo(null);
        cn.goland.newssdp.NewSsdp.stop();
        cn.goland.newssdp.NewSsdp.ssdpUnInit();
    }

    /** As signedIn, then the user's box in the cloud becomes the current one, as at the app's start. */
    public static void signedInWithBox() throws Exception {
        signedIn();
        VMSApp.getInstance().fetchServerInfo();
        runStartedServices();
        if (!waitFor(() -> DeviceManager.getInstance().getDeviceInfo() != null)) throw new AssertionError("no box");
    }

    /** Ends the screens a test started, the play-to session and the hosts. */
    public static void stopAll(List<ActivityController<Activity>> started) {
        for (ActivityController<Activity> c : started) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        org.selvevel.a.playcontrol.PlayToClientController.getInstance().disconnect();
        testhosts.Hosts.stop();
    }

    /** The next activity some screen started, or null when none did. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs every service some code started, as the system would (IntentServices work on their own thread). */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Intent intent;
        int id = 1;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> cls;
            try {
                cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            Robolectric.buildService(cls, intent).create().startCommand(0, id++);
        }
    }

    /** Runs the main looper (advancing its clock by step each round) until the condition holds; false after timeoutMs. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs, Duration step) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, 10000, Duration.ZERO);
    }

    /** The row at a position of a list once a layout pass has laid it out, as a user reaches it. */
    public static View row(androidx.recyclerview.widget.RecyclerView list, int position) throws InterruptedException {
        if (!waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 10000, Duration.ofMillis(16))) {
            throw new AssertionError("row " + position + " was never laid out");
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the visible TextViews (buttons and fields included), in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
