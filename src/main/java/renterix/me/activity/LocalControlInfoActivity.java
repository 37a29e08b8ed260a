/*
 * Hosts the local control info screen: the activity only supplies its layout and a
 * LocalControlInfoController built with itself.
 */
package renterix.me.activity;

import renterix.me.controller.LocalControlInfoController;
import renterix.me.phone.R;

public class LocalControlInfoActivity extends BaseRxActivity {
    @Override
    public void initController() {
        controller = new LocalControlInfoController(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_control_info;
    }
}
