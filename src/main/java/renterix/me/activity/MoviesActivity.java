/*
 * Picks a movie-list controller from ext.show.type, which defaults to 1; every type shares one
 * layout.
 */
package renterix.me.activity;

import renterix.me.api.statistic.StatisticUtil;
import renterix.me.controller.CloudMoviesListController;
import renterix.me.controller.FavoriteMoviesController;
import renterix.me.controller.LocalSeriesController;
import renterix.me.controller.LocalTvController;
import renterix.me.phone.R;

/**
 * 云家庭影视剧.
 */

public class MoviesActivity extends BaseRxActivity {
	private int showType = 1;

	@Override
	public void initController() {
		showType = getIntent().getIntExtra("ext.show.type", 1);
		// Types outside 1 to 7 match no case and leave controller unset.
		switch (showType) {
			case 1:
				controller = new CloudMoviesListController(this);
				break;
			// Types 2 and 5 send the favorite click statistic and fall through; types 6 and 7 skip
			// it; all four build FavoriteMoviesController with their type.
			case 2:
			case 5:
				StatisticUtil.sendClickStatistic("localControl", "favorite");
				// fall through
			case 6:
			case 7:
				controller = new FavoriteMoviesController(this, showType);
				break;
			case 3:
				controller = new LocalSeriesController(this);
				break;
			case 4:
				controller = new LocalTvController(this);
				break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_movies_controller;
	}
}
