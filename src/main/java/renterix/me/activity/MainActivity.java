/*
 * Runs the main screen together with app-wide background work tied to its lifetime. initController
 * registers three broadcast receivers, creates the ad controller, checks storage permission,
 * starts native services, builds MainController, binds to ActivityBinder and attaches the
 * heartbeat and ad controller as lifecycle observers; onDestroy undoes these. Once storage access
 * is granted, either at once or through permission request 1, an update check goes to
 * ApkUpdateService and ads are reloaded. onMessage maps ChannelEvent types to MainController
 * refreshes, cloud service release or reconnect, a status-bar redraw, or finishing.
 */
package renterix.me.activity;

import android.Manifest;
import timber.log.Timber;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import renterix.me.api.bean.local.CloudTest;
import renterix.me.controller.AdController;
import renterix.me.controller.MainController;
import renterix.me.phone.R;
import renterix.me.phone.VMSApp;
import renterix.me.receiver.APKMessageReceiver;
import renterix.me.receiver.CheckAPKHasUpdataReceiver;
import renterix.me.receiver.NetBroadcastReceiver;
import renterix.me.services.ApkUpdateService;
import renterix.me.utils.ActivityBinder;
import renterix.me.utils.AppSession;
import renterix.me.utils.ChannelEvent;
import renterix.me.utils.ConnectionUtils;
import renterix.me.utils.FileUtils;
import renterix.me.utils.HeartbeatDevice;
import renterix.me.utils.LogManager;

public class MainActivity extends BaseRxActivity {
	// Storage Permissions
	private static String[] storagePermissions = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	/**
	 * Also a lifecycle observer: it is added in initController and removed in onDestroy.
	 */
	private AdController adController;
	private APKMessageReceiver apkMessageReceiver;
	private CheckAPKHasUpdataReceiver checkUpdateReceiver;
	private NetBroadcastReceiver netReceiver;

	/**
	 * Returns whatever fragment currently fills R.id.main_content, or null if there is none.
	 */
	private Fragment findCurrentFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	/**
	 * Each receiver is kept in a field so onDestroy can unregister exactly what was registered
	 * here.
	 */
	private void registerReceivers() {
		// APK消息广播
		apkMessageReceiver = new APKMessageReceiver();
		IntentFilter mItemViewListClickFilter = new IntentFilter("org.selvevel.app.apkmessge");
		registerReceiver(apkMessageReceiver, mItemViewListClickFilter);

		// 接收检测APK是否有新版本的广播
		checkUpdateReceiver = new CheckAPKHasUpdataReceiver();
		IntentFilter intentFilter = new IntentFilter("check_apk_has_update");
		intentFilter.setPriority(100);//说明：优先级，数值越大，优先级越高；数值越小，优先级越低
		registerReceiver(checkUpdateReceiver, intentFilter);

		// 网络变化监听
		netReceiver = new NetBroadcastReceiver();
		//设置监听类型
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		//注册广播接收者
		registerReceiver(netReceiver, filter);
	}

	@Override
	public void initController() {

		registerReceivers();

		// Must exist before verifyStoragePermissions runs, because its granted branch calls
		// cleanupAndLoadAds on it.
		adController = new AdController(this);
		verifyStoragePermissions(this);
		initNativeServices();
		controller = new MainController(this);
		ActivityBinder.bind(this, true);
		// Both observers are added before the heartbeat is started, and both are removed again in
		// onDestroy after the base teardown.
		getLifecycle().addObserver(HeartbeatDevice.getInstance());
		getLifecycle().addObserver(adController);
		HeartbeatDevice.getInstance().start();
	}

	// 检查存储读写权限，已授权时检查APK更新
	public void verifyStoragePermissions(Activity activity) {
		Timber.e("verifyStoragePermissions verifyStoragePermissions %b", ConnectionUtils.isCloudConnected());
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			// Asks for both permissions under request code 1. The answer arrives in
			// onRequestPermissionsResult, which repeats the granted-path work below and adds log
			// setup.
			ActivityCompat.requestPermissions(activity, storagePermissions, 1);
		} else {
			CloudTest cloudTest = VMSApp.getInstance().cloudTest;
			// debugUpdate is false when no cloudTest is set, so the service then gets a plain
			// update check.
			boolean debugUpdate = cloudTest != null && cloudTest.debugUpdate;
			Intent updateIntent = new Intent(getApplicationContext(), ApkUpdateService.class);
			updateIntent.setAction("action.check.apk.main");
			updateIntent.putExtra("apk.update.debug", debugUpdate);
			// ContextCompat starts the service with startForegroundService or startService,
			// depending on the platform level.
			ContextCompat.startForegroundService(this, updateIntent);
			if (adController != null) {
				adController.cleanupAndLoadAds();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes every result on to the fragment in main_content, so fragments that started
		// activities from here get their callbacks.
		Fragment fragment = findCurrentFragment();

		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		handleBackPress();
	}


	@Override
	public void onDestroy() {

		AppSession.getInstance().release();

		ActivityBinder.bind(this, false);

		// Each receiver is unregistered only if its field was set.
		if (netReceiver != null) {
			unregisterReceiver(netReceiver);
		}
		if (apkMessageReceiver != null) {
			unregisterReceiver(apkMessageReceiver);
		}
		if (checkUpdateReceiver != null) {
			unregisterReceiver(checkUpdateReceiver);
		}

		super.onDestroy();
		getLifecycle().removeObserver(HeartbeatDevice.getInstance());
		getLifecycle().removeObserver(adController);

		Timber.e("onDestroy");
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(ChannelEvent taskMessage) {
		int task = taskMessage.getType();
		// Types 113 and ACCOUNT_UPDATED both refresh the user and home views; ACCOUNT_UPDATED also
		// refreshes login state first.
		if (113 == task || ChannelEvent.ACCOUNT_UPDATED == task) {
			if (ChannelEvent.ACCOUNT_UPDATED == task) {
				((MainController) controller).refreshLogin();
			}
			if (controller != null && controller instanceof MainController) {
				((MainController) controller).refreshUser();
				((MainController) controller).refreshHome();
			}
		} else if (115 == task) {
			// Type 115 closes the main screen.
			finish();
		} else if (ChannelEvent.LOGGED_OUT == task || ChannelEvent.LOGIN_EXPIRED == task || ChannelEvent.KICKED_OFFLINE == task) {
			if (ChannelEvent.KICKED_OFFLINE == task) {
				if (ConnectionUtils.isCloudConnected()) {
					VMSApp.getInstance().releaseService();
				}
			}
			((MainController) controller).refreshLogin();
		} else if (ChannelEvent.DEVICE_CHANGED == task) {
			((MainController) controller).refreshDevice();
		} else if (ChannelEvent.STATUS_BAR_CHANGED == task) {
			initStatusBar();
		} else if (106 == task) {
			if (ConnectionUtils.isCloudConnected()) {
				VMSApp.getInstance().releaseService();
			}
		} else if (117 == task) {
			((MainController) controller).refreshDevice();
			// For type 117, after the device refresh above, the heartbeat is retried, the cloud
			// service reconnects only if it is connected, and login is refreshed last.
			HeartbeatDevice.getInstance().retryHeartbeat();
			if (ConnectionUtils.isCloudConnected()) {
				VMSApp.getInstance().reconnect();
			}
			((MainController) controller).refreshLogin();
		} else if (116 == task) {
			((MainController) controller).refreshDevice();
		}
	}

	@SuppressLint("Override")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 1 is storage, and codes 2 and 3 are camera; every code, handled or not, reaches the
		// base call after the switch.
		switch (requestCode) {
			case 1:
				// 存储
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Granting storage repeats the granted branch of verifyStoragePermissions,
					// plus log setup in the app's /log directory.
					initNativeServices();
					File file = FileUtils.getAppDir(getApplicationContext(), "/log");
					LogManager logManager = LogManager.getInstance();
					if (file != null) {
						// A trailing slash is appended to the log path; if getAppDir returns null,
						// logging is not set up here.
						logManager.init(getApplicationContext(), file.getAbsolutePath() + "/");
					}
					CloudTest cloudTest = VMSApp.getInstance().cloudTest;
					boolean debugUpdate = cloudTest != null && cloudTest.debugUpdate;
					Intent updateIntent = new Intent(getApplicationContext(), ApkUpdateService.class);
					updateIntent.setAction("action.check.apk.main");
					updateIntent.putExtra("apk.update.debug", debugUpdate);
					ContextCompat.startForegroundService(this, updateIntent);
					if (adController != null) {
						adController.cleanupAndLoadAds();
					}
				}

				break;
			case 2:
				// 相机
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Code 2 opens ScanActivity without EXTRA_TYPE, so it scans in the default IP
					// mode; code 3 opens it in MAC-reset mode.
					Intent intent = new Intent(this, ScanActivity.class);
					startActivity(intent);
				}
				break;
			case 3:
				// 相机
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(this, ScanActivity.class);
					intent.putExtra(ScanActivity.EXTRA_TYPE, ScanActivity.TYPE_MAC_RESET);
					startActivity(intent);
				}
				break;
            default:
				break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_controller;
	}
}
