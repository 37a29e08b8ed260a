/*
 * Feedback screen with a fixed layout, handled by FeedBackController.
 */
package renterix.me.activity;

import renterix.me.controller.FeedBackController;

public class FeedBackActivity extends BaseRxActivity{
    @Override
    protected int getLayoutId() {
        return 2131492904;
    }

    @Override
    public void initController() {
        controller = new FeedBackController(this);
    }
}
