/*
 * Drives a paged grid of favorite videos with pull-to-refresh and endless scrolling. init() must
 * run before initView(), because initView binds the grid to the adapter that init() creates.
 * loadPage() asks the favorites manager for one page. Its callback updates currentPage and
 * totalPages, fills the adapter and keeps a null footer entry at the end of the adapter's list
 * while more pages can follow. onScrollIdle() then requests the next page. Errors come back
 * through handleError(), which ends the loading state and either shows a full-screen network
 * prompt or marks the footer with status 3.
 */
package renterix.me.vms.controller;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.client.HostNotSetException;
import jsonrpc.api.response.FavoritesResponse;

import org.selvevel.box.phone.R;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.api.AccessCallback;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.BaseVideoAdapter;
import renterix.me.vms.ui.adapter.FavoriteAdapter;
import renterix.me.vms.ui.fragment.MovieLibraryDetailFragment;
import renterix.me.vms.utils.Event;
import renterix.me.vms.utils.RefreshListener;

public class FavoritesController extends GridPageController implements
		SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener,RefreshListener {

	private FavoriteAdapter adapter;
	private GridView gridView;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * Field initializers run after the superclass constructor returns, so this depends on the
	 * inherited activity already being set there.
	 */
	private AccessCallback favoritesRequest = ManagerProvider.getFavoritesManager(activity.getApplicationContext(), this);
	@SuppressWarnings("unused")
	private String pageNumber = String.valueOf(1);

	public FavoritesController(FragmentActivity activity, Handler handler) {
		super(activity,handler);
	}

	/**
	 * Registers for application events, which arrive in onRefresh2(); unregister() removes the
	 * registration.
	 */
	public void init() {
		VMSApp.getInstance().addListener(this);
		adapter = new FavoriteAdapter(activity);
	}

	public void initView(View view) {
		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.c_ffc40d,
				R.color.c_ff514d, R.color.c_00afe7);
		refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		gridView = (GridView) view.findViewById(R.id.gridview_favorite);
		ImageLoader instance = ImageLoader.getInstance();
		// Pauses image loading only while the grid is flinging, not during a normal scroll, and
		// still forwards scroll events to the listener from createScrollListener().
		gridView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(instance, false, true, createScrollListener()));

		initLoading(view);
		initPromptViews(view);

		// Stays hidden until the first page or error callback makes it visible again.
		refreshLayout.setVisibility(View.INVISIBLE);

		gridView.setOnItemClickListener(this);
		gridView.setAdapter(adapter);
	}

	public void loadFirstPage() {
		loadPage(0);
	}

	/**
	 * The isLoading flag lets only one request run at a time. Calls made while a request is
	 * pending are dropped, not queued; reconnect() is the only place that clears the flag early.
	 */
	public void loadPage(int offset) {
		if (isLoading) {
			return;
		}
		isLoading = true;
		favoritesRequest.onResult(new Callback<FavoritesResponse>() {

			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
				refreshLayout.setVisibility(View.VISIBLE);
				showGrid();
				// After a pull-to-refresh, old items are cleared only when the new response
				// arrives, so the grid keeps showing data while the request runs.
				if (refreshPending) {
					adapter.clearItems();// 已清除过，防止重复添加数据
					refreshPending = false;
				}
				isLoading = false;
				showGrid();
				if (result != null) {
					// currentPage holds the end offset of the items received so far, not a page
					// index, and it is passed as the offset of the next request.
					currentPage = result.end;
					totalPages = result.total;
					Logger.info("FavoritesController value totalSize "+totalPages+" favorites.size()  "
							+(result.items != null ? result.items.size() : 0));
				}
				// An empty response, or an end or total of zero, shows the empty-favorites prompt
				// instead of the grid.
				if (result == null
						|| totalPages == 0
						|| currentPage == 0
						|| result.items == null
						|| result.items
								.size() == 0) {
					showPrompt(R.string.on_favorites, -1,
							R.drawable.ic_favorite_empty);
				} else if(result != null && result.items!=null && result.items.size()>0){

					hideEmptyView();

					// drop the footer placeholder before appending the new page
					List<VideoModel.Favorit> favorites1 = getFavorites();
					// When a footer is shown, the last list entry is the null placeholder added
					// below, so it has to go before the new items are appended.
					if (adapter!=null && adapter.hasFooter() && favorites1!=null
							&& favorites1.size()>0) {
						favorites1.remove(favorites1.get(favorites1.size()-1));
					}
					adapter.addItems(result.items, false);
					int offset = result.start;

					List<VideoModel.Favorit> favorites = getFavorites();

					// When this is true, hasMore becomes true and the footer is removed, which
					// stops onScrollIdle from loading more. With a page size of 20 and a response
					// with start 0, end 20 and total 45, the list holds 20 items and 20 - 0 is not
					// below 20, so a footer is added. A later response with start 40 and end 45
					// gives 5 < 20 and ends paging.
					if ((favorites != null
							&& favorites.size() == totalPages) || currentPage-offset<pageSize) {
						hasMore = true;
						adapter.setHasFooter(false);
						adapter.notifyDataSetChanged();
					} else {
						hasMore = false;
						List<VideoModel.Favorit> favorites2 = getFavorites();
						if (favorites2!=null) {
							// The null entry stands for the footer cell, so code that reads the
							// list must allow for a null last item.
							favorites2.add(null);
						}
						adapter.setHasFooter(true);
						adapter.notifyDataSetChanged();
					}
					// The layout animation plays only for a response that starts at offset 0, not
					// for appended pages.
					if (offset == 0) {
						gridView.scheduleLayoutAnimation();
					}
				}
			}
		}, offset, pageSize);
	}

	/**
	 * Returns the list held by the adapter, or null when there is no adapter.
	 */
	public List<VideoModel.Favorit> getFavorites() {
		return adapter != null?adapter.getItems():null;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(favoritesRequest!=null){
			// Registers this controller again as the session callback, undoing the null set by
			// cancelRequest().
			favoritesRequest.onSessionChanged(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void onDestroy() {
	}

	public void unregister() {
		VMSApp.getInstance().removeListener(this);
	}

	@Override
	public void handleError(Exception error, String method) {
		Logger.info("FavoritesController   onException     method=" + method+"    Exception="+error.toString());
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			showGrid();
			if (refreshLayout!=null) {
				refreshLayout.setRefreshing(false);
				refreshLayout.setVisibility(View.GONE);
			}
			isLoading = false;
			showPrompt(R.string.no_net, R.string.no_net_tryagain, R.drawable.icon_network_failure);
		} else if ("getVmsFavoritesMovies".equals(method)
				|| "getVmsFavoritesPrivVideos".equals(method)) {
			showGrid();
			if (refreshLayout!=null) {
				refreshLayout.setRefreshing(false);
				refreshLayout.setVisibility(View.VISIBLE);
			}
			isLoading = false;
			// Footer status 3 makes the next idle scroll reset the footer to 0 instead of retrying
			// at once.
			if (adapter != null) {
				adapter.setFooterState(3);
			}
			if (error instanceof NetworkException) {
				showToast(R.string.wifi_is_off);
			} else if (error instanceof HostNotSetException) {
				showToast(R.string.prompt_unconnect_server); //"no server" tip
			} else if(error instanceof IOException) {
				showToast(R.string.prompt_toast_timeout);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Order matters: reconnect() can clear a stuck isLoading flag so the loadPage() below is
		// not ignored, and refreshPending makes the response replace the list instead of appending
		// to it.
		resetCounters();
		reconnect();
		refreshPending = true;
		loadPage(currentPage);
	}

	/**
	 * Runs only while a request is pending. It releases the core manager and builds a new
	 * favorites manager registered to this controller, so the old request's callback is no longer
	 * tied to it.
	 */
	public void reconnect() {
		if(isLoading) {
			isLoading = false;
			ManagerProvider.releaseCoreManager();
			this.favoritesRequest = ManagerProvider.getFavoritesManager(activity, this);
			this.favoritesRequest.onSessionChanged(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		if(adapter!=null){
			List<VideoModel.Favorit> favs = adapter.getItems();
			// When a footer is shown, the last position holds the null placeholder, so taps on it
			// open nothing.
			if(favs!=null && (!adapter.hasFooter() || i != (favs.size()-1))) {
				openDetail(favs.get(i),view);
			}
		}
	}

	private void openDetail(VideoModel.Favorit item,View v1) {
		ImageView v = null;
		if(v1!=null && v1.getTag()!=null && v1.getTag() instanceof BaseVideoAdapter.ItemViewHolder){
			v = ((BaseVideoAdapter.ItemViewHolder)v1.getTag()).poster;
			// The poster gets the same transition name that startDetailActivity passes, which ties
			// the grid poster to the detail screen as a shared element.
			v.setTransitionName(activity.getResources().getString(R.string.detailPostertransitionName));
		}
		// Image loading is paused while the detail screen opens.
		ImageLoader.getInstance().pause();
		if(item!=null){
			String filePath = item.file;
			Intent intent = new Intent(activity, FragmentManagerActivity.class);
			intent.putExtra("fragment_name",
					MovieLibraryDetailFragment.class.getName());
			intent.putExtra("thumbnail", item.thumbnail);
			intent.putExtra("backdrop", item.backdrop);
			intent.putExtra("ext.file", filePath);
			intent.putExtra("ext.idFile", item.idFile);
			startDetailActivity(intent,v);
		}
	}

	@SuppressLint("NewApi")
	private void startDetailActivity(Intent intent,View view){
		// On Lollipop and later, the poster is animated into the detail screen. On KitKat the
		// screen opens without it. Both branches use request code 100.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ActivityOptions options = null;
			options = ActivityOptions.makeSceneTransitionAnimation(
					activity, view,
					activity.getResources()
							.getString(R.string.detailPostertransitionName));
			activity.startActivityForResult(intent, 100, options.toBundle());
		} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.startActivityForResult(intent, 100);
		}
	}

	@Override
	void onScrollIdle(AbsListView absListView) {
		// load the next page once the last item is visible
		if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)
				&& adapter.getFooterView() != null
				&& adapter.getFooterView().getStatus() != 1
				&& !hasMore && !isLoading) {
			// This runs only when the last cell is visible, no load is pending, hasMore is false
			// and the footer status is not 1. Status 3, set after an error, is reset to 0 without
			// a request. Any other status is set to 1 and the next page is requested from
			// currentPage.
			if (adapter.getFooterView().getStatus() == 3) {
				if(adapter!=null)
					adapter.setFooterState(0);
			} else {
				if(adapter!=null)
					adapter.setFooterState(1);
				loadPage(currentPage);
			}
		}
	}

	@Override
	void onPageChanged(int page) {

	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onRefresh2(Event event) {
		Logger.info("FavoritesController  handlerMessage ");
		// Only events of this type start a refresh; all other events are ignored.
		if ("refresh_favorites_data".equals(event.getType())) {
			this.onRefresh();
		}
	}

	public void cancelRequest() {
		if(favoritesRequest!=null){
			// A null session detaches this controller from the manager's callbacks until
			// onResume() registers it again.
			favoritesRequest.onSessionChanged(null);
		}
	}
}
