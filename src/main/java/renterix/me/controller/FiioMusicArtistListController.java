package renterix.me.controller;

import androidx.fragment.app.FragmentActivity;

/** The songs of one artist of the box's player (FiioMusicPlayListActivity, ext.list.name). */
public class FiioMusicArtistListController extends FiioMusicRecentListController {
    public FiioMusicArtistListController(FragmentActivity activity, String name) {
        super(activity, "artist", name);
    }
}
