/*
 * Screen with a fixed layout whose behaviour is handled by AboutController, which is created in
 * initController.
 */
package renterix.me.activity;

import renterix.me.controller.AboutController;

public class AboutActivity extends BaseRxActivity {
    @Override
    protected int getLayoutId() {
        return 2131492892;
    }

    @Override
    public void initController() {
        controller = new AboutController(this);
    }
}
