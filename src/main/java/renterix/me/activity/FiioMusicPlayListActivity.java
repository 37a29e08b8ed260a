/*
 * Music list screen whose layout and controller come from the "ext.show.mode" extra, which
 * defaults to 1. Modes 1 to 5 select the recent, playlist, artist, album and favourite lists, and
 * only mode 5 uses its own layout. The playlist, artist and album controllers also receive
 * "ext.list.name", which is null if the extra is missing. The app's services are started first if
 * the session is not ready, and the status bar setup is skipped.
 */
package renterix.me.activity;

import renterix.me.controller.FiioMusicAlbumListController;
import renterix.me.controller.FiioMusicArtistListController;
import renterix.me.controller.FiioMusicFavoriteListController;
import renterix.me.controller.FiioMusicPlaylistController;
import renterix.me.controller.FiioMusicRecentListController;
import renterix.me.phone.VMSApp;
import renterix.me.utils.AppSession;

public class FiioMusicPlayListActivity extends BaseRxActivity {

    private int showMode;

    @Override
    protected int getLayoutId() {
        // Read here because getLayoutId runs before initController; a mode outside 1 to 5 gets the
        // shared layout and no controller.
        showMode = getIntent().getIntExtra("ext.show.mode", 1);
        if (showMode == 5) {
            return 2131492920;
        } else
            return 2131492922;
    }

    @Override
    public void initController() {
        if (!AppSession.getInstance().isReady()) {
            VMSApp.getInstance().startServices();
        }
        useStatusBar = false;
        String listName = getIntent().getStringExtra("ext.list.name");
        switch (showMode) {
            case 1:
                controller = new FiioMusicRecentListController(this);
                break;
            case 2:
                controller = new FiioMusicPlaylistController(this, listName);
                break;
            case 3:
                controller = new FiioMusicArtistListController(this, listName);
                break;
            case 4:
                controller = new FiioMusicAlbumListController(this, listName);
                break;
            case 5:
                controller = new FiioMusicFavoriteListController(this);
                break;
            default:
                break;
        }
    }
}
