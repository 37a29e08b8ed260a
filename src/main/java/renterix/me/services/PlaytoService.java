package renterix.me.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import org.selvevel.a.playcontrol.AudioChannelsMessage;
import org.selvevel.a.playcontrol.GetAudioChannels;
import org.selvevel.a.playcontrol.GetMediaAudio;
import org.selvevel.a.playcontrol.GetSubtitles;
import org.selvevel.a.playcontrol.PlayToClientController;
import org.selvevel.a.playcontrol.PlayerListeners;
import org.selvevel.a.playcontrol.PlayerStatusMessage;
import org.selvevel.a.playcontrol.RemoteSession;
import org.selvevel.a.playcontrol.SeekStatusMessage;
import org.selvevel.a.playcontrol.StartPlay;
import org.selvevel.a.playcontrol.StartPlayListener;
import org.selvevel.a.playcontrol.SubtitleSettings;

import timber.log.Timber;

import java.lang.ref.WeakReference;

import renterix.me.utils.ActivityBinder;
import renterix.me.utils.AppSession;
import renterix.me.utils.ChannelEvent;

/**
 * Background service that forwards callbacks from the PlayToClientController session to
 * ActivityBinder as ChannelEvent codes. It also holds a partial wake lock while the screen is off.
 * It binds nothing and is driven only through start intents.
 */
public class PlaytoService extends Service
        implements PlayerListeners.PlayerListener, StartPlayListener, PlayerListeners.VolumeListener, PlayerListeners.MediaFilter,
        PlayerListeners.MediaListener, PlayerListeners.MediaListFilter, PlayerListeners.PlayListener, PlayerListeners.SubtitleFilter,
        PlayerListeners.AudioStatusListener, PlayerListeners.SubtitleSettingsListener {

    /**
     * Holds the service weakly so a pending delayed message does not keep a destroyed service
     * reachable. Once the reference is cleared, message 0 does nothing.
     */
    private static class ServiceHandler extends Handler {
        private final WeakReference<PlaytoService> serviceRef;

        public ServiceHandler(PlaytoService ps) {
            serviceRef = new WeakReference<>(ps);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final PlaytoService service = serviceRef.get();
            switch (msg.what) {
                case 0:
                    if (service != null)
                        service.scheduleRefresh();
                    break;
            }
        }
    }

    private final ServiceHandler handler = new ServiceHandler(this);
    private IntentFilter screenFilter;
    private RemoteSession controller;
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Screen off takes the wake lock and screen on drops it, so the CPU is held only while the
     * display is dark.
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (Intent.ACTION_SCREEN_ON.equals(action)) {//点亮屏幕
                releaseWakeLock();
                Timber.i("call releaseWakeLock on");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                acquireWakeLock();
                Timber.i("call releaseWakeLock off");
            }
        }

    };

    /**
     * Creates at most one lock. A second screen-off while a lock exists does nothing.
     */
    private synchronized void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getApplicationContext()
                    .getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                    getClass().getCanonicalName());

            if (wakeLock != null)
                wakeLock.acquire();
        }
    }

    /**
     * Reassigns controller from the session singleton and registers this service with each of its setters. Called
     * from onCreate and again on every "action.start".
     */
    private void registerListeners() {
        controller = PlayToClientController.getInstance();
        controller.setVolumeListener(this);
        controller.setCallback(this);
        controller.setMediaListener(this);
        controller.setQualityListener(this);
        controller.setPlayListener(this);
        controller.setMediaFilter(this);
        controller.setSubtitleListener(this);
        controller.setSubtitleFilter(this);
        controller.setAudioListener(this);
        controller.setSubtitleSettingsListener(this);
    }

    private synchronized void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Self-repeating loop. It asks the controller for status and play info and re-posts message 0 one second later,
     * until message 0 is removed. Callers remove any pending 0 first so only one chain runs.
     */
    private void scheduleRefresh() {
        controller.requestStatus();
        controller.requestPlayInfo();

        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onError(int errorCode) {
        Timber.i("error %s", errorCode);

        ActivityBinder.post(new ChannelEvent(null, 106));
    }

    @Override
    public void onAudioChannelsUpdated(AudioChannelsMessage neg) {
        ActivityBinder.post(new ChannelEvent(neg, 111));
    }

    @Override
    public GetSubtitles onSubtitles(GetSubtitles input) {
        ActivityBinder.post(new ChannelEvent(input, 110));

        return input;
    }

    /**
     * The playback state string drives the refresh loop. "pause" and "playing" start it when none waits, while
     * "error", "stop" and "prepare" end it. Any other value leaves it as it is. A null state still
     * posts event 105 with a null payload.
     */
    @Override
    public void onPlayerStatus(PlayerStatusMessage state) {
        if (state != null) {
            final String opt = state.playState;
            if ("error".equals(opt)) {
                handler.removeMessages(0);
            } else if ("stop".equals(opt)) {
                handler.removeMessages(0);
            } else if ("prepare".equals(opt)) {
                handler.removeMessages(0);
            } else if ("pause".equals(opt) || "playing".equals(opt)) {
                // A chain already waiting is left alone: the replies to its own polls restart none.
                if (!handler.hasMessages(0))
                    this.scheduleRefresh();
            }
            Timber.e("onNotify %s", opt);
        }

        ActivityBinder.post(new ChannelEvent(state, 105));
    }

    @Override
    public GetMediaAudio onMediaAudio(GetMediaAudio opt) {
        ActivityBinder.post(new ChannelEvent(opt, 108));

        return opt;
    }

    @Override
    public void onSubtitleSettingsUpdated(SubtitleSettings watched) {
        ActivityBinder.post(new ChannelEvent(watched, 112));
    }

    @Override
    public void onStartPlay(StartPlay state) {
        Timber.e("onPlay");
        ActivityBinder.post(new ChannelEvent(null, 107));
    }

    @Override
    public void onPlayStarted(StartPlay state) {
        Timber.e("onStartListener");
        ActivityBinder.post(new ChannelEvent(null, 102));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public SeekStatusMessage onSeekStatus(SeekStatusMessage input) {
        ActivityBinder.post(new ChannelEvent(input, 104));

        return input;
    }

    @Override
    public GetAudioChannels onAudios(GetAudioChannels input) {
        ActivityBinder.post(new ChannelEvent(input, 109));

        return input;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        this.screenFilter = new IntentFilter();
        this.screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        this.screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Registered on the application context, so onDestroy must unregister it on that same
        // context.
        getApplicationContext().registerReceiver(screenReceiver, screenFilter);

        registerListeners();

        Timber.i("onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseWakeLock();

        // Unregistering throws if the receiver is not registered. The error is ignored so the rest
        // of the teardown still runs.
        try {
            getApplicationContext().unregisterReceiver(screenReceiver);
        } catch (Exception e) {

        }
        controller.setState(0xFFFFFFFF);

        handler.removeMessages(0);
        // Passing null also drops the delayed reconnect runnable posted by "action.reStart".
        handler.removeCallbacksAndMessages(null);

        controller.clearListeners();
        controller.disconnect();

        Timber.i("onDestroy");
    }

    /**
     * Dispatches on the intent action. A null intent, which a START_STICKY restart delivers, does
     * nothing. The port falls back to 41000 when "ext.port" is absent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if ("action.start".equals(action)) {
                registerListeners();

                final String host = intent.getStringExtra("ext.host");
                final int port = intent.getIntExtra("ext.port", 41000);
                final String position = intent.getStringExtra("ext.name");
                // connect and setDeviceName run off the main thread, in that order, on a fresh thread for each
                // start.
                Thread bgThread = new Thread(() -> {
                    controller.connect(host, port);
                    controller.setDeviceName(position);
                });
                bgThread.start();
            } else if ("action.start.socket".equals(action)) {
                final String host = intent.getStringExtra("ext.host");
                AppSession.getInstance().connectSocket(host, null);
            } else if ("action.stop".equals(action)) {
                handler.removeMessages(0);
                controller.stop();
            } else if ("action.reStart".equals(action)) {
                // Posts 103, disconnects and stops the refresh loop. After 500 ms it connects
                // and sets the device name on a new thread. With an empty host, nothing is started again.
                ActivityBinder.post(new ChannelEvent(null, 103));
                controller.disconnect();
                handler.removeMessages(0);
                handler.removeMessages(1);

                final String host = intent.getStringExtra("ext.host");
                final int port = intent.getIntExtra("ext.port", 41000);
                final String position = intent.getStringExtra("ext.name");

                // The reconnect is sent with what 1, so removeMessages(0) in the 500 ms leaves it.
                if (!TextUtils.isEmpty(host)) {
                    Message reconnect = Message.obtain(handler, () -> {
                        Thread bgThread = new Thread(() -> {
                            controller.connect(host, port);
                            controller.setDeviceName(position);
                        });
                        bgThread.start();
                    });
                    reconnect.what = 1;
                    handler.sendMessageDelayed(reconnect, 500L);
                }
            }
            // A separate if, not an else-if. "action.clean" matches none of the branches above and
            // only stops the refresh loop.
            if ("action.clean".equals(action)) {
                handler.removeMessages(0);
            }
        }

        // Asks the system to recreate the service after it is killed, which delivers a null
        // intent.
        return START_STICKY;
    }
}
