/*
 * Hosts the movie store through MovieStoreController. A back press always reaches the controller's
 * onBack first and is then handled by the base class, so the controller cannot cancel it.
 */
package renterix.me.activity;

import renterix.me.controller.MovieStoreController;
import renterix.me.phone.R;

/**
 * 影视商城.
 */

public class MovieStoreActivity extends BaseRxActivity {
	@Override
	public void initController() {
		controller = new MovieStoreController(this);
	}

	@Override
	public void onBackPressed() {
		if (controller != null && controller instanceof MovieStoreController) {
			((MovieStoreController) controller).onBack();
		}

		super.onBackPressed();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_movie_store_controller;
	}
}
