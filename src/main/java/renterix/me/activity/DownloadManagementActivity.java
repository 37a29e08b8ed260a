/*
 * Download management screen with a fixed layout, handled by DownloadManagementController.
 */
package renterix.me.activity;

import renterix.me.controller.DownloadManagementController;

public class DownloadManagementActivity extends BaseRxActivity{
    @Override
    protected int getLayoutId() {
        return 2131492901;
    }

    @Override
    public void initController() {
        controller = new DownloadManagementController(this);
    }
}
