/*
 * Runs the box music screen. init makes sure the app session is started, and initView wires the
 * tabs and shortcuts and then loads the playlists. show builds the rows for a mode off the main
 * thread through ListScreens.run, and sets the mode together with the new rows. Each row is a name
 * and a song-count label; tapping a row opens FiioMusicPlayListActivity with the mode and the
 * row's name.
 */
package renterix.me.controller;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import network.api.client.remote.ApiHelper;
import renterix.me.activity.FiioMusicPlayActivity;
import renterix.me.activity.FiioMusicPlayListActivity;
import renterix.me.activity.FiioMusicSearchActivity;
import renterix.me.activity.FiioMusicSettingActivity;
import renterix.me.adapter.TextRowAdapter;
import renterix.me.api.bean.FIioAlbum;
import renterix.me.api.bean.FIioArtist;
import renterix.me.api.bean.FIioSongList;
import renterix.me.phone.R;
import renterix.me.phone.VMSApp;
import renterix.me.utils.AppSession;

/**
 * The music player on the box (FiioActivity): its playlists, artists and albums, each row opening
 * FiioMusicPlayListActivity; recent songs, favorites, search, settings and the playing song.
 */
public class FiioController extends ActivityController {
    /**
     * Each row is a {name, count text} pair; the click handler reads index 0 as the list name.
     */
    private final TextRowAdapter<String[]> adapter = new TextRowAdapter<>(row -> row);
    /** The FiioMusicPlayListActivity mode the rows open: 2 playlist, 3 artist, 4 album. */
    private int mode;

    public FiioController(FragmentActivity activity) {
        super(activity);
    }

    /** The box of the AppSession, waiting for the session the screen started. */
    static String box() throws IOException, InterruptedException {
        // Waits with a limit of 10000 passed to awaitHost; a null host becomes an IOException,
        // which rows passes on to its caller.
        String host = AppSession.getInstance().awaitHost(10000);
        if (host == null) {
            throw new IOException("no box session");
        }
        return host;
    }

    static void startSession() {
        // Services start only when the session isn't ready, so a call on a ready session does
        // nothing.
        if (!AppSession.getInstance().isReady()) {
            VMSApp.getInstance().startServices();
        }
    }

    static void play(FragmentActivity activity, int songId) {
        activity.startActivity(new Intent(activity, FiioMusicPlayActivity.class).putExtra(FiioMusicPlayActivity.extId, songId));
    }

    @Override
    public void init(Object data) {
        startSession();
    }

    @Override
    public void initView() {
        adapter.setOnItemClickListener((a, view, position) -> openList(mode, adapter.getItem(position)[0]));
        ListScreens.list(this, R.id.fiio_list, adapter);
        findViewById(R.id.fiio_playlists).setOnClickListener(v -> show(2));
        findViewById(R.id.fiio_artists).setOnClickListener(v -> show(3));
        findViewById(R.id.fiio_albums).setOnClickListener(v -> show(4));
        // Recent songs (mode 1) and favorites (mode 5) open without a list name.
        findViewById(R.id.fiio_recent).setOnClickListener(v -> openList(1, null));
        findViewById(R.id.fiio_favorite).setOnClickListener(v -> openList(5, null));
        findViewById(R.id.fiio_search).setOnClickListener(v -> activity.startActivity(new Intent(activity, FiioMusicSearchActivity.class)));
        findViewById(R.id.fiio_setting).setOnClickListener(v -> activity.startActivity(new Intent(activity, FiioMusicSettingActivity.class)));
        findViewById(R.id.fiio_playing).setOnClickListener(v -> activity.startActivity(new Intent(activity, FiioMusicPlayActivity.class)));
        // Playlists are the first tab shown.
        show(2);
    }

    private void show(int showMode) {
        ListScreens.run(activity, () -> rows(showMode), rows -> {
            // The mode is set in the same step as the rows, so a row tap opens a list of the kind
            // currently on screen.
            mode = showMode;
            adapter.setNewData(rows);
        });
    }

    private List<String[]> rows(int showMode) throws Exception {
        ApiHelper.Api api = ApiHelper.getInstance().getApi();
        String host = box();
        List<String[]> rows = new ArrayList<>();
        if (showMode == 2) {
            for (FIioSongList l : api.getFiioPlaylists(host).data) rows.add(row(l.playlist_name, l.songCount));
        } else if (showMode == 3) {
            for (FIioArtist a : api.getFiioArtists(host).data) rows.add(row(a.name, a.count));
        } else {
            for (FIioAlbum a : api.getFiioAlbums(host).data) rows.add(row(a.name, a.count));
        }
        return rows;
    }

    private String[] row(String name, int songs) {
        // The song count fills fiio_song_count's argument: an artist with 12 songs gets that
        // string formatted with 12.
        return new String[]{name, activity.getString(R.string.fiio_song_count, songs)};
    }

    private void openList(int showMode, String name) {
        activity.startActivity(new Intent(activity, FiioMusicPlayListActivity.class)
                .putExtra("ext.show.mode", showMode).putExtra("ext.list.name", name));
    }
}
