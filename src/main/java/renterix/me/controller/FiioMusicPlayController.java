/*
 * Drives the box player's now-playing screen. Every button, and the first display, goes through
 * send, which calls fiioPlayer on a worker thread and hands the returned play info to show. show
 * keeps that info in a field, so the toggle and love buttons always act on the last state the box
 * reported. init starts the FiioController session.
 */
package renterix.me.controller;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import network.api.client.remote.ApiHelper;
import renterix.me.activity.FiioMusicPlayActivity;
import renterix.me.api.bean.FIioMediaPlayInfo;
import renterix.me.phone.R;

/**
 * The box player's song (FiioMusicPlayActivity): plays the song ext.id names (else shows the one
 * playing), pauses and resumes it, and loves it or not.
 */
public class FiioMusicPlayController extends ActivityController {
    /** FIioMediaPlayInfo.state of a playing song; 2 is paused, 0 stopped. */
    private static final int PLAYING = 1;
    private static final int PAUSED = 2;
    private TextView song;
    private TextView state;
    private TextView love;
    private TextView toggle;
    /**
     * The last play info the box returned. It stays null until the first answer arrives, so until
     * then love does nothing and the toggle sends resume.
     */
    private FIioMediaPlayInfo info;

    public FiioMusicPlayController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void init(Object data) {
        FiioController.startSession();
    }

    @Override
    public void initView() {
        song = findViewById(R.id.fiio_play_song);
        state = findViewById(R.id.fiio_play_state);
        love = findViewById(R.id.fiio_play_love);
        toggle = findViewById(R.id.fiio_play_toggle);
        love.setOnClickListener(v -> {
            if (info != null) send("love", info.song_id, !info.love);
        });
        // The toggle sends pause only when the last known state is playing; paused, stopped and no
        // answer yet all send resume, with song id 0.
        toggle.setOnClickListener(v -> send(info != null && info.state == PLAYING ? "pause" : "resume", 0, false));
        int id = activity.getIntent().getIntExtra(FiioMusicPlayActivity.extId, 0);
        // An ext.id above 0 plays that song; a missing extra or 0 (the default) only asks what is
        // playing. For example, id 42 sends play with 42, and no extra sends playInfo with 0.
        send(id > 0 ? "play" : "playInfo", id, false);
    }

    private void send(String type, int songId, boolean loved) {
        ListScreens.run(activity, () -> ApiHelper.getInstance().getApi().fiioPlayer(FiioController.box(), type, songId, loved),
                this::show);
    }

    private void show(FIioMediaPlayInfo playing) {
        info = playing;
        song.setText(playing.song);
        // State 1 reads as playing and 2 as paused; any other value, not just 0, reads as stopped.
        state.setText(playing.state == PLAYING ? R.string.fiio_state_playing
                : playing.state == PAUSED ? R.string.fiio_state_paused : R.string.fiio_state_stopped);
        love.setText(playing.love ? R.string.fiio_loved : R.string.fiio_love);
        toggle.setText(playing.state == PLAYING ? R.string.fiio_pause : R.string.fiio_play);
    }
}
