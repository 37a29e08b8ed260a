/*
 * Adds two view states to the paged list controller, switching between a loading indicator and a
 * ListView and hiding the inherited prompt layout in both; listView is protected and is not
 * assigned here.
 */
package renterix.me.vms.controller;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

public abstract class BaseController extends PagedListController implements
		View.OnClickListener {
	protected boolean loading;
	protected ListView listView;

	public BaseController(final FragmentActivity activity,
						  final Handler handler) {
		super(activity, handler);
	}

	/**
	 * Each view is null-checked, so either method can run before the views are bound.
	 */
	public void showLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		if (promptLayout != null) {
			promptLayout.setVisibility(View.GONE);
		}

		if (listView != null) {
			listView.setVisibility(View.GONE);
		}
	}

	public void showList() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		if (listView != null) {
			listView.setVisibility(View.VISIBLE);
		}
		if (promptLayout != null) {
			promptLayout.setVisibility(View.GONE);
		}
	}

}
