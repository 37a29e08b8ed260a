package renterix.me.controller;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import network.api.client.remote.ApiHelper;
import renterix.me.adapter.TextRowAdapter;
import renterix.me.api.bean.FIioSong;
import renterix.me.phone.R;

/**
 * The songs the box's player played last (FiioMusicPlayListActivity mode 1); the playlist, artist
 * and album screens list their songs the same way. Tapping a song plays it.
 */
public class FiioMusicRecentListController extends ActivityController {
    private final TextRowAdapter<FIioSong> adapter = new TextRowAdapter<>(s -> new CharSequence[]{s.title, s.artist});
    private final String list;
    private final String name;

    public FiioMusicRecentListController(FragmentActivity activity) {
        this(activity, "recent", null);
    }

    /** list: recent, playlist, artist or album; name: which playlist, artist or album. */
    FiioMusicRecentListController(FragmentActivity activity, String list, String name) {
        super(activity);
        this.list = list;
        this.name = name;
    }

    @Override
    public void initView() {
        TextView title = findViewById(R.id.fiio_list_title);
        if (name == null) {
            title.setText(R.string.fiio_recent);
        } else {
            title.setText(name);
        }
        adapter.setOnItemClickListener((a, view, position) -> FiioController.play(activity, adapter.getItem(position).id));
        ListScreens.list(this, R.id.fiio_song_list, adapter);
    }

    @Override
    public void onResume() {
        ListScreens.run(activity, () -> ApiHelper.getInstance().getApi().getFiioSongs(FiioController.box(), list, name).data,
                adapter::setNewData);
    }
}
