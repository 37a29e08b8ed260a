/*
 * Shows an all-movies list for one of three sources chosen by the ext.show.type extra, which picks
 * both the controller and the layout. The ext.id.library extra passes a library id to the local
 * and library controllers.
 */
package renterix.me.activity;

import android.os.Bundle;

import renterix.me.api.statistic.StatisticUtil;
import renterix.me.controller.CloudAllMoviesController;
import renterix.me.controller.LibraryMoviesController;
import renterix.me.controller.LocalAllMoviesController;
import renterix.me.phone.R;

public class FilterMoviesActivity extends BaseRxActivity {
	// show type
	private int showType = 1;
	private int libraryId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both extras are read before super.onCreate, so the values are in place if the base class
		// builds the controller or asks for the layout there; a missing type falls back to 1.
		showType = getIntent().getIntExtra("ext.show.type", 1);
		libraryId = getIntent().getIntExtra("ext.id.library", 1);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initController() {
		switch (showType) {
			case 1:// 云家庭
				StatisticUtil.sendClickStatistic("cloudHome", "allMovie");
				controller = new CloudAllMoviesController(this);
				break;
			case 2: // 本地
				StatisticUtil.sendClickStatistic("localControl", "allMovie");
				controller = new LocalAllMoviesController(this, libraryId);
				break;
			case 3://资料库
				controller = new LibraryMoviesController(this, libraryId);
				break;
			// Any other type leaves controller unset, while getLayoutId still falls back to the
			// local layout.
			default:
				break;
		}
	}

	@Override
	protected int getLayoutId() {
		if (showType == 1) {
			return R.layout.activity_cloud_movies_controller;
		} else if (showType == 2) {
			return R.layout.activity_local_movie_controller;
		} else if (showType == 3) {
			return R.layout.activity_library_all_controller;
		} else {
			return R.layout.activity_local_movie_controller;
		}
	}
}
