package renterix.me.controller;

import androidx.fragment.app.FragmentActivity;

/** The settings of an older player (FiioMusicSettingActivity, ext.type other than 1): gapless playback only. */
public class FiioMusicLegacySettingController extends FiioMusicSettingController {
    public FiioMusicLegacySettingController(FragmentActivity activity) {
        super(activity, 1);
    }
}
