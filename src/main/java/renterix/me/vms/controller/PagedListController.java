/*
 * Base for list screens that load in pages. It holds the page counters, the loading spinner and
 * the empty-state prompt, and reports list scrolling to two abstract hooks. createScrollListener
 * builds a listener for an AbsListView that calls onPageChanged on every scroll event and
 * onScrollIdle when scrolling stops. showStatus ends a load by hiding the spinner and, for the
 * empty state, filling the prompt.
 */
package renterix.me.vms.controller;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import org.selvevel.box.phone.R;

import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.view.CircleProgressBar;

public abstract class PagedListController extends AbstractController implements View.OnClickListener {

	protected int currentPage;
	protected int totalPages;
	protected int lastVisibleIndex;
	protected LinearLayout loadingView;
	protected CircleProgressBar progressBar;
	protected int pageSize = 30;
	protected boolean isLoading = false;
	protected boolean hasMore = false;

	public PagedListController(FragmentActivity activity,Handler handler) {
		super(activity,handler);
	}

	protected void initLoading(View view) {
		loadingView = (LinearLayout) view.findViewById(R.id.loading_id);
		progressBar = (CircleProgressBar) view.findViewById(R.id.loading_progressbar_id);
		progressBar.setColorSchemeResources(R.color.c_ffc40d, R.color.c_ff514d, R.color.c_00afe7);
		progressBar.setCircleBackgroundEnabled(false);
	}

	protected void hideEmptyView() {
		if(promptLayout!=null){
			promptLayout.setVisibility(View.GONE);
		}
	}

	public <T> AbsListView.OnScrollListener createScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Logger.info("onScrollStateChanged" + scrollState);
				switch (scrollState) {
				// Only the idle state is forwarded; touch scrolling and fling states do nothing
				// here.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					onScrollIdle(view);
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// This is the index of the last visible row. For example, a first row of 10 with 8
				// rows visible gives 17. An empty visible range at position 0 gives -1, which
				// onPageChanged must accept.
				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
				onPageChanged(lastVisibleIndex);
			}
		};
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Only the index range is reset; isLoading and hasMore keep their values.
	 */
	protected void resetCounters() {
		currentPage = 0;
		totalPages = 0;
	}

	/**
	 * The loading view is hidden and the empty view shown for every state. States other than 2
	 * leave promptState unchanged.
	 */
	protected void showStatus(int state,int emptyType) {
		if(loadingView!=null){
			loadingView.setVisibility(View.GONE);
		}
		if(promptLayout!=null){
			promptLayout.setVisibility(View.VISIBLE);
		}
		// state 2 fills the empty view with the tip for emptyType
		switch (state) {
		case 2:
			promptState = 2;
			showEmptyTip(emptyType);
			break;
		default:
			break;
		}
	}

	/**
	 * Only empty types 6 and 9 have a prompt; any other value leaves the prompt layout visible
	 * without calling showPrompt.
	 */
	void showEmptyTip(int emptyType) {
		switch (emptyType) {
		case 6:
			showPrompt(R.string.is_null_movie, R.string.prompt_movie, R.drawable.ic_resources_empty);
			break;
		case 9:
			showPrompt(R.string.is_null_move_data, R.string.add_move_data, R.drawable.ic_resources_empty);
			break;
		default:
			break;
		}
	}

	abstract void onScrollIdle(AbsListView listView);

	abstract void onPageChanged(int position);
}
