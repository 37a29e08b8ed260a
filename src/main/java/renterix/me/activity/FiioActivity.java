/*
 * Screen with a fixed layout whose behaviour is handled by FiioController.
 */
package renterix.me.activity;

import renterix.me.controller.FiioController;

public class FiioActivity extends BaseRxActivity {
    @Override
    protected int getLayoutId() {
        return 2131492905;
    }

    @Override
    public void initController() {
        controller = new FiioController(this);
    }
}
