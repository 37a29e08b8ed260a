package renterix.me.vms.lib.config;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.api.impl.BaseApi;
import testhosts.Hosts;

/**
 * For the vms tests that start a screen or service without the splash: starts the replacements and
 * applies the settings file the way the vms splash's init thread does (TestConfig into BaseApi).
 */
public final class VmsHosts {
    private VmsHosts() {
    }

    public static void start() throws Exception {
        Hosts.start();
        TestConfig config = new TestConfig();
        BaseApi.cloudBaseUrl = config.serverAddress + "/media/";
        BaseApi.deviceBaseUrl = config.vhtUser;
        BaseApi.clibBaseUrl = config.mediaLibrary + "/";
        VMSApp.getInstance().mediaRepository = config;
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
