/*
 * Music playback screen run by FiioMusicPlayController. It turns off useStatusBar inside
 * initController, which BaseRxActivity checks only after that call, so initStatusBar is skipped.
 */
package renterix.me.activity;

import renterix.me.controller.FiioMusicPlayController;

public class FiioMusicPlayActivity extends BaseRxActivity {
    public static String extId = "ext.id";

    @Override
    protected int getLayoutId() {
        return 2131492919;
    }

    @Override
    public void initController() {
        useStatusBar = false;
        controller = new FiioMusicPlayController(this);
    }

}
