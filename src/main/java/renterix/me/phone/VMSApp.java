/*
 * Serves as the process-wide application object. onCreate sets up native utilities, the JSON-RPC
 * connection, crash logging, the image loader, WeChat when an app id exists, and cloud push, then
 * exposes itself through a static instance. User details are parsed lazily from the stored
 * "userinfo" JSON into fields that each getter refills when empty, and the uid and token from them
 * drive the cloud session. Box state moves from preferences into DeviceManager, and commands reach
 * the box logic by starting a command service with a "cmd" extra, while screens receive events
 * posted to the main-thread handler.
 */
package renterix.me.phone;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.GcmRegister;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jsonrpc.api.client.JsonRpcConnection;
import jsonrpc.api.call.model.LoginModel;
import jsonrpc.api.call.model.VideoModel;

import com.google.gson.Gson;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.selvevel.box.phone.R;
import org.selvevel.usercenter.JNIRenterixUtils;
import org.selvevel.vtxRequest.VtxRequest;

import renterix.me.api.bean.Device;
import renterix.me.api.bean.local.CloudTest;
import renterix.me.api.bean.local.DeviceInfo;
import renterix.me.api.utils.DeviceManager;
import renterix.me.utils.AppSession;
import renterix.me.utils.ConnectionUtils;
import renterix.me.utils.DeviceUtils;
import renterix.me.utils.PrefsUtils;
import renterix.me.vms.utils.PreferenceUtil;
import renterix.me.vms.lib.api.impl.ApiImplFactory;
import renterix.me.vms.lib.api.impl.BaseApi;
import renterix.me.vms.lib.config.TestConfig;
import renterix.me.vms.lib.util.CacheDirs;
import renterix.me.vms.lib.util.CrashHandler;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.service.CmdService;
import renterix.me.vms.utils.Event;
import renterix.me.vms.utils.RefreshListener;

public class VMSApp extends Application {
    /**
     * Set in onCreate, so getInstance returns null only before the application has been created.
     */
    private static VMSApp instance = null;
    /**
     * Created in onCreate on the main thread, so it posts to the main looper; dispatchEvent
     * depends on it already being set.
     */
    private Handler handler;
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
    private String userId;
    private String userName;
    private String userAvatar;
    private String userEmail;
    private String userNickname;
    private List<String> userRoles;

    /**
     * Concurrent set: adding or removing a listener while dispatchEvent iterates does not throw,
     * and registering the same listener twice keeps one entry.
     */
    private Set<RefreshListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<RefreshListener, Boolean>());

	public TestConfig mediaRepository;
	public VideoModel.SeasonDetail seasonDetail;
	public VideoModel.CloudTvShowSeasonDetail cloudTvShowSeasonDetail;
	public List<String> tags = new ArrayList<String>();
	/**
	 * Zero means not yet known; getLibraryId then falls back to the stored "libraryid" preference.
	 */
	private int libraryId = 0;

	public final ObjectMapper objectMapper = new ObjectMapper();
	private boolean p2pEnabled = false;

	public boolean pushEnabled = false;
	public CloudTest cloudTest;
	public boolean ycActive;

	@Override
	public void onCreate() {
		super.onCreate();
		BaseApi.caller = "androidapp";
		JNIRenterixUtils.setContext(this.getApplicationContext());
		JsonRpcConnection.getInstance().setMasterMode(false);
		// The cache root is set before getExternalCacheDir below so that the log directory is
		// resolved under it.
		CacheDirs.setCacheRoot("renterix_me_phone");

		instance = this;
		handler = new Handler();

		// 初始化日志进行日志管理
		File dir = CacheDirs.getExternalCacheDir(
				getApplicationContext(), "/Log");
		CrashHandler crashHandler = CrashHandler.getInstance();
		// Without external storage the directory is null and crash logging is left uninitialised.
		if (dir != null) {
			// 注册crashHandler
			crashHandler.init(getApplicationContext(),
					dir.getAbsolutePath() + "/");
		}
		initImageLoader(getApplicationContext());


		ApiImplFactory.checkEnabled = false;




		// Switches the connection, set to non-master above, into master mode and starts the P2P
		// feature and the local image server.
		if (p2pEnabled) {
			JsonRpcConnection.getInstance().setMasterMode(true);
			VtxRequest.initP2PFeature(true);
			VtxRequest.startImageWebServer();
		}

		String appId = JNIRenterixUtils.getA();
		// WeChat is registered only when the native layer yields an app id; otherwise getWxApi
		// returns null.
		if(appId != null && !TextUtils.isEmpty(appId)) {
			wxApi = initWeiXin(getApplicationContext(), appId);
		}

		initPush(this);
	}

	public static VMSApp getInstance() {
		return instance;
	}

	public com.tencent.mm.opensdk.openapi.IWXAPI getWxApi() {
		return wxApi;
	}

	public com.tencent.mm.opensdk.openapi.IWXAPI initWeiXin(Context context, String appId) {
		if(TextUtils.isEmpty(appId)) {
			Logger.info("WXEntryActivity weixin_app_id 不能为空");
		}
		// Assigns the field as well as returning it, so onCreate and getWxApi see the same
		// instance.
		wxApi = WXAPIFactory.createWXAPI(context, appId,true);
		wxApi.registerApp(appId);
		Logger.info("WXEntryActivity initWeiXin api " + wxApi);
		return wxApi;
	}

	public void addListener(RefreshListener listener) {
		listeners.add(listener);
	}

	public void removeListener(RefreshListener listener) {
		listeners.remove(listener);
	}

	// Notifies all registered listeners on the main thread
	public void dispatchEvent(final Event event) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The set is read when the runnable runs, not when it is posted, so a listener
				// removed in between is skipped.
				for (RefreshListener listener : listeners) {
					listener.onRefresh2(event);
				}
			}
		});
	}

	public void initImageLoader(Context context) {
		// Disk cache is 50 * 1024 * 1024 = 52,428,800 bytes, capped at 100 files. Memory cache is
		// 6 * 1024 * 1024 = 6,291,456 bytes. LIFO loads the most recently requested image first,
		// and thread priority is NORM_PRIORITY - 2 = 3.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new LruMemoryCache(6 * 1024 * 1024))
				.memoryCacheSize(6 * 1024 * 1024).diskCacheFileCount(100).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Updates only the in-memory value; nothing is written back to preferences.
	 */
	public void setLibraryId(int libraryId) {
		this.libraryId = libraryId;
	}

	public int getLibraryId() {
		// If the preference is also 0, the field stays 0, so every call reads preferences again.
		if (this.libraryId == 0) {
			this.libraryId = PreferenceUtil.getInt("libraryid", 0);
			return this.libraryId;
		}
		return this.libraryId;
	}

	/**
	 * Parses the stored JSON into PhoneInfo and maps its fields: phone to userId, wxNickname to
	 * userName, wxAvatar to userAvatar, uid to userEmail, bindOpenId to userRoles and token to
	 * userNickname. With no stored value or a parse error, the fields keep what they held.
	 */
	public void loadUserInfo() {
		try {
			String userInfo = PreferenceUtil.getString("userinfo", null);
			if (!TextUtils.isEmpty(userInfo)) {
				ObjectNode node = (ObjectNode) objectMapper.readTree(userInfo);
				LoginModel.PhoneInfo info = new LoginModel.PhoneInfo(node);
				userId = info.phone;
				userName = info.wxNickname;
				userAvatar = info.wxAvatar;
				userEmail = info.uid;
				userRoles = info.bindOpenId;
				userNickname = info.token;
			}
		} catch (Exception e) {
		}
	}

	/** The signed-in user's phone number, the account the splash and the cloud heartbeat go by. */
	public String getAccountId() {
		// Each getter reloads the whole record only when its own field is empty, so a field empty
		// in the stored JSON causes a reparse on every call.
		if (TextUtils.isEmpty(userId)) {
			loadUserInfo();
		}
		return userId;
	}

	public String getUserName() {
		if (TextUtils.isEmpty(userName)) {
			loadUserInfo();
		}
		return userName;
	}

	public String getUserAvatar() {
		if (TextUtils.isEmpty(userAvatar)) {
			loadUserInfo();
		}
		return userAvatar;
	}

	public String getUserEmail() {
		if (TextUtils.isEmpty(userEmail)) {
			loadUserInfo();
		}
		return userEmail;
	}

	public String getUserNickname() {
		if (TextUtils.isEmpty(userNickname)) {
			loadUserInfo();
		}
		return userNickname;
	}

	public List<String> getUserRoles() {
		// A null list and an empty list both trigger a reload.
		if (userRoles == null || userRoles.size() <= 0) {
			loadUserInfo();
		}
		return userRoles;
	}

	/**
	 * Clears memory only; the preference is untouched, so the next getter call reloads the same
	 * stored user.
	 */
	public void clearUserInfo() {
		userId = null;
		userName = null;
		userAvatar = null;
		userEmail = null;
		userRoles = null;
		userNickname = null;
	}

	/** The cloud user id; the vms screens read it as getUserEmail(). */
	public String getUid() {
		return getUserEmail();
	}

	/** The cloud session token; the vms screens read it as getUserNickname(). */
	public String getToken() {
		return getUserNickname();
	}

	/** Starts the cloud session of the stored user (none when no one is signed in). */
	public void initialize() {
		String uid = getUid();
		DeviceManager.getInstance().setUserInfo(uid, null, null, getToken());
		// Marked connected only when both uid and token are non-empty; an absent stored user
		// clears the flag.
		ConnectionUtils.setCloudConnected(!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(getToken()));
	}

	/** Makes the box stored under "serverInfo" (and its last "deviceInfo") the current box again. */
	public void restoreServerInfo() {
		Gson gson = new Gson();
		try {
			// Gson returns null for a null string, so a missing preference skips applyDevice.
			Device device = gson.fromJson(PrefsUtils.getString("serverInfo", null), Device.class);
			if (device != null) {
				DeviceUtils.applyDevice(device);
			}
			String deviceInfo = PrefsUtils.getString("deviceInfo", null);
			if (!TextUtils.isEmpty(deviceInfo)) {
				DeviceManager.getInstance().setDeviceInfo(gson.fromJson(deviceInfo, DeviceInfo.class));
			}
		} catch (RuntimeException e) {
			Logger.info("VMSApp restoreServerInfo " + e.getMessage());
		}
	}

	/** Asks the cloud for the user's boxes; the first one present becomes the current box. */
	public void fetchServerInfo() {
		sendCommand("cmd.get.device");
	}

	/** Asks the cloud which box the user has on the local network. */
	public void prepare() {
		sendCommand("cmd.get.local.device");
	}

	private void sendCommand(String cmd) {
		// No service is started without a uid, so a stored user must exist for fetchServerInfo and
		// prepare to have any effect.
		if (!TextUtils.isEmpty(getUid())) {
			// This starts the CmdService under renterix.me.services, a different class from the
			// imported CmdService that bindPushDevice starts.
			Intent intent = new Intent(this, renterix.me.services.CmdService.class);
			intent.putExtra("cmd", cmd);
			startService(intent);
		}
	}

	/** Opens the session with the current box. */
	public void startServices() {
		DeviceInfo info = DeviceManager.getInstance().getDeviceInfo();
		// Without a device IP there is no socket to open, so the call does nothing.
		if (info != null && !TextUtils.isEmpty(info.deviceIp)) {
			AppSession.getInstance().connectSocket(info.deviceIp, null);
		}
	}

	public void stopServices() {
		AppSession.getInstance().release();
		stopService(new Intent(this, renterix.me.services.CmdService.class));
	}

	/** Drops the cloud session and the box session; reconnect() starts them again. */
	public void releaseService() {
		ConnectionUtils.setCloudConnected(false);
		AppSession.getInstance().release();
	}

	public void reconnect() {
		// initialize runs first so the cloud session is set up from the stored uid and token
		// before fetchServerInfo sends its command.
		initialize();
		fetchServerInfo();
	}



	//阿里云推送魔方初始化
	private void initPush(final Context context) {
		// Registration finishes asynchronously; onSuccess sets cloudPushRegistered and then sends
		// the push device id through bindPushDevice.
		PushServiceFactory.init(context);
		CloudPushService pushService = PushServiceFactory.getCloudPushService();
		// 通知显示的小图标
		int notificationSmallIconId = R.drawable.icon_push_message;
		pushService.setNotificationSmallIcon(notificationSmallIconId);
		// 通知显示的大图标
		Bitmap largeBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.icon);
		pushService.setNotificationLargeIcon(largeBitmap);
		pushService.register(context, new CommonCallback() {
			@Override
			public void onSuccess(String response) {
				cloudPushRegistered = true;
				Logger.info("VMSApp init cloudchannel "+"isALiYunRegister"+cloudPushRegistered);
				bindPushDevice();
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
				Logger.info("VMSApp init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
				cloudPushRegistered = false;
			}
		});
		//添加小米推送
		MiPushRegister.register(context,"YOUR_MIPUSH_APP_ID","YOUR_MIPUSH_APP_KEY");
		//添加华为推送
		HuaWeiRegister.register(context);

		GcmRegister.register(this,"YOUR_GCM_SENDER_ID","YOUR_GCM_APPLICATION_ID");

	}

	/**
	 * Written from the push registration callback; bindPushDevice does nothing while it is false.
	 */
	public boolean cloudPushRegistered = false;

	public void bindPushDevice() {
		if (cloudPushRegistered) {
			final String deviceId = PushServiceFactory
					.getCloudPushService().getDeviceId();
			Logger.info("VMSApp  init cloudchannel"+" success " + "  deviceid  "+deviceId);
			// The push device id travels as a Bundle under the "value" extra, keyed
			// "key_deviceid", alongside the command "cmd_aliyunpush_bind".
			Bundle dataBundle = new Bundle();
			dataBundle.putString("key_deviceid", deviceId);
			Intent intent = new Intent(
					getApplicationContext(),
					CmdService.class);
			intent.putExtra("cmd", "cmd_aliyunpush_bind");
			intent.putExtra("value", dataBundle);
			getApplicationContext()
					.getApplicationContext().startService(intent);
		}
	}

}
