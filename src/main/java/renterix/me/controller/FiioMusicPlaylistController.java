package renterix.me.controller;

import androidx.fragment.app.FragmentActivity;

/** The songs of one playlist of the box's player (FiioMusicPlayListActivity, ext.list.name). */
public class FiioMusicPlaylistController extends FiioMusicRecentListController {
    public FiioMusicPlaylistController(FragmentActivity activity, String name) {
        super(activity, "playlist", name);
    }
}
