/*
 * Poster editing screen whose controller comes from the "ext.show.type" extra: 2 selects the
 * local-image controller, and 1 or a missing extra the online one. Any other value leaves
 * controller null, and BaseRxActivity then skips every controller call.
 */
package renterix.me.activity;

import renterix.me.controller.EditPosterLocalController;
import renterix.me.controller.EditPosterOnlineController;

public class EditMoviePosterActivity extends BaseRxActivity {

    @Override
    protected int getLayoutId() {
        return 2131492903;
    }

    @Override
    public void initController() {
        int type = getIntent().getIntExtra("ext.show.type", 1);
        switch (type) {
            case 2:
                controller = new EditPosterLocalController(this);
                break;
            case 1:
                controller = new EditPosterOnlineController(this);
                break;
            default:
                break;
        }
    }
}
