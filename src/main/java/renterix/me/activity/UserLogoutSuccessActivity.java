/*
 * Minimal screen that supplies its layout value and leaves all behaviour to
 * UserLogoutSuccessController.
 */
package renterix.me.activity;

import renterix.me.controller.UserLogoutSuccessController;

public class UserLogoutSuccessActivity extends BaseRxActivity {
    @Override
    protected int getLayoutId() {
        return 2131492939;
    }

    @Override
    public void initController() {
        controller = new UserLogoutSuccessController(this);
    }
}
