/*
 * Runs the app's startup work on a background thread, then opens the next screen on the main
 * thread after at least 3000 ms. The thread copies endpoint strings from CloudTest into static URL
 * fields, initializes the application and system helpers, and either restores or fetches server
 * info. It then posts a delayed message to SplashHandler, a static Handler that holds the activity
 * weakly and calls forwardToNextScreen. onCreate skips all of this when the task was only brought
 * to the front, and onDestroy clears pending messages so no screen opens after teardown.
 */
package renterix.me.activity;

import android.annotation.SuppressLint;
import timber.log.Timber;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import cloud.api.server.config.ServerConfig;

import org.selvevel.libvdmlog.VDMLog;
import org.selvevel.usercenter.JNIRenterixUtils;

import renterix.me.api.bean.local.CloudTest;
import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.api.impl.BaseApi;
import renterix.me.utils.FileUtils;
import renterix.me.utils.PrefsUtils;
import renterix.me.utils.SystemInitializer;

public class SplashActivity extends Activity {
    /**
     * Message code shared by the init thread, which sends it, and SplashHandler, which acts only
     * on this value.
     */
    private static int forwardMessage = 1;

    private final SplashHandler handler = new SplashHandler(this);

    /**
     * Opens the login screen when either the stored "login.type.2" preference or the account id is
     * empty, otherwise opens the main screen. Both branches call finish so Back from the next
     * screen does not return to the splash.
     */
    private void forwardToNextScreen() {
        String userId = VMSApp.getInstance().getAccountId();
        if (TextUtils.isEmpty(PrefsUtils.getString("login.type.2", "")) || TextUtils.isEmpty(userId)) {
            startActivity(new Intent(this, UserLoginActivity.class));
            finish();
        } else {
            Timber.e("forward main");
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void loadCloudConfig() {
        CloudTest cloudTest = new CloudTest();
        String cserv = cloudTest.cserv;
        if (!TextUtils.isEmpty(cserv)) {
            if (!cserv.startsWith("http://") && !cserv.startsWith("https://")) {
                ServerConfig.serverUrl = "https://" + cserv;
            } else {
                ServerConfig.serverUrl = cserv;
            }
            // BaseApi's hosts (WeChat sign-in, push binding) as the vms splash sets them from the same file
            BaseApi.cloudBaseUrl = ServerConfig.serverUrl + "/media/";
        }

        String vhtuser = cloudTest.vhtuser;
        if (!TextUtils.isEmpty(vhtuser)) {
            if (!vhtuser.startsWith("http://") && !vhtuser.startsWith("https://")) {
                ServerConfig.userUrl = "https://" + vhtuser;
            } else {
                ServerConfig.userUrl = vhtuser;
            }
            BaseApi.deviceBaseUrl = ServerConfig.userUrl;
        }
        String mlib = cloudTest.mlib;
        if (!TextUtils.isEmpty(mlib)) {
            BaseApi.clibBaseUrl = (mlib.startsWith("http://") || mlib.startsWith("https://")) ? mlib + "/" : "http://" + mlib + "/";
        }
        if (!TextUtils.isEmpty(cloudTest.push)) {
            // The push value is stored as given, with no scheme added and no slash appended.
            BaseApi.pushBaseUrl = cloudTest.push;
        }
        VDMLog.write(1, String.format("SplashActivity cloud ur %s", cserv));
        VDMLog.write(1, String.format("SplashActivity cloud userUrl %s ", vhtuser));

        // The same CloudTest instance is kept on the application, so later readers see the values
        // applied here.
        VMSApp.getInstance().cloudTest = cloudTest;
    }

    /**
     * Runs off the main thread because these steps may block. loadCloudConfig runs first, so the
     * URL fields are already set when initialize, SystemInitializer.init and the server-info calls
     * run.
     */
    private void startInitThread() {
        new Thread(() -> {
            long start = System.currentTimeMillis();
            loadCloudConfig();
            VMSApp.getInstance().initialize();
            SystemInitializer.init(SplashActivity.this);

            String serverInfo = PrefsUtils.getString("serverInfo", null);

            VDMLog.write(1, String.format("SplashActivity serverInfo %s", serverInfo));
            VDMLog.write(1, String.format("SplashActivity userId %s", VMSApp.getInstance().getAccountId()));

            // A non-empty cached "serverInfo" preference is restored locally; a missing or empty
            // one triggers fetchServerInfo instead.
            if(!TextUtils.isEmpty(serverInfo)){
                VMSApp.getInstance().restoreServerInfo();
            }else{
                VMSApp.getInstance().fetchServerInfo();
            }

            VMSApp.getInstance().prepare();

            long forwardTime = System.currentTimeMillis() - start;
            Timber.e("SplashActivity forward time %s", forwardTime);
            // Pads the splash to 3000 ms in total. For example, 1200 ms of work gives an 1800 ms
            // delay, and 3500 ms gives no delay.
            handler.sendEmptyMessageDelayed(forwardMessage, forwardTime >= 3000 ? 0 : 3000 - forwardTime);
        }).start();
    }

    /**
     * Opens VDMLog under the app's "log" directory with a trailing slash and sets its level to 1.
     * When getAppDir returns null, nothing is opened.
     */
    public void initLog() {
        File dir = FileUtils.getAppDir(getApplicationContext(), "/log");
        if (null != dir) {
            String absolutePath = dir.getAbsolutePath();
            absolutePath += "/";
            VDMLog.open(absolutePath, "cloud");
            VDMLog.setLevel(1);
        }
    }

    /**
     * The empty body ignores Back while startup runs.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Already running task brought to front: don't start the splash again
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish();
            return;
        }
        // Logging and the native context are set before the init thread starts, so that thread's
        // VDMLog writes and JNI use find them in place.
        initLog();
        JNIRenterixUtils.setContext(getApplicationContext());
        setContentView(2131493126);
        startInitThread();
        Timber.e("onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending message, including the delayed forward, so the next screen cannot
        // open after teardown. A message the thread posts later is dropped by the isDestroyed
        // check in handleMessage.
        handler.removeMessages(forwardMessage);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Declared static with a WeakReference so a pending delayed message cannot keep a finished
     * activity in memory.
     */
    private static class SplashHandler extends Handler {
        private final WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // If the activity has already been collected or destroyed, the message is dropped.
            SplashActivity activity = activityRef.get();

            if (activity == null || activity.isDestroyed()) {
                return;
            }

            // Any other message code is ignored.
            if (msg.what == forwardMessage) {
                activity.forwardToNextScreen();
            }
        }
    }
}
