/*
 * Hosts the user center screen: the activity only supplies its layout and a
 * MineUserCenterController built with itself.
 */
package renterix.me.activity;

import renterix.me.controller.MineUserCenterController;
import renterix.me.phone.R;

public class MineUserCenterActivity extends BaseRxActivity {
    @Override
    public void initController() {
        controller = new MineUserCenterController(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center;
    }
}
