package renterix.me.activity;

import renterix.me.controller.LocalSeriesMoviesController;
import renterix.me.controller.SeriesMoviesController;
import renterix.me.phone.R;

/**
 * 剧集列表页面.
 */

public class SeriesMoviesActivity extends BaseRxActivity {
	private int showType = 1;

	@Override
	public void initController() {
		showType = getIntent().getIntExtra("ext.show.type", 1);
		// The cloud type (1, also the default) and the box's type (2) build a controller; other types create none.
		switch (showType) {
			case 1:// 云家庭
				controller = new SeriesMoviesController(this);
				break;
			case 2:// 本地
				controller = new LocalSeriesMoviesController(this);
				break;
			default:
				break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_series_movies_controller;
	}
}
