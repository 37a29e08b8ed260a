/*
 * Loads a TV-show grid page by page. loadTvShows sends an item offset and pageSize through the
 * loader, and showsCallback appends each answer, keeps currentPage and totalPages, and keeps a
 * footer slot as a trailing null item. Pull-to-refresh sets refreshPending so the next answer
 * replaces the list. An idle scroll at the footer asks for the next offset, and handleError turns
 * failures into a footer state or a prompt. initAdapter must run before initViews, which hands the
 * adapter to the grid.
 */
package renterix.me.vms.controller;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.response.TvShowListResponse;

import org.selvevel.box.phone.R;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.TvShowCallback;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.TvShowAdapter;
import renterix.me.vms.ui.fragment.TvShowDetailFragment;

/**
 * "More" grid of a TV-show row of the box home (MoreMoviesFragment): pages of the row's url from the
 * library through the TV show manager, as MovieController does for movie rows.
 */
public class TvShowController extends GridPageController implements SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener {
	private TvShowAdapter adapter;
	private SwipeRefreshLayout swipeRefresh;
	/**
	 * Taken from ManagerProvider in the constructor. onResume hands this controller to it again,
	 * and cancelRequests hands it null.
	 */
	private TvShowCallback tvShowLoader;
	private String url;
	private String title;
	private int sourceType;

	public TvShowController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
		tvShowLoader = ManagerProvider.getServerManager(activity.getApplicationContext(), this);
	}

	public void initAdapter() {
		adapter = new TvShowAdapter(activity);
	}

	public void setCategoryAndTitle(String url, String title) {
		this.url = url;
		this.title = title;
	}

	/** 201: a season was deleted in a detail screen, so this grid is refreshed and the home told on close. */
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void initViews(View view) {
		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeResources(R.color.c_ffc40d, R.color.c_ff514d, R.color.c_00afe7);
		// Stays hidden until the first answer or error arrives.
		swipeRefresh.setVisibility(View.INVISIBLE);
		ImageButton left = (ImageButton) view.findViewById(R.id.left);
		left.setImageResource(R.drawable.goback_selector);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back first hands the loader null, then finishes with the result code chosen by
				// closeWithRefresh.
				cancelRequests();
				closeWithRefresh();
			}
		});
		view.findViewById(R.id.right).setVisibility(View.INVISIBLE);
		if (title != null) {
			((TextView) view.findViewById(R.id.tv_title)).setText(title);
		}
		gridView = (GridView) view.findViewById(R.id.gridview_tvshow);
		// PauseOnScrollListener pauses image loading only while flinging (second argument false,
		// third true) and passes every scroll event on to the paging listener.
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, createScrollListener()));
		gridView.setOnItemClickListener(this);
		initLoading(view);
		initPromptViews(view);
		gridView.setAdapter(adapter);
	}

	public void resetData() {
		// Unlike onRefresh, this leaves refreshPending unset, so the next answer is appended to
		// what the adapter already holds.
		resetCounters();
		hasMore = false;
		showLoading();
	}

	public void loadTvShows(int start) {
		// Only one request is in flight at a time. showsCallback or handleError clears the flag,
		// but an answer dropped by the refresh check leaves it set.
		if (isLoading) {
			return;
		}
		isLoading = true;
		// start is an item offset, not a page number, because currentPage holds result.end from
		// the last answer.
		tvShowLoader.onTvShowPage(showsCallback, VMSApp.getInstance().getLibraryId(), url, start, pageSize);
	}

	private final Callback<TvShowListResponse> showsCallback = new Callback<TvShowListResponse>() {
		@Override
		public void run() {
			// While a refresh is pending, an answer for a later offset is dropped, so it cannot
			// land in the list that the refresh is about to replace.
			if (refreshPending && result != null && result.start > 0) {
				return;
			}
			isLoading = false;
			swipeRefresh.setRefreshing(false);
			swipeRefresh.setVisibility(View.VISIBLE);
			showGrid();
			List<VideoModel.TVShowDetail> shows = adapter.getItems();
			// On refresh the adapter is emptied and shows becomes null. An empty answer then
			// brings up the empty view instead of an end footer.
			if (refreshPending) {
				adapter.clearItems();
				refreshPending = false;
				shows = null;
			}
			// Empty answer: with no shows loaded, the empty view shows tip 6. Otherwise the
			// existing list keeps its rows and the footer goes to state 3.
			if (result == null || result.items == null || result.items.size() == 0) {
				if (shows == null || shows.size() == 0) {
					showStatus(2, 6);
				} else {
					adapter.setFooterState(3);
				}
				return;
			}
			currentPage = result.end;
			totalPages = result.total;
			// The trailing null footer slot is removed before appending, so new shows follow the
			// last real one.
			if (adapter.hasFooter() && shows != null && shows.size() > 0) {
				shows.remove(shows.size() - 1);
			}
			adapter.addItems(result.items, false);
			shows = adapter.getItems();
			// Set when the list is complete: the loaded count has reached the total, or this page
			// came back short. For example, with pageSize 30 and total 100, start 0 and end 30
			// give 30 < 100 and 30 - 0 = 30, which is not below 30. hasMore is then false, and a
			// null footer slot is added.
			hasMore = shows.size() >= totalPages || currentPage - result.start < pageSize;
			if (!hasMore) {
				shows.add(null);
			}
			adapter.setHasFooter(!hasMore);
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	void onScrollIdle(AbsListView view) {
		// Loads more only at the last row, with a footer not in state 1, the list not complete and
		// no request in flight. A footer in state 3 is set to 0 instead, and the request goes out
		// only if the footer then reports state 1.
		if (view.getLastVisiblePosition() == view.getCount() - 1 && adapter.getFooterView() != null
				&& adapter.getFooterView().getStatus() != 1 && !hasMore && !isLoading) {
			adapter.setFooterState(adapter.getFooterView().getStatus() == 3 ? 0 : 1);
			if (adapter.getFooterView().getStatus() == 1) {
				loadTvShows(currentPage);
			}
		}
	}

	@Override
	void onPageChanged(int position) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List<VideoModel.TVShowDetail> shows = adapter.getItems();
		// Ignores taps on the null footer slot and on positions past the list.
		if (shows == null || position >= shows.size() || shows.get(position) == null) {
			return;
		}
		VideoModel.TVShowDetail show = shows.get(position);
		Intent intent = new Intent(activity, FragmentManagerActivity.class);
		intent.putExtra("fragment_name", TvShowDetailFragment.class.getName());
		intent.putExtra("fromtvshow", true);
		intent.putExtra("thumbnail", show.thumbnail);
		intent.putExtra("ext.file", show.file);
		intent.putExtra("ext.idFile", show.idFile);
		intent.putExtra("backdrop", show.backdrop);
		// Request code 201 is the same value that setSourceType treats as a deleted season.
		activity.startActivityForResult(intent, 201);
	}

	@Override
	public void onRefresh() {
		// Clearing isLoading lets the refresh go out even while an earlier page request is
		// outstanding. If that earlier answer is for a later offset, the start > 0 check drops it.
		resetCounters();
		refreshPending = true;
		hasMore = false;
		isLoading = false;
		loadTvShows(0);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onResume() {
		super.onResume();
		tvShowLoader.onSessionChanged(this);
	}

	public void onHidden() {
		// ImageLoader.getInstance() is shared by the whole app, so this pauses image loading
		// everywhere.
		ImageLoader.getInstance().pause();
	}

	public void cancelRequests() {
		tvShowLoader.onSessionChanged(null);
	}

	public void clearRequests() {
		cancelRequests();
		// Empties the shared image memory cache, which other screens using ImageLoader also rely
		// on.
		ImageLoader.getInstance().clearMemoryCache();
	}

	public void closeWithRefresh() {
		if (sourceType == 201) {
			activity.setResult(201);
		}
		activity.finish();
	}

	@Override
	public void handleError(Exception e, String requestType) {
		// The null check covers an error that arrives before initViews. After it, a failure
		// follows the same split as an empty answer, except that with no rows a NetworkException
		// shows the no-network prompt.
		isLoading = false;
		if (swipeRefresh != null) {
			swipeRefresh.setRefreshing(false);
		}
		List<VideoModel.TVShowDetail> shows = adapter.getItems();
		if (shows != null && shows.size() > 0) {
			adapter.setFooterState(3);
		} else if (e instanceof NetworkException) {
			showPrompt(R.string.no_net, R.string.no_net_tryagain, R.drawable.icon_network_failure);
		} else {
			showStatus(2, 6);
		}
	}
}
