/*
 * A launch screen that plays a Lottie animation while a worker thread prepares the app, then opens
 * the next screen once both are done. The worker thread sets the BaseApi base URLs from
 * TestConfig, loads the user, copies certificates, opens the log directory and clears the stored
 * library id. It then either restores the saved device as the playback server and asks CmdService
 * to check it, or asks CmdService to find a device. The animation listener sets animationFinished,
 * the thread sets delayFinished after a 5 s sleep, and SplashHandler polls both flags on the main
 * thread. When both are set it calls goForward, which opens either the login fragment or
 * MainActivity.
 */
package renterix.me.vms.ui.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.lang.ref.WeakReference;

import jsonrpc.api.call.model.SelveVelMode;
import jsonrpc.api.client.RpcLog;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.selvevel.box.phone.R;
import org.selvevel.libvdmlog.VDMLog;
import org.selvevel.usercenter.JNIRenterixUtils;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.api.impl.BaseApi;
import renterix.me.vms.lib.config.ServerInfo;
import renterix.me.vms.lib.config.TestConfig;
import renterix.me.vms.lib.util.CacheDirs;
import renterix.me.vms.lib.util.CertificateInstaller;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.PlaybackState;
import renterix.me.vms.service.CmdService;
import renterix.me.vms.ui.fragment.TvUserLoginFragment;
import renterix.me.vms.utils.PreferenceUtil;

public class SplashActivity extends Activity {

    public static final String TAG = SplashActivity.class.getSimpleName();

    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * What SplashHandler checks for; the same value is used to post, match and remove the polling
     * message.
     */
    private static int MSG_CHECK_READY = 1;
    private LottieAnimationView animationView;
    /**
     * Set by the animation listener and the worker thread; the handler calls goForward only when
     * both are true.
     */
    private boolean animationFinished = false;
    private boolean delayFinished = false;
    /**
     * The "forward" extra from the launching intent, handed on unchanged to MainActivity.
     */
    private String forwardStr;
    /**
     * The gap between readiness checks, so forwarding can lag the later of the two flags by up to
     * this many milliseconds.
     */
    private int delayMillis = 1000;
    /**
     * Read on the worker thread before delayFinished is set, so it is loaded by the time goForward
     * reads it.
     */
    private boolean firstEnter;
    private final SplashHandler handler = new SplashHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApi.caller = "androidapp";
        // When the intent only brought an existing task to the front, the splash closes without
        // running setup again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            forwardStr = getIntent().getStringExtra("forward");
            JNIRenterixUtils.setContext(getApplicationContext());
            // Logging stays off during startup; goNext decides the final debug state.
            applyDebugMode(false);
            animationFinished = false ;
            delayFinished = false ;
            CacheDirs.setCacheRoot("media_phone");
            setContentView(R.layout.splash);
            animationView = (LottieAnimationView) findViewById(R.id.animation_view);
            startAnimation();
            startInitThread();
            // Starts the polling loop right away; each check that finds a flag unset posts the
            // next check delayMillis later.
            handler.sendEmptyMessage(MSG_CHECK_READY);
            Logger.info("SplashActivity onCreate forwardStr" + forwardStr);
        }
    }

    private void applyDebugMode(boolean isDebug) {
        Logger.setLoggingEnabled(isDebug);
        // isDebug chooses between the two RpcLog levels 5 and -1.
        RpcLog.setMinLevel(isDebug ? 5 : -1);
    }

    private void startInitThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TestConfig testConfig = new TestConfig();

                // An empty configured address keeps the default base URL; the fallback is only logged
                String serverAddress = testConfig.serverAddress;
                if (TextUtils.isEmpty(serverAddress)) {
                    serverAddress = "https://cloud.media.example";
                } else {
                    BaseApi.cloudBaseUrl = (serverAddress.startsWith("http://") || serverAddress.startsWith("https://") ? serverAddress : "https://" + serverAddress) + "/media/";
                }

                String vhtUser = testConfig.vhtUser;
                if (TextUtils.isEmpty(vhtUser)) {
                    vhtUser = "https://device.media.example";
                } else {
                    // The device URL gets a scheme if it has none, but no path suffix.
                    BaseApi.deviceBaseUrl = vhtUser.startsWith("http://") || vhtUser.startsWith("https://") ? vhtUser : "https://" + vhtUser;
                }

                String mediaLibrary = testConfig.mediaLibrary;
                if (!TextUtils.isEmpty(mediaLibrary)) {
                    mediaLibrary = mediaLibrary.startsWith("http://") || mediaLibrary.startsWith("https://") ? mediaLibrary + "/" : "http://" + mediaLibrary + "/";
                    BaseApi.clibBaseUrl = mediaLibrary;
                }
                if (!TextUtils.isEmpty(testConfig.pushApi)) {
                    // The push URL is used as given, without any scheme or slash handling.
                    BaseApi.pushBaseUrl = testConfig.pushApi;
                }

                VMSApp.getInstance().mediaRepository = testConfig;
                VMSApp.getInstance().loadUserInfo();
                // A missing "start.app.2" key counts as a first start.
                firstEnter = PreferenceUtil.getBoolean("start.app.2", true);
                CertificateInstaller.copyCertificates(SplashActivity.this);
                // The log is opened here, before the VDMLog.write calls below.
                initLogDir();
                PreferenceUtil.removeKey("libraryid");
                VMSApp.getInstance().setLibraryId(0);
                // This is JSON for the last used device; null or empty sends the service to find a
                // device instead.
                String serverInfo = PreferenceUtil.getString("serverInfo", null);
                VDMLog.write(1, "SplashActivity cloud ur " + serverAddress);
                VDMLog.write(1, "SplashActivity cloud userUrl " + vhtUser);
                VDMLog.write(1, "SplashActivity serverInfo " + serverInfo);
                String userID = VMSApp.getInstance().getUserEmail();
                VDMLog.write(1, "SplashActivity userid " + userID);
                if (!TextUtils.isEmpty(serverInfo)) {
                    try {
                        // If parsing or building fails, the catch ends this branch, so no playback
                        // source is set and no check command is sent.
                        JsonNode serverJson = mapper.readTree(serverInfo);
                        SelveVelMode.Devices devices = new SelveVelMode.Devices(serverJson);
                        String nickname = VMSApp.getInstance().getUserNickname();
                        PlaybackState.getInstance().setVideoSource(userID, devices.macAddress, devices.deviceUuid, nickname);
                        // Only the fields stored in Devices are filled; the rest are null or 0,
                        // with a fixed type label.
                        ServerInfo server = new ServerInfo(null, devices.deviceName, null, null, devices.ip, devices.port, devices.macAddress, "MediaHub", null, null, 0, devices.deviceUuid, devices.version, devices.protocol, devices.vtxPort, devices.tcpPort, null);
                        PlaybackState.getInstance().setMediaInfo(server);
                        Intent service = new Intent(getApplicationContext(), CmdService.class);
                        service.putExtra("cmd", "cmd_checkServer");
                        getApplicationContext().startService(service);
                    } catch (Exception e) {
                    }
                } else {
                    VMSApp.getInstance().setLibraryId(0);
                    PreferenceUtil.removeKey("libraryid");
                    Intent service = new Intent(getApplicationContext(), CmdService.class);
                    service.putExtra("cmd", "cmd_getDevice");
                    getApplicationContext().startService(service);
                }

                try {
                    // Sets a minimum splash time. For example, if the animation ends at 3 s and
                    // setup takes 0.5 s, delayFinished is set at 5.5 s and the 6 s check forwards.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // This is set even after an interruption, so the splash can still move on.
                delayFinished = true;
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back is ignored while the splash is showing.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The handler is static and holds only a weak reference, so pending delayed checks do not keep
     * a destroyed activity in memory.
     */
    private static class SplashHandler extends Handler {

        private final WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity parent) {
            this.activityRef = new WeakReference<>(parent);
        }

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashActivity activity = activityRef.get();
            // Once the activity is gone the loop stops, because no further message is posted.
            if (activity == null) return;
            if (msg.what == MSG_CHECK_READY) {
                if (activity.animationFinished && activity.delayFinished) {
                    activity.goForward();
                } else {
                    sendEmptyMessageDelayed(MSG_CHECK_READY, activity.delayMillis);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the queue ends the polling loop, so goForward cannot run after destruction.
        handler.removeMessages(MSG_CHECK_READY);
        handler.removeCallbacksAndMessages(null);
        if (animationView != null) {
            animationView.cancelAnimation();
        }
    }

    /**
     * Passes the first-start flag read by the worker thread on to goNext.
     */
    public void goForward() {
        Logger.info(" SplashActivity forWard isFirstEnter" + firstEnter);
        if (firstEnter) {
            goNext(true);
        } else {
            goNext(false);
        }
    }


    private void goNext(boolean isFirstStart) {
        String address = BaseApi.cloudBaseUrl;
        // Logging is turned on only when cloudBaseUrl begins with an http or https scheme.
        boolean isDebug = address.startsWith("http://") || address.startsWith("https://");
        applyDebugMode(isDebug);
        // With no stored login type, the login fragment opens in FragmentManagerActivity.
        // Otherwise MainActivity opens with the forward extra and the first-start flag. Both
        // branches finish the splash so that it leaves the back stack.
        if (TextUtils.isEmpty(PreferenceUtil.getString("login.type.2", ""))) {
            Intent intent;
            intent = new Intent(SplashActivity.this, FragmentManagerActivity.class);
            intent.putExtra("fragment_name", TvUserLoginFragment.class.getName());
            startActivity(intent);
            finish();
        } else {
            Intent intent;
            intent = new Intent();
            intent.putExtra("forward", forwardStr);
            intent.setClass(this, MainActivity.class);
            intent.putExtra("first_start", isFirstStart);
            startActivity(intent);
            finish();
        }
    }

    public void initLogDir() {
        File appDataDir = CacheDirs.getExternalCacheDir(getApplicationContext(), "/Log");
        // When the external cache directory is missing, VDMLog is not opened or leveled here.
        if (appDataDir != null) {
            VDMLog.open(appDataDir.getAbsolutePath() + "/", "cloud");
            VDMLog.setLevel(1);
        }
    }

    @SuppressLint("NewApi")
    private void startAnimation() {
        // Loads the animation from the assets by file name and starts it from the beginning.
        animationView.setAnimation("splash_720.json");
        animationView.setProgress(0);
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the end event sets the flag; the start, cancel and repeat events do
                // nothing.
                animationFinished = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animationView.playAnimation();
    }
}
