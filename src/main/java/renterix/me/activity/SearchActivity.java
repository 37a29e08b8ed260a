/*
 * Hosts search over the cloud (ext.show.type 1, the default) or local (2) source with an optional
 * library id, and passes picked content URIs back to SearchController. It binds to ActivityBinder
 * when the controller is built, and a local search closes when the device disconnects.
 */
package renterix.me.activity;

import android.content.Intent;
import android.net.Uri;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import renterix.me.api.statistic.StatisticUtil;
import renterix.me.controller.SearchController;
import renterix.me.phone.R;
import renterix.me.utils.ActivityBinder;
import renterix.me.utils.ChannelEvent;

/**
 * 搜索页面
 */

public class SearchActivity extends BaseRxActivity {
    // show type
    private int showType;
    private int libraryId;

    @Override
    public void initController() {
        showType = getIntent().getIntExtra("ext.show.type", 1);
        libraryId = getIntent().getIntExtra("ext.id.library", 1);
        controller = new SearchController(this, showType, libraryId);
        ActivityBinder.bind(this, true);
        // Every type other than 1 is counted under localControl.
        StatisticUtil.sendClickStatistic(showType == 1 ? "cloudHome" : "localControl", "search");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
        Uri uri = data != null ? data.getData() : null;
        // Only request 1 with result code 2 and a data URI goes to the controller; data may be
        // null, which is why the read above is guarded.
        if (requestCode == 1 && resultCode == 2) {
            if (uri != null && controller instanceof SearchController) {
                ((SearchController) controller).handleUri(uri);
            }
        }
    }

    @Override
    public void onDestroy() {
        ActivityBinder.bind(this, false);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ChannelEvent taskMessage) {
        int task = taskMessage.getType();
        // Cloud searches stay open when the device disconnects.
        if (ChannelEvent.DEVICE_DISCONNECTED == task && showType == 2) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }
}
