/*
 * Browse screen that picks its layout and controller from the "ext.show.type" extra: 1 gives the
 * list layout and BrowseListController, and any other value, including a missing extra, gives the
 * grid ones.
 */
package renterix.me.activity;

import renterix.me.controller.BrowseGridController;
import renterix.me.controller.BrowseListController;

public class BrowseActivity extends BaseRxActivity {

    public int showType;

    @Override
    protected int getLayoutId() {
        // getLayoutId runs before initController in BaseRxActivity.onCreate, so showType is set
        // here and read there.
        showType = getIntent().getIntExtra("ext.show.type", 0);
        if (showType == 1) {
            return 2131492926;
        }
        return 2131492895;
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the controller, which decides whether to finish; without a controller
        // the activity simply finishes.
        if (controller != null) {
            controller.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void initController() {
        if (showType == 1) {
            controller = new BrowseListController(this);
        } else {
            controller = new BrowseGridController(this);
        }
    }
}
