/*
 * Music settings screen that starts the app's services if AppSession is not ready and picks its
 * controller from the "ext.type" extra. A value of 1, or a missing extra, gives
 * FiioMusicSettingController; any other value gives FiioMusicLegacySettingController.
 */
package renterix.me.activity;

import renterix.me.controller.FiioMusicLegacySettingController;
import renterix.me.controller.FiioMusicSettingController;
import renterix.me.phone.VMSApp;
import renterix.me.utils.AppSession;

public class FiioMusicSettingActivity extends BaseRxActivity {

    @Override
    protected int getLayoutId() {
        return 2131492921;
    }

    @Override
    public void initController() {
        if (!AppSession.getInstance().isReady()) {
            VMSApp.getInstance().startServices();
        }
        int type = getIntent().getIntExtra("ext.type", 1);
        if (type == 1)
            controller = new FiioMusicSettingController(this);
        else
            controller = new FiioMusicLegacySettingController(this);
    }
}
