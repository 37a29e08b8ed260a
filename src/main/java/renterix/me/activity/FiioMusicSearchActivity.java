/*
 * Music search screen that first starts the app's services if AppSession is not ready, then hands
 * the screen to FiioMusicSearchController.
 */
package renterix.me.activity;

import renterix.me.controller.FiioMusicSearchController;
import renterix.me.phone.VMSApp;
import renterix.me.utils.AppSession;

public class FiioMusicSearchActivity extends BaseRxActivity {

    @Override
    protected int getLayoutId() {
        return 2131492927;
    }

    @Override
    public void initController() {
        if (!AppSession.getInstance().isReady()) {
            VMSApp.getInstance().startServices();
        }
        controller = new FiioMusicSearchController(this);
    }

}
