/*
 * Shows movie details from the cloud (ext.show.type 1, the default) or from the local device (2),
 * and picks both the controller and the layout by type. Local details use a demo layout when
 * ext.is.demo is set. Local pages close when the device disconnects and refresh on DETAIL_CHANGED.
 */
package renterix.me.activity;

import android.os.Bundle;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import renterix.me.controller.CloudMovieDetailController;
import renterix.me.controller.MovieDetailController;
import renterix.me.phone.R;
import renterix.me.utils.ActivityBinder;
import renterix.me.utils.ChannelEvent;

/**
 * 影视详情.
 * <p>
 * 云家庭详情、本地详情
 */

public class MovieDetailActivity extends BaseRxActivity {
	private int showType = 1;
	// demo
	private boolean isDemo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate, so the type and demo flag are set if the base
		// class asks for the layout or controller there; binding waits until after it.
		showType = getIntent().getIntExtra("ext.show.type", 1);
		isDemo = getIntent().getBooleanExtra("ext.is.demo", false);
		super.onCreate(savedInstanceState);
		ActivityBinder.bind(this, true);
	}

	@Override
	public void initController() {
		useStatusBar = false;

		switch (showType) {
			case 1:// 云家庭详情
				controller = new CloudMovieDetailController(this);
				break;
			case 2: // 本地详情
				controller = new MovieDetailController(this);
				break;
			default:
				break;
		}
	}

	@Override
	protected int getLayoutId() {
		if (showType == 1) {
			return R.layout.activity_cloud_movie_details;
		} else {
			// Every type other than 1 gets a local layout, including types that get no controller.
			return isDemo ? R.layout.activity_demo_movie_details : R.layout.activity_movie_details;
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
		// Both events are acted on only for local details; cloud detail pages ignore them.
		if (ChannelEvent.DEVICE_DISCONNECTED == task && showType == 2) {
			finish();
		} else if (ChannelEvent.DETAIL_CHANGED == task && showType == 2) {
			if (controller != null && controller instanceof MovieDetailController) {
				((MovieDetailController) controller).refreshDetail();
			}
		}
	}
}
