/*
 * Keeps a remote-play session alive as a sticky started service. It registers itself as every
 * listener on the PlayToClientController singleton, connects, stops or reconnects from start
 * intents, and passes each session callback on to the app as an Event named "refresh.playto.*".
 * While the remote player reports prepare or playing, it polls status and play info once a second
 * through PlaytoHandler message 0; message 1 carries a delayed reconnect. It holds a partial wake
 * lock while the screen is off.
 */
package renterix.me.vms.utils;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

import java.lang.ref.WeakReference;

import org.selvevel.a.playcontrol.AudioChannelsMessage;
import org.selvevel.a.playcontrol.GetAudioChannels;
import org.selvevel.a.playcontrol.GetMediaAudio;
import org.selvevel.a.playcontrol.GetSubtitles;
import org.selvevel.a.playcontrol.PlayToClientController;
import org.selvevel.a.playcontrol.PlayerListeners.AudioStatusListener;
import org.selvevel.a.playcontrol.PlayerListeners.MediaFilter;
import org.selvevel.a.playcontrol.PlayerListeners.MediaListFilter;
import org.selvevel.a.playcontrol.PlayerListeners.MediaListener;
import org.selvevel.a.playcontrol.PlayerListeners.PlayListener;
import org.selvevel.a.playcontrol.PlayerListeners.PlayerListener;
import org.selvevel.a.playcontrol.PlayerListeners.SubtitleFilter;
import org.selvevel.a.playcontrol.PlayerListeners.SubtitleSettingsListener;
import org.selvevel.a.playcontrol.PlayerListeners.VolumeListener;
import org.selvevel.a.playcontrol.PlayerStatusMessage;
import org.selvevel.a.playcontrol.RemoteSession;
import org.selvevel.a.playcontrol.SeekStatusMessage;
import org.selvevel.a.playcontrol.StartPlay;
import org.selvevel.a.playcontrol.StartPlayListener;
import org.selvevel.a.playcontrol.SubtitleSettings;
import org.selvevel.libvdmlog.VDMLog;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.util.Logger;

public class PlaytoService extends Service implements PlayerListener, VolumeListener, MediaFilter, MediaListener,
        MediaListFilter, PlayListener, SubtitleFilter, AudioStatusListener, SubtitleSettingsListener, StartPlayListener {

    /**
     * Reaches the service through a weak reference, so a queued poll doesn't keep a destroyed
     * service in memory, and it does nothing once the service is collected.
     */
    private final PlaytoHandler handler = new PlaytoHandler(this);
    private IntentFilter screenFilter;
    /**
     * The controller singleton, set in onCreate and again on each action_start.
     */
    private RemoteSession session;

    /**
     * Created when the screen turns off; released and cleared when it turns on or the service is
     * destroyed.
     */
    private PowerManager.WakeLock _wakeLock = null;
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                releaseWakeLock();
                VDMLog.write(1, "call releaseWakeLock on");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                acquireWakeLock();
                VDMLog.write(1, "call releaseWakeLock off");
            }

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Registered on the application context, which onDestroy also uses to unregister.
        getApplicationContext().registerReceiver(screenReceiver, screenFilter);
        initPlayer();


        Logger.info("PlaytoService onCreate");
        VDMLog.write(1, "PlaytoService onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWakeLock();

        try {
            // Unregistering a receiver that isn't registered throws IllegalArgumentException,
            // which is swallowed here.
            getApplicationContext().unregisterReceiver(screenReceiver);
        } catch (Exception e) {
        }

        // Pending polls and any pending reconnect are dropped and the listeners cleared before the
        // disconnect, so no queued poll or reconnect runs on the closed session.
        session.setState(-1);
        handler.removeMessages(0);
        handler.removeMessages(1);
        session.clearListeners();
        session.disconnect();


        Logger.info("PlaytoService onDestroy");
        VDMLog.write(1, "PlaytoService onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart can deliver a null intent, which is ignored.
        if (intent != null) {
            String action = intent.getAction();
            if ("action_start".equals(action)) {
                initPlayer();
                String host = intent.getStringExtra("ext.host");
                // Port 41000 is used when the intent gives none.
                int port = intent.getIntExtra("ext.port", 41000);
                String name = intent.getStringExtra("ext.name");
                session.connect(host, port);
                session.setDeviceName(name);
            } else if ("action.stop".equals(action)) {

                // Stops polling but leaves a pending reconnect (what 1) queued.
                handler.removeMessages(0);
                session.stop();

            } else if ("action.reStart".equals(action)) {
                // The restart event goes out before the session disconnects.
                VMSApp.getInstance().dispatchEvent(new Event("refresh.playto.restart", null));
                session.disconnect();

                handler.removeMessages(0);
                handler.removeMessages(1);

                final String host = intent.getStringExtra("ext.host");
                final int port = intent.getIntExtra("ext.port", 41000);
                final String name = intent.getStringExtra("ext.name");

                // Reconnects 500 ms after the disconnect. The reconnect is sent with what 1, so
                // removeMessages(0) in that window leaves it in place.
                Message reconnect = Message.obtain(handler, new Runnable() {
                    @Override
                    public void run() {
                        session.connect(host, port);
                        session.setDeviceName(name);
                    }
                });
                reconnect.what = 1;
                handler.sendMessageDelayed(reconnect, 500);

            }
        }
        // Sticky: after the process is killed, the system recreates the service and may call here
        // with a null intent.
        return Service.START_STICKY;

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only; binding returns no interface.
        return null;
    }

    private void initPlayer() {

        session = PlayToClientController.getInstance();
        session.setVolumeListener(this);
        session.setCallback(this);
        session.setMediaListener(this);
        session.setQualityListener(this);
        session.setPlayListener(this);
        session.setMediaFilter(this);
        session.setSubtitleListener(this);
        session.setSubtitleFilter(this);
        session.setAudioListener(this);
        session.setSubtitleSettingsListener(this);

    }

    /**
     * Requests status and play info, then queues message 0 for one second later; handling that
     * message calls this method again. Polling therefore repeats until message 0 is removed, on an
     * error or stop state, action.stop, action.reStart or onDestroy.
     */
    private void startPolling() {
        session.requestStatus();
        session.requestPlayInfo();
        handler.sendEmptyMessageDelayed(0, 1000);
    }


    @Override
    public void onPlayStarted(StartPlay startPlay) {

        // Starts polling without checking for a queued message 0, then tells the app playback has
        // started.
        startPolling();
        VMSApp.getInstance().dispatchEvent(new Event("refresh.playto.start", null));

    }

    @Override
    public SeekStatusMessage onSeekStatus(SeekStatusMessage seekStatus) {

        VMSApp.getInstance().dispatchEvent(new Event("refresh.playto.seekStatus", seekStatus));
        return seekStatus;
    }


    @Override
    public void onPlayerStatus(PlayerStatusMessage playerStatus) {
        // A null status skips the polling logic but is still dispatched below.
        if (playerStatus != null) {

            String state = playerStatus.playState;

            if ("error".equals(state)) {
                // An error or stop state ends the poll chain by removing the queued message 0.
                handler.removeMessages(0);
            } else if ("stop".equals(state)) {
                handler.removeMessages(0);
            } else if ("prepare".equals(state)
                    || "playing".equals(state)) {
                // A chain already waiting is left alone, so the replies to its own status polls
                // never start a second chain (nor poll again at once, in a loop).
                if (!handler.hasMessages(0))
                    startPolling();
            }

            Logger.info("PlaytoService onNotify " + state);
        }

        // Dispatched for every status, null included.
        VMSApp.getInstance().dispatchEvent(new Event("refresh.playto.notify", playerStatus));
    }

    @Override
    public void onStartPlay(StartPlay startPlay) {

        VMSApp.getInstance().dispatchEvent(new Event("refresh.playto.play", null));

    }

    @Override
    public void onError(int reason) {

        Logger.info("PlaytoService error " + reason);
        VDMLog.write(1, "PlaytoService error " + reason);
        // Only the event name reaches the app; the reason code is only logged.
        VMSApp.getInstance().dispatchEvent(new Event("refresh.playto.error", null));
    }

    @Override
    public GetMediaAudio onMediaAudio(GetMediaAudio ma) {

        VMSApp.getInstance().dispatchEvent(new Event("refresh.playto.mediaaudio", ma));
        return ma;
    }

    /**
     * Creates and acquires a lock only when none is stored; PARTIAL_WAKE_LOCK keeps the CPU
     * running while the screen is off.
     */
    private synchronized void acquireWakeLock() {
        if (_wakeLock == null) {
            PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
            _wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getCanonicalName());
            if (_wakeLock != null) {
                _wakeLock.acquire();
            }
        }
    }

    private synchronized void releaseWakeLock() {
        // The reference is cleared only after a held lock is released; an unheld lock stays
        // stored, and acquireWakeLock then creates no new one.
        if (_wakeLock != null) {
            if (_wakeLock.isHeld()) {
                _wakeLock.release();
                _wakeLock = null;
            }
        }
    }

    @Override
    public GetSubtitles onSubtitles(GetSubtitles subtitles) {
        VMSApp.getInstance().dispatchEvent(new Event("refresh.playto.subtitles", subtitles));
        return subtitles;
    }


    @Override
    public GetAudioChannels onAudios(GetAudioChannels audios) {
        VMSApp.getInstance().dispatchEvent(new Event("refresh.playto.audios", audios));
        return audios;
    }

    @Override
    public void onSubtitleSettingsUpdated(SubtitleSettings setting) {
        VMSApp.getInstance().dispatchEvent(new Event("refresh.playto.update.subtitles", setting));
    }

    @Override
    public void onAudioChannelsUpdated(AudioChannelsMessage message) {
        VMSApp.getInstance().dispatchEvent(new Event("refresh.playto.update.audios", message));
    }


    /**
     * Handles only what 0. The reconnect (what 1) carries a Runnable, and Handler runs a message's
     * Runnable instead of handleMessage, so that message never reaches this switch.
     */
    private static class PlaytoHandler extends Handler {
        private final WeakReference<PlaytoService> serviceRef;

        public PlaytoHandler(PlaytoService service) {
            serviceRef = new WeakReference<PlaytoService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final PlaytoService service = serviceRef.get();

            switch (msg.what) {
                case 0:
                    if (service != null) {
                        service.startPolling();
                    }
                    break;
            }
        }
    }


}
