/*
 * Tag editing screen with a fixed layout, handled by EditTagController.
 */
package renterix.me.activity;

import renterix.me.controller.EditTagController;

public class EditMovieTagActivity extends BaseRxActivity {

    @Override
    protected int getLayoutId() {
        return 2131492900;
    }

    @Override
    public void initController() {
        controller = new EditTagController(this);
    }

}
