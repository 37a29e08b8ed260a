/*
 * Lists songs for whatever type and id the screen is started with, so one screen serves both
 * categories and subject parts. songs() and request() are shared with the search screen.
 */
package renterix.me.controller;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;

import network.api.client.remote.ApiHelper;
import renterix.me.adapter.TextRowAdapter;
import renterix.me.api.bean.yc.ChildSongList;
import renterix.me.api.bean.yc.Code;
import renterix.me.api.bean.yc.Song;
import renterix.me.api.bean.yc.SongCommand;
import renterix.me.phone.R;

/**
 * The songs of a catalogue category or subject part (YCSongListActivity: ext.type names which,
 * ext.id, ext.title); tapping a song requests it on the box.
 */
public class YCSongListController extends ActivityController {
    /**
     * Extra keys that the home and subject screens use when starting catalogue screens.
     */
    static final String EXT_TYPE = "ext.type";
    static final String EXT_ID = "ext.id";
    static final String EXT_TITLE = "ext.title";
    private final TextRowAdapter<Song> adapter = songs();

    public YCSongListController(FragmentActivity activity) {
        super(activity);
    }

    /** Rows of song and singer. */
    static TextRowAdapter<Song> songs() {
        return new TextRowAdapter<>(s -> new CharSequence[]{s.song_name, s.singer_name});
    }

    /** Asks the box to add the song to its queue. */
    static void request(ActivityController controller, Song song) {
        ListScreens.run(controller.activity, () -> {
            Code code = ApiHelper.getInstance().getApi().sendYcCommand(ListScreens.box(), new SongCommand("add", song));
            // A non-zero return_code becomes an IOException, so no code is returned and the
            // success toast step is not reached.
            if (code.return_code != 0) {
                throw new IOException("request " + code.return_code + " " + code.return_msg);
            }
            return code;
        }, code -> controller.showToast(R.string.yc_song_requested));
    }

    @Override
    public void initView() {
        YCHomeController.bindClose(this);
        ((TextView) findViewById(R.id.yc_title)).setText(activity.getIntent().getStringExtra(EXT_TITLE));
        adapter.setOnItemClickListener((a, view, position) -> request(this, adapter.getItem(position)));
        ListScreens.list(this, R.id.yc_song_list, adapter);
        // type is the query parameter name, category_id or subject_id; for category 7 the call is
        // getYc songs with category_id set to 7.
        String type = activity.getIntent().getStringExtra(EXT_TYPE);
        // The id goes out as text; a missing extra becomes 0.
        String id = String.valueOf(activity.getIntent().getIntExtra(EXT_ID, 0));
        ListScreens.run(activity, () -> YCHomeController.data(ApiHelper.getInstance().getApi()
                .getYc("songs", ChildSongList.class, type, id)).list, adapter::setNewData);
    }
}
