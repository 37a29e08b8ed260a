/*
 * VIP web page screen driven by VipController. On Back it records a "userCenter"/"vip" page
 * statistic, then hands Back to the controller, or simply finishes when no VipController is set.
 */
package renterix.me.activity;

import renterix.me.controller.VipController;

public class VIPWebViewActivity extends BaseRxActivity {

    @Override
    public void initController() {
        controller = new VipController(this);
    }

    @Override
    protected int getLayoutId() {
        // its own page: 2131492938 is the sign-out screen's layout
        return org.selvevel.box.phone.R.layout.activity_vip_webview;
    }

    @Override
    public void onBackPressed() {
        reportPageStatistic("userCenter", "vip");
        if (controller == null || !(controller instanceof VipController)) {
            this.finish();
        } else {
            ((VipController) controller).handleBack();
        }
    }
}
