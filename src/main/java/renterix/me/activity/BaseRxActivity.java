/*
 * Adds a controller-driven template on top of BaseActivity. onCreate sets the layout from
 * getLayoutId, calls initController, applies the fullscreen and status-bar flags, and then
 * initialises the controller. Because of that order, subclasses must set useStatusBar and
 * isFullScreen inside initController, and any state getLayoutId reads from the intent is already
 * available there. Pause, resume and destroy are forwarded to the controller when one is set.
 */
package renterix.me.activity;

import android.os.Bundle;
import timber.log.Timber;

import cn.goland.newssdp.NewSsdp;

import org.selvevel.libvdmlog.VDMLog;
import org.selvevel.playcontrol.JNIRenterixPlayControl;
import org.selvevel.usercenter.JNIRenterixUtils;

import renterix.me.controller.ActivityController;
import renterix.me.phone.VMSApp;
import renterix.me.utils.AppSession;

public abstract class BaseRxActivity extends BaseActivity {

    protected boolean useStatusBar = true;
    /** Set in initController: the screen hides the status bar. */
    protected boolean isFullScreen;

    private long lastBackPressTime;
    protected ActivityController controller;

    protected abstract int getLayoutId();

    public abstract void initController();

    /**
     * Two presses within 3 s exit the app: presses at 0 s and 2.5 s exit, while presses at 0 s and
     * 3.2 s just show the toast again. Exiting releases the session, stops the app's services,
     * shuts down the native libraries, stops SSDP and finishes.
     */
    public void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime >= 3000) {
            lastBackPressTime = System.currentTimeMillis();
            showToast(2131689939);
        } else {
            AppSession.getInstance().release();
            VMSApp.getInstance().stopServices();
            VDMLog.close();
            JNIRenterixPlayControl.deInit();
            JNIRenterixUtils.deinit();
            NewSsdp.stop();
            NewSsdp.ssdpUnInit();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initController();
        if (isFullScreen)
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (useStatusBar)
            initStatusBar();
        if (controller != null) {
            // init receives null rather than the saved-instance bundle.
            controller.init(null);
            controller.initView();
        }
        Timber.e("onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.onDestroy();
        }
        Timber.e("onDestroy");

    }

    @Override
    public void onPause() {
        super.onPause();
        if (controller != null) {
            controller.onPause();
        }
        Timber.e("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null) {
            controller.onResume();
        }
        Timber.e("onResume");

    }
}
