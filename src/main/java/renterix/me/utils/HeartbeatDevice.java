/*
 * Runs a periodic device heartbeat on its own background looper thread. Each tick re-queries the
 * local device at its cached IP, polls the cloud server state and, once more than ten minutes have
 * passed, uploads statistics, posting ChannelEvent codes to ActivityBinder when something changes.
 * A failure counter, shared between the looper tick and the one-off retry thread and guarded by
 * synchronized(this), sets an offline flag after three failures in a row and clears it on the next
 * success. start posts the tick, and stop quits the looper so that a later start builds a fresh
 * thread.
 */
package renterix.me.utils;

import android.os.Handler;
import timber.log.Timber;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.gson.Gson;

import network.api.client.remote.ApiHelper;

import renterix.me.api.bean.HeartbeatCloud;
import renterix.me.api.bean.HeartbeatCloudResult;
import renterix.me.api.bean.UploadStatisticResult;
import renterix.me.api.bean.local.DeviceInfo;
import renterix.me.api.bean.local.DeviceInfoResult;
import renterix.me.api.utils.DeviceManager;
import renterix.me.phone.VMSApp;

public class HeartbeatDevice implements LifecycleObserver {

    /**
     * Singleton through the holder idiom. The constructor already starts the looper thread, so the
     * first getInstance call spawns it even before start.
     */
    private static class InstanceHolder {
        private static final HeartbeatDevice instance = new HeartbeatDevice();
    }

    public static HeartbeatDevice getInstance() {
        return InstanceHolder.instance;
    }

    private HeartbeatHandler heartbeatHandler;
    private Looper looper;
    /**
     * Consecutive failed local checks. A successful device query or retryHeartbeat resets it to 0.
     */
    private int failCount;
    /**
     * Last state announced, so DEVICE_OFFLINE and DEVICE_ONLINE are each posted once per
     * transition rather than on every check.
     */
    private boolean offline;

    private HeartbeatDevice() {
        ensureHandlerThread();
    }

    private final class HeartbeatHandler extends Handler {

        public HeartbeatHandler(Looper looper) {
            super(looper);
        }
    }

    /**
     * The same Runnable instance is posted and re-posted, which is what lets
     * removeCallbacks(heartbeatTask) in stop find the pending tick.
     */
    Runnable heartbeatTask = () -> runPeriodicCheck();

    /**
     * Compares the cached DeviceInfo with what the device reports at its own IP. Any reply with a
     * non-empty deviceIp counts as a success and resets failCount, even when nothing changed. A
     * missing cache, an empty cached IP, a null reply, an empty reply IP or any exception each add
     * one failure.
     */
    private void checkLocalDevice() {
        try {
            Timber.e("local");
            DeviceInfo info = DeviceManager.getInstance().getDeviceInfo();
            if (info != null) {

                //从缓存中获取
                String deviceIp = info.deviceIp;
                String serverIp = info.serverIp;
                String deviceName = info.deviceName;
                boolean is_tv_install = info.is_tv_install;

                if (!TextUtils.isEmpty(deviceIp)) {
                    DeviceInfoResult result = ApiHelper.getInstance().getApi().getDeviceInfo(deviceIp, 34080);

                    //检测是否有变化,若有则更新DeviceManager,否则不做处理
                    if (result != null && result.result != null) {

                        DeviceInfo ds = result.result;
                        String newDeviceIp = ds.deviceIp;
                        boolean newTvInstall = ds.is_tv_install;

                        if (!TextUtils.isEmpty(newDeviceIp)) {
                            // Updates when the cached serverIp or deviceName is empty or differs,
                            // or when the TV-install flag differs. The new info is saved only if
                            // the reply carries both a serverIp and a deviceName; otherwise the
                            // cache stays as it is, though the check still counts as a success.
                            if ((TextUtils.isEmpty(serverIp) || !serverIp.equals(ds.serverIp))
                                    || (TextUtils.isEmpty(deviceName) || !deviceName.equals(ds.deviceName))
                                    || is_tv_install != newTvInstall) {

                                if (!TextUtils.isEmpty(ds.serverIp) && !TextUtils.isEmpty(ds.deviceName)) {
                                    //保存到本地
                                    PrefsUtils.putString("deviceInfo", new Gson().toJson(ds));
                                    //保存到内存中
                                    DeviceManager.getInstance().setDeviceInfo(ds);

                                    ActivityBinder.post(new ChannelEvent(null, 116));
                                }
                            }
                            synchronized (this) { failCount = 0; }
                        } else {
                            synchronized (this) { failCount++; }
                        }
                    } else {
                        synchronized (this) { failCount++; }
                    }
                } else {
                    synchronized (this) { failCount++; }
                }
            } else {
                synchronized (this) { failCount++; }
            }
        } catch (Exception e) {
            synchronized (this) { failCount++; }
        }
        // Example: three failures in a row take failCount to 3 and post DEVICE_OFFLINE once. A
        // fourth makes 4 with no new post, and the next success sets 0 and posts DEVICE_ONLINE.
        synchronized (this) {
            if (failCount >= 3 && !offline) {
                offline = true;
                ActivityBinder.post(new ChannelEvent(null, ChannelEvent.DEVICE_OFFLINE));
            }
            if (failCount == 0 && offline) {
                offline = false;
                ActivityBinder.post(new ChannelEvent(null, ChannelEvent.DEVICE_ONLINE));
            }
        }
    }


    /**
     * Runs the local and cloud checks once on a fresh thread outside the looper. It does not
     * upload statistics or schedule another tick.
     */
    private void checkDevicesAsync() {
        Thread bgThread = new Thread(() -> {
            checkLocalDevice();
            refreshCloudState(); // 这是一个耗时操作
        });
        bgThread.start();
    }

    /**
     * Nulling handler and looper lets ensureHandlerThread create a new thread later, since a quit
     * looper takes no more messages.
     */
    public void stop() {
        if (heartbeatHandler == null) {
            return;
        }
        heartbeatHandler.removeCallbacks(heartbeatTask);
        heartbeatHandler.removeCallbacksAndMessages(null);
        looper.quit();

        heartbeatHandler = null;
        looper = null;
    }

    /**
     * Runs on the looper thread. The next tick is posted only after the checks and any upload
     * return, so the period is 10 s plus the time those calls take.
     */
    public void runPeriodicCheck() {
        // 检查本地设备
        checkLocalDevice();

        // 检查云状态
        refreshCloudState();

        //上传统计数据
        long lastTime = PrefsUtils.getLong("upload.statistic.time", -1L);
        long currentTime = System.currentTimeMillis();
        // With no stored time, lastTime is -1 and the difference always exceeds ten minutes, so
        // the first run uploads. The new time is written before the upload, and uploadStatistic
        // may roll it back.
        long uploadStatisticTime = currentTime - lastTime;
        Timber.e("uploadStatisticTime %d", uploadStatisticTime);
        if (uploadStatisticTime > 10 * 60 * 1000) {
            Timber.e("upload statistic");
            PrefsUtils.putLong("upload.statistic.time", currentTime);
            uploadStatistic(lastTime);
        }


        if (heartbeatHandler != null) {
            // 重新安排下一次心跳
            heartbeatHandler.postDelayed(this.heartbeatTask, 10000);
        }
    }

    /**
     * 上传统计数据
     *
     * @param lastTime
     */
    private void uploadStatistic(long lastTime) {
        // A cscode of -10000 keeps the time the caller wrote, and 0 rewrites it with the current
        // time. Any other code or an exception restores lastTime, so the tick 10 s later still
        // sees over ten minutes elapsed and uploads again.
        try {
            UploadStatisticResult result = ApiHelper.getInstance().getApi().uploadStatistic();

            int cscode = result.cscode;
            int maxId = result.maxId;
            if (cscode == -10000) {
                Timber.e("upload statistic no data");
            } else if (cscode == 0) {
                Timber.e("delete statistic result %d ", result.deleteResult);
                PrefsUtils.putLong("upload.statistic.time", System.currentTimeMillis());
            } else {
                // 数据没有删干净的话,需要重新上传一次
                PrefsUtils.putLong("upload.statistic.time", lastTime);
            }
            Timber.e("upload statistic cscode %d maxId %d", cscode, maxId);
        } catch (Exception e) {
            e.printStackTrace();
            // 上传服务器失败后,需要重新上传一次
            PrefsUtils.putLong("upload.statistic.time", lastTime);
            Timber.e("upload statistic error ");
        }
    }

    /**
     * Reads the counter itself, so it reports true from the third consecutive failure until the
     * next success or retry.
     */
    public boolean isOffline() {
        return failCount >= 3;
    }

    /**
     * When registered as an observer of a Lifecycle, its ON_DESTROY stops the heartbeat.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        stop();
        Timber.e("onDestroy");
    }

    /**
     * Builds a thread only when no handler exists. Quitting its looper in stop is what ends the
     * thread.
     */
    private void ensureHandlerThread() {
        if (heartbeatHandler == null) {
            // 创建HandlerThread并启动它
            HandlerThread thread = new HandlerThread("HeartbeatDevice");
            thread.start();
            looper = thread.getLooper();

            // 创建Handler实例，连接到HandlerThread的Looper
            heartbeatHandler = new HeartbeatHandler(looper);
        }
    }

    /**
     * Uses only the first movie_server entry: not online gives 0, else expired gives 3, else disk
     * full gives 2, else 1, so expiry wins over disk full. A null or empty list gives 0, but a
     * failed request keeps the old state, so an error alone posts nothing. Example: is_online 1,
     * is_expired 0, is_disk_full 1 gives 2.
     */
    private void refreshCloudState() {
        // 0: offline, 1: online, 2: disk full, 3: expired
        int state = 0;
        int oldState = DeviceManager.getInstance().getCloudState();
        try {
            HeartbeatCloudResult result = ApiHelper.getInstance().getApi().heartbeatCloud(
                    VMSApp.getInstance().getAccountId(),
                    PrefsUtils.getString("app.weixin.uuid", ""));
            state = 0;
            if (result != null && result.movie_server != null
                    && result.movie_server.size() != 0) {
                HeartbeatCloud cloud = result.movie_server.get(0);
                if (cloud.is_online == 0)
                    state = 0;
                else if (cloud.is_expired == 1)
                    state = 3;
                else if (cloud.is_disk_full == 1)
                    state = 2;
                else state = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            state = oldState;


        }

        // 检查状态是否发生变化
        if (state != oldState) {
            Timber.e("updateState");
            // 在后台线程中更新DeviceManager
            DeviceManager.getInstance().setCloudState(state);
            // 在后台线程中发送ActivityBinder事件
            ActivityBinder.post(new ChannelEvent(null, ChannelEvent.CLOUD_STATE_CHANGED));
        }
    }

    /**
     * Clears the counter and flag without posting DEVICE_ONLINE, then checks once on a background
     * thread. The periodic loop keeps its own schedule.
     */
    public void retryHeartbeat() {
        Timber.e("retryHeat");
        synchronized (this) {
            failCount = 0;
            offline = false;
        }
        checkDevicesAsync();
    }

    /**
     * Each call posts one more immediate run, and every run re-posts itself, so calling start
     * while ticks are already running leaves two chains.
     */
    public void start() {
        ensureHandlerThread();
        if (heartbeatHandler != null) {
            heartbeatHandler.post(heartbeatTask);
        }
    }
}
