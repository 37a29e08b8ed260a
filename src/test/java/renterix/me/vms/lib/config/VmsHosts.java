package renterix.me.vms.lib.config;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.selvevel.box.phone.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.content.Intent;

import renterix.me.phone.PhoneScreens;
import renterix.me.phone.VMSApp;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.SplashActivity;
import renterix.me.vms.dialog.ManagerServerDialog;
import renterix.me.vms.lib.api.impl.BaseApi;
import renterix.me.vms.lib.util.PlaybackState;
import renterix.me.vms.utils.PreferenceUtil;
import renterix.me.vms.lib.manager.ManagerProvider;
import testhosts.Hosts;

/**
 * For the vms tests that start a screen or service without the splash: starts the replacements and
 * applies the settings file the way the vms splash's init thread does (TestConfig into BaseApi).
 */
public final class VmsHosts {
    private VmsHosts() {
    }

    public static void start() throws Exception {
        freshManagers();
        Hosts.start();
        TestConfig config = new TestConfig();
        BaseApi.cloudBaseUrl = config.serverAddress + "/media/";
        BaseApi.deviceBaseUrl = config.vhtUser;
        BaseApi.clibBaseUrl = config.mediaLibrary + "/";
        VMSApp.getInstance().mediaRepository = config;
    }

    /**
     * New shared managers for the next test's screens: each has one worker for the process, and a request that an
     * earlier test left waiting on its stopped hosts would hold that worker, and the rows queued behind it, until the
     * request's 30 s read timeout.
     */
    public static void freshManagers() {
        ManagerProvider.releaseCoreManager();
        ManagerProvider.releaseHomeManager();
        ManagerProvider.releaseCloudHomeManager();
        ManagerProvider.releaseMediaManager();
        ManagerProvider.releaseStorageManager();
    }

    /** Signs the replacement's user in (the stored user the splash and CmdService read). */
    public static void signIn() throws Exception {
        PreferenceUtil.putString("userinfo", Hosts.JSON.writeValueAsString(Hosts.data.get("user")));
        VMSApp.getInstance().initialize();
    }

    /** The app's start with a saved user: the splash reads the settings file and CmdService picks the user's box. */
    public static void startSignedIn() throws Exception {
        freshManagers();
        Hosts.start();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        PreferenceUtil.putString("login.type.2", "phone");
        PreferenceUtil.putString("userinfo", Hosts.JSON.writeValueAsString(Hosts.data.get("user")));
        PhoneScreens.launch(new Intent(Intent.ACTION_MAIN).setClassName(app, SplashActivity.class.getName()));
        if (!PhoneScreens.waitFor(() -> {
            PhoneScreens.runStartedServices();
            return PhoneScreens.nextStarted() != null && PlaybackState.getInstance().getVideoPath() != null;
        }, 15000, Duration.ofMillis(100))) {
            throw new AssertionError("the splash did not pick the user's box");
        }
    }

    /** Undoes startSignedIn: PreferenceUtil and PlaybackState keep their state across the tests of this JVM. */
    public static void stopSignedIn() {
        PreferenceUtil.removeKey("login.type.2");
        PreferenceUtil.removeKey("userinfo");
        PlaybackState.getInstance().setVideoSource(null, null, null, null);
        Hosts.stop();
    }

    /** Makes the user's box the box in use the way the user does: picks it in the server switch popup. */
    public static void pickBox(FragmentActivity activity) throws Exception {
        ManagerServerDialog dialog = new ManagerServerDialog(activity, (ManagerServerDialog.Callback) null);
        dialog.showAtCenter(activity.getWindow().getDecorView());
        ListView list = dialog.getContentView().findViewById(R.id.listview);
        String box = Hosts.data.get("box").get("DeviceUuid").asText();
        waitFor(() -> list.getAdapter().getCount() > 0
                && box.equals(((renterix.me.vms.ui.adapter.DeviceAdapter) list.getAdapter()).getDevices().get(0).deviceUuid));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        if (PlaybackState.getInstance().getPosition() != 1) {
            throw new AssertionError("box not picked");
        }
    }

    /** The screen as the app opens it: FragmentManagerActivity with "fragment_name" and the caller's extras. */
    public static FragmentActivity open(Class<? extends Fragment> fragment, Intent intent) {
        intent.setClass(VMSApp.getInstance(), FragmentManagerActivity.class).putExtra("fragment_name", fragment.getName());
        FragmentActivity activity = Robolectric.buildActivity(FragmentManagerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }
}
