/*
 * Lists one actor's movies in a grid, using GridPageController's paging fields and its loading and
 * prompt views. After initAdapter and bindViews, loadActor sends a request through the media
 * manager with the actor name in a Bundle and attaches the MovieGridAdapter. The shared
 * movieCallback stores the paging values, appends the items and decides whether a null footer
 * entry stays at the end of the list. Tapping a movie sets result 101, opens either its collection
 * screen or its detail screen, then finishes this activity.
 */
package renterix.me.vms.controller;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import org.selvevel.box.phone.R;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.PlayCallback;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.MovieGridAdapter;
import renterix.me.vms.ui.fragment.MovieCollectionFragment;
import renterix.me.vms.ui.fragment.MovieLibraryDetailFragment;

public class SelectActorMoviesController extends GridPageController implements AdapterView.OnItemClickListener {

	private GridView gridView3;
	private MovieGridAdapter movieAdapter;
	private PlayCallback movieRequest;
	
	public SelectActorMoviesController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
		// Registers this controller with the media manager. onResume registers it again, and
		// cancelRequest passes null instead.
		this.movieRequest = ManagerProvider.getMediaManager(activity.getApplicationContext(), this);
	}

	public void initAdapter() {
		movieAdapter = new MovieGridAdapter(activity);
	}

	/**
	 * Sets up the inherited loading and prompt views and hides the bottom prompt text. The grid's
	 * adapter is attached only later, in loadActor.
	 */
	public void bindViews(View view) {
		initLoading(view);
		initPromptViews(view);
		promptBottomText.setVisibility(View.GONE);
		gridView3 = (GridView) view.findViewById(R.id.gridview_select_actor_movies);
		gridView3.setOnItemClickListener(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		if (movieRequest != null) {
			movieRequest.onSessionChanged(this);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	public void onResume3() {
	}
	public void cancelRequest() {
		if (movieRequest != null) {
			movieRequest.onSessionChanged(null);
		}
	}
	@Override
	public void onClick(View v) {
	}
	@Override
	public void handleError(Exception e, String from) {
		// Errors from the "getVmsSearchGlobal" call show the grid with the no-data prompt and the
		// empty-resource image; other errors are ignored.
		if ("getVmsSearchGlobal".equals(from)) {
			showGrid();
			showPrompt(R.string.prompt_nodata_byfilter, -1, R.drawable.ic_resources_empty);
		}
	}
	public void loadActor(String actorName) {
		// The request goes out before the adapter is attached, and the callback fills the adapter
		// when it arrives, so initAdapter must have run first.
		fetchMovies(currentPage, actorName);
		gridView3.setAdapter(movieAdapter);
	}
	public void fetchMovies(int page, String actorName) {
		// isLoading lets only one request run at a time. Calls made while one is pending are
		// dropped until movieCallback clears the flag. The actor name goes under the "actor" key,
		// together with the library id.
		if (!isLoading) {
			isLoading = true;
			Logger.info("SelectActorMoviesController   fetch  movies");
			Bundle bundle = new Bundle();
			bundle.putString("actor", actorName);

			Logger.info("SelectActorMoviesController   fetch  movies   actorName="
							+ actorName);
			 int libraryId = VMSApp.getInstance().getLibraryId();
			movieRequest.onPlayHistory(movieCallback, bundle, 1, 0, libraryId);
		}
	}
	public List<VideoModel.MovieDetail> getMovieList() {
		if (movieAdapter != null) {
			return movieAdapter.getItems();
		} else {
			return null;
		}
	}
	@Override
	void onScrollIdle(AbsListView view) {
		
	}
	@Override
	void onPageChanged(int position) {
		
	}
	Callback<jsonrpc.api.response.MovieListResponse> movieCallback = new Callback<jsonrpc.api.response.MovieListResponse>() {

		@Override
		public void run() {
			showGrid();
			// refreshPending makes this response replace the list instead of extending it.
			if (refreshPending) {
				movieAdapter.clearItems();
				refreshPending = false;
			}
			isLoading = false;
			if (result != null) {
				// result.end is taken as the current page and result.total as the total page count.
				currentPage = result.end;
				totalPages = result.total;
			}
			// Any missing or zero count, or an empty item list, puts the screen in prompt state 2
			// with the no-data message.
			if (result == null || totalPages == 0 || currentPage == 0 || result.items == null || result.items.size() == 0) {
				promptState = 2;
				showPrompt(R.string.prompt_nodata_byfilter, -1, R.drawable.ic_resources_empty);
			} else {
				if (result != null && result.items != null && result.items.size() > 0) {
					List<VideoModel.MovieDetail> details = getMovieList();
					// If a footer is showing, its placeholder is the last entry. It is taken off
					// before the new page is appended, so it never ends up in the middle of the
					// list.
					if (movieAdapter != null && movieAdapter.hasFooter() && details != null && details.size() > 0) {
						// 删除添加的尾部的适配器对象
						details.remove(details.get(details.size() - 1));
					}
					movieAdapter.addItems(result.items, false);
					// result.start is the first index of this page. When the list size equals
					// totalPages, or end minus start is below pageSize, hasMore becomes true and
					// no footer is shown; otherwise a null entry is appended as the footer row.
					// Example: start 20 and end 30 with a pageSize of 20 gives 10, so no footer is
					// shown.
					int currentSize = result.start;
					List<VideoModel.MovieDetail> finalList = getMovieList();
					if ((finalList != null && finalList.size() == totalPages)
							|| currentPage - currentSize < pageSize) {
						hasMore = true;
						movieAdapter.setHasFooter(false);
						movieAdapter.notifyDataSetChanged();
					} else {
						hasMore = false;
						List<VideoModel.MovieDetail> adapterList = getMovieList();
						if (adapterList != null) {
							adapterList.add(null);
						}
						movieAdapter.setHasFooter(true);
						movieAdapter.notifyDataSetChanged();
					}
				}
			}
			promptBottomText.setVisibility(View.GONE);
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageView poster = null;
		// Gives the tapped poster the same transition string that startWithTransition uses, so it
		// becomes the shared element.
		if (view != null && view.getTag() != null
				&& view.getTag() instanceof MovieGridAdapter.MovieHolder) {
			poster = ((MovieGridAdapter.MovieHolder) view.getTag()).poster;
			poster.setTransitionName(activity.getResources().getString(R.string.detailPostertransitionName));
		}
		if (movieAdapter != null) {
			List<VideoModel.MovieDetail> details = movieAdapter.getItems();
			Logger.info("SelectActorMoviesController   onFilterCloudItemClick   details.size()="
					+ details.size());
			if (details != null) {
				VideoModel.MovieDetail item = (VideoModel.MovieDetail) movieAdapter.getItem(position);
				openMovieDetail(item, poster);
			}
		}
		
	}
	/**
	 * 跳转到电影详情页
	 * @param detail
	 * @param view
	 */
	private void openMovieDetail(VideoModel.MovieDetail detail, ImageView view) {
		// Both branches set result code 101 before leaving. The collection branch passes idFile as
		// "idset", together with the title and the library id, then starts the screen normally and
		// finishes at once. The detail branch finishes 500 ms after starting, through the handler.
		Intent intent = new Intent(activity, FragmentManagerActivity.class);
		// Only movie entries open a screen. Entries with collectionCount above 1 open the collection screen; all
		// others open the detail screen.
		if (detail != null && detail.type.equals("movie")) {
			if (detail.collectionCount.intValue() > 1) {
				intent.putExtra("fragment_name", MovieCollectionFragment.class.getName());
				intent.putExtra("idset", detail.idFile);
				intent.putExtra("set_name", detail.title);
				intent.putExtra("libraryId", VMSApp.getInstance().getLibraryId());
				activity.setResult(101);
				activity.startActivity(intent);
				activity.finish();
			} else {
				String filePath = detail.file;
				intent.putExtra("fragment_name", MovieLibraryDetailFragment.class.getName());
				intent.putExtra("thumbnail", detail.thumbnail);
				intent.putExtra("ext.file", filePath);
				intent.putExtra("ext.idFile", detail.idFile);
				intent.putExtra("backdrop", detail.backdrop);
				intent.putExtra("isFromDetail", true);
				activity.setResult(101);
				startWithTransition(intent, view);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						activity.finish();
					}
				}, 500L);
			}
		}
	}
	@SuppressLint("NewApi")
	private void startWithTransition(Intent intent, View view) {
		// From API 21 the activity starts for a result with code 100 and a poster scene
		// transition. On API 19 and 20 it starts with a plain startActivity and no request code.
		// Below API 19 nothing starts, but the caller still sets the result and schedules the
		// finish.
		if (Build.VERSION.SDK_INT >= 21) {
			ActivityOptions options = ActivityOptions
					.makeSceneTransitionAnimation(activity, view, activity
							.getResources().getString(
									R.string.detailPostertransitionName));
			activity.startActivityForResult(intent, 100, options.toBundle());
		} else if (Build.VERSION.SDK_INT >= 19) {
			activity.startActivity(intent);
		}
	}
}
