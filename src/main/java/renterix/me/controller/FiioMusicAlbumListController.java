package renterix.me.controller;

import androidx.fragment.app.FragmentActivity;

/** The songs of one album of the box's player (FiioMusicPlayListActivity, ext.list.name). */
public class FiioMusicAlbumListController extends FiioMusicRecentListController {
    public FiioMusicAlbumListController(FragmentActivity activity, String name) {
        super(activity, "album", name);
    }
}
