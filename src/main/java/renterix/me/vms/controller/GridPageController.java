/*
 * Base for paged grid screens. It sizes the grid from the screen width so that one page holds ten
 * rows. It switches between a loading state and the grid, hiding the prompt layout in both.
 */
package renterix.me.vms.controller;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import org.selvevel.box.phone.R;

import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.ScreenUtils;

public abstract class GridPageController extends PagedListController {
	protected int columnCount;
	protected GridView gridView;

	/**
	 * HistoryGridController sets this on refresh and clears its old items when the next reply
	 * arrives.
	 */
	protected boolean refreshPending;

	public GridPageController(final FragmentActivity activity,
							  final Handler handler) {
		super(activity, handler);
		int screenHeight = ScreenUtils.getScreenHeight(activity);
		int screenWidth = ScreenUtils.getScreenWidth(activity);
		Logger.info("GridController width" + screenWidth + "height" + screenHeight + "desity" + ScreenUtils.getDensity(activity));
		int posterWidth = (int) activity.getResources().getDimension(R.dimen.poster_width_321px);
		int distance = (int) activity.getResources().getDimension(R.dimen.library_horizontal_distance);
		// Fits n posters with n-1 gaps into the width: (width + gap) / (poster + gap). Example:
		// width 1080, poster 321 and gap 30 give 1110 / 351 = 3 columns and a pageSize of 30.
		columnCount = (screenWidth + distance) / (posterWidth + distance);
		pageSize = columnCount * 10;
	}

	public void showLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}
		if (promptLayout != null) {
			promptLayout.setVisibility(View.GONE);
		}
		if (gridView != null) {
			gridView.setVisibility(View.GONE);
		}
	}

	public void showGrid() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
		if (gridView != null) {
			gridView.setVisibility(View.VISIBLE);
		}
		if (promptLayout != null) {
			promptLayout.setVisibility(View.GONE);
		}
	}

}
