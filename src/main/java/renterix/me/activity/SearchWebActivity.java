/*
 * Hosts the web search screen through a SearchWebController built with the activity itself.
 */
package renterix.me.activity;

import renterix.me.controller.SearchWebController;
import renterix.me.phone.R;

public class SearchWebActivity extends BaseRxActivity {
	@Override
	public void initController() {
		controller = new SearchWebController(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search_web;
	}
}
