/*
 * Base for the app's screens. It records the creation time for page statistics, shows toast popups
 * only while resumed, and keeps the DeviceManager singleton's server, user credentials and device
 * info across activity recreation. It does this by writing those values into the saved-instance
 * bundle and reading them back. The restore runs in onCreate and again in onRestoreInstanceState,
 * so the singleton is refilled before subclasses build their controllers. It also offers
 * initStatusBar to match the status bar to the current skin, and initNativeServices to start the
 * native play control, logging and SSDP libraries.
 */
package renterix.me.activity;

import android.os.Bundle;
import timber.log.Timber;
import android.os.PersistableBundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.goland.newssdp.NewSsdp;

import java.io.File;

import org.selvevel.libvdmlog.VDMLog;
import org.selvevel.playcontrol.JNIRenterixPlayControl;

import skin.support.content.res.SkinCompatResources;

import renterix.me.api.bean.Server;
import renterix.me.api.bean.local.DeviceInfo;
import renterix.me.api.statistic.StatisticUtil;
import renterix.me.api.utils.DeviceManager;
import renterix.me.utils.FileUtils;
import renterix.me.utils.ImmersiveUtils;
import renterix.me.view.MessagePopup;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Creation time in ms, passed to StatisticUtil as the start of the page visit.
     */
    protected long startTime;
    /**
     * True between onResume and onPause; showToast checks it.
     */
    private boolean isResumed = false;

    public void initStatusBar() {
        // Compares the skin's colour with the unskinned value of the same resource and with a
        // second colour. A match with the first gives light mode and a match with the second dark
        // mode. If neither matches, only the colour is set; if both match, dark mode is applied
        // last.
        int color = SkinCompatResources.getColor(this, 2131100223);
        ImmersiveUtils.setStatusBarColor(this, color, 0);
        if (ContextCompat.getColor(this, 2131100223) == color) {
            Timber.e("initStatusBar light");
            ImmersiveUtils.setLightMode(this);
        }
        if (ContextCompat.getColor(this, 2131100224) == color) {
            Timber.e("initStatusBar night");
            ImmersiveUtils.setDarkMode(this);
        }
    }

    public void reportPageStatistic(String pageName, String parent) {
        StatisticUtil.sendPageStatistic(startTime, pageName, parent);
    }

    protected void showToast(int message) {
        // Drops the message while paused or finishing; the popup is built on the application
        // context rather than this activity.
        if (!isResumed || isFinishing())
            return;
        MessagePopup messagePopup = new MessagePopup(getApplicationContext());
        messagePopup.show(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        // A non-null bundle means the activity is being recreated; the keys match those written by
        // onSaveInstanceState. If no server was set at save time, the server and user keys are
        // absent, and the nulls the getters return are passed on to DeviceManager.
        if (savedInstanceState != null) {
            DeviceManager manager = DeviceManager.getInstance();
            manager.setServer(savedInstanceState.getParcelable("server"));
            manager.setUserInfo(savedInstanceState.getString("userid"),
                    savedInstanceState.getString("mac"),
                    savedInstanceState.getString("deviceid"),
                    savedInstanceState.getString("token"));
            manager.setDeviceInfo(savedInstanceState.getParcelable("device"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Overload that also receives a PersistableBundle; it reads only the ordinary bundle, with
        // the same keys and steps as onCreate.
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        if (savedInstanceState != null) {
            DeviceManager manager = DeviceManager.getInstance();
            manager.setServer((Server) savedInstanceState.getParcelable("server"));
            manager.setUserInfo(savedInstanceState.getString("userid"),
                    savedInstanceState.getString("mac"),
                    savedInstanceState.getString("deviceid"),
                    savedInstanceState.getString("token"));
            manager.setDeviceInfo(savedInstanceState.getParcelable("device"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        Timber.e("onSaveInstanceState ");
        DeviceManager manager = DeviceManager.getInstance();
        Server server = manager.getServer();
        DeviceInfo deviceInfo = manager.getDeviceInfo();
        // The server and all four user strings are saved only when a server is set. Device info is
        // saved on its own, so a bundle can hold the device without a server.
        if (server != null) {

            outState.putParcelable("server", server);
            outState.putString("userid", manager.getUserId());
            outState.putString("mac", manager.getMac());
            outState.putString("deviceid", manager.getDeviceId());
            outState.putString("token", manager.getToken());
        }
        if (deviceInfo != null)
            outState.putParcelable("device", deviceInfo);
    }

    /**
     * Starts the native libraries with the app's log directory as their working path, each path
     * ending in a slash, and returns quietly if FileUtils gives no directory. Only
     * UnsatisfiedLinkError is caught, so a library that fails to link skips every later step; if
     * the play control fails, logging and SSDP are never started. The SSDP callback only logs
     * services as they are added and removed. BaseRxActivity.handleBackPress shuts these libraries
     * down again.
     */
    protected void initNativeServices() {
        try {
            File file =
                    FileUtils.getAppDir(getApplicationContext(), "/log");
            if (null == file) {
                return;
            }

            JNIRenterixPlayControl.init(file.getAbsolutePath() + "/", "playto",
                    8);
            VDMLog.open(file.getAbsolutePath() + "/", "cloud");
            VDMLog.setLevel(1);
            NewSsdp.ssdpInit(file.getAbsolutePath() + "/",
                    file.getAbsolutePath() + "/", 0);
            NewSsdp.setPlayToCallBack(new NewSsdp.SsdpHandler() {
                @Override
                public void OnAddService(NewSsdp.SStateInfo state) {
                    Timber.e("onAddService " + state.device_name_ + " ip " + state.service_hostip_);
                }

                @Override
                public void OnRemoveService(NewSsdp.SStateInfo state) {
                    Timber.e("onRemoveService " + state.device_name_ + " ip " + state.service_hostip_);
                }
            });
            NewSsdp.start();
        }
        catch (UnsatisfiedLinkError ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onStart on recreation and repeats, from the same bundle, the restore already
        // done in onCreate.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            DeviceManager manager = DeviceManager.getInstance();
            manager.setServer(savedInstanceState.getParcelable("server"));
            manager.setUserInfo(savedInstanceState.getString("userid"),
                    savedInstanceState.getString("mac"),
                    savedInstanceState.getString("deviceid"),
                    savedInstanceState.getString("token"));
            manager.setDeviceInfo(savedInstanceState.getParcelable("device"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the same keys under the same conditions as the PersistableBundle overload above.
        super.onSaveInstanceState(outState);
        DeviceManager manager = DeviceManager.getInstance();
        Server server = manager.getServer();
        DeviceInfo deviceInfo = manager.getDeviceInfo();
        if (server != null) {

            outState.putParcelable("server", server);
            outState.putString("userid", manager.getUserId());
            outState.putString("mac", manager.getMac());
            outState.putString("deviceid", manager.getDeviceId());
            outState.putString("token", manager.getToken());
        }
        if (deviceInfo != null)
            outState.putParcelable("device", deviceInfo);
    }
}
