/*
 * Shows history records in a paged grid with pull-to-refresh, loads more when scrolling stops at
 * the end, and opens a detail screen on tap. loadPage asks the media manager for items from an
 * offset. responseCallback appends the reply, moves currentPage to the reply's end offset, and
 * decides whether a trailing null footer entry stays so that onScrollIdle can ask for the next
 * batch. isLoading keeps one request in flight, and stalePage lets a refresh start while an older
 * request is still running. initAdapter and setTitle must run before initViews.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import jsonrpc.api.call.model.VideoModel.HistoryRecord;
import jsonrpc.api.client.HostNotSetException;
import jsonrpc.api.response.HistoryResponse;

import org.selvevel.box.phone.R;

import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.PlayCallback;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.BaseVideoAdapter;
import renterix.me.vms.ui.adapter.HistoryAdapter;
import renterix.me.vms.ui.fragment.MovieLibraryDetailFragment;

public class HistoryGridController extends GridPageController implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {

	private SwipeRefreshLayout refreshLayout;
	private HistoryAdapter historyAdapter;
	private PlayCallback historyLoader;
	private GridView historyGridView;
	private String title;
	/**
	 * -1 when no reply is to be dropped; otherwise the start offset of a request sent before a
	 * refresh, whose reply is discarded once.
	 */
	private int stalePage = -1;

	public HistoryGridController(final FragmentActivity activity,
								 final Handler handler) {
		super(activity, handler);
		historyLoader = ManagerProvider.getMediaManager(activity.getApplicationContext(), this);
	}

	public void initAdapter() {
		historyAdapter = new HistoryAdapter(activity);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void initViews(final View view) {
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.c_ffc40d, R.color.c_ff514d, R.color.c_00afe7);
		refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		refreshLayout.setVisibility(View.INVISIBLE);
		initTopBar(view);
		historyGridView = (GridView) view.findViewById(R.id.gridview_tvshow);
		ImageLoader instance = ImageLoader.getInstance();
		historyGridView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(instance, false, true, createScrollListener()));
		initLoading(view);
		initPromptViews(view);
		historyGridView.setOnItemClickListener(this);
		historyGridView.setAdapter(historyAdapter);

	}

	public void initTopBar(final View view) {
		ImageButton left = (ImageButton) view.findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				cancelLoading();
				activity.finish();
			}
		});
		ImageButton right = (ImageButton) view.findViewById(R.id.right);
		right.setVisibility(View.INVISIBLE);
		left.setImageResource(R.drawable.goback_selector);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		if (title != null) {
			tv_title.setText(title);
		}
	}

	@Override
	public void handleError(Exception e, String requestName) {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			// With a network, only failures of this request change the screen; other request names
			// are ignored.
			if ("getVmsHistoryRecord".equals(requestName)) {
				showGrid();
				if (refreshLayout != null) {
					refreshLayout.setRefreshing(false);
					refreshLayout.setVisibility(View.VISIBLE);
				}
				// Clearing isLoading lets the next loadPage run. Footer state 3 makes the next
				// stop at the end reset the footer instead of loading at once.
				isLoading = false;
				if (historyAdapter != null) {
					historyAdapter.setFooterState(3);
				}
				if (e instanceof HostNotSetException) {
					showPrompt(R.string.prompt_unconnect_server, -1,
							R.drawable.no_server);
				}
			}
		} else {
			// Without a network the error is shown whatever the request was, and the
			// pull-to-refresh layout is removed.
			showGrid();
			if (refreshLayout != null) {
				refreshLayout.setRefreshing(false);
				refreshLayout.setVisibility(View.GONE);
			}
			isLoading = false;
			showPrompt(R.string.no_net, R.string.no_net_tryagain,
					R.drawable.icon_network_failure);
		}
	}

	Callback<HistoryResponse> responseCallback = new Callback<HistoryResponse>() {

		@Override
		public void run() {
			// A reply whose start equals stalePage answers a request sent before the refresh. It
			// is dropped without touching the UI or isLoading, and stalePage is cleared so later
			// replies from that offset are kept.
			if (result != null && stalePage > 0 && result.start == stalePage) {
				stalePage = -1;
				return;
			}
			refreshLayout.setVisibility(View.VISIBLE);
			refreshLayout.setRefreshing(false);
			showGrid();
			// After a refresh the old items are cleared only at this point, so the grid keeps
			// showing them until the new first batch arrives.
			if (refreshPending) {
				historyAdapter.clearItems();
				refreshPending = false;
			}
			isLoading = false;
			if (result != null) {
				// currentPage holds the end offset of the loaded range and is the offset the next
				// loadPage asks for; totalPages holds the total item count.
				currentPage = result.end;
				totalPages = result.total;
			}
			// For a failed or empty reply with no items yet, an empty-state prompt appears, with a
			// filter message when filter arguments are set. With items already shown, the grid
			// scrolls up by the footer height, the footer is set to state 3 and a timeout toast
			// appears.
			if (result == null || totalPages == 0 || currentPage == 0
					|| result.items == null || result.items.size() == 0) {
				List<HistoryRecord> records = getHistoryRecords();
				if (records == null || records.size() == 0) {
					promptState = 2;
					if (arguments != null && arguments.size() != 0) {
						showPrompt(R.string.prompt_nodata_byfilter, -1,
								R.drawable.ic_resources_empty);
					} else {
						showStatus(2, 6);
					}

				} else {
					int foot_view_height = (int) activity.getResources().getDimension(R.dimen.foot_view_height);
					historyGridView.smoothScrollBy(-foot_view_height, 1000);
					if (historyAdapter != null) {
						historyAdapter.setFooterState(3);
					}
					showToast(R.string.prompt_toast_timeout);

				}
				return;
			}
			if (result != null) {
				if (result.items != null && result.items.size() > 0) {
					hideEmptyView();

					List<HistoryRecord> historyRecords = getHistoryRecords();
					// The trailing footer entry is removed before appending, so new items follow
					// the last record and the footer can be added again at the end.
					if (historyAdapter != null && historyAdapter.hasFooter()
							&& historyRecords != null
							&& historyRecords.size() > 0) {
						HistoryRecord footer = historyRecords.get(historyRecords
								.size() - 1);
						historyRecords.remove(footer);
					}
					historyAdapter.addItems(result.items, false);
					int offset = result.start;
					List<HistoryRecord> records = getHistoryRecords();
					// The footer entry and hasMore = false, which onScrollIdle needs to load more,
					// are kept only while items remain and the reply filled a whole page. Example:
					// with pageSize 30 and total 45, reply 0..30 adds the footer, and reply 30..45
					// holds 15 items, so loading stops.
					if (records == null || records.size() != totalPages) {
						if (currentPage - offset >= pageSize) {
							hasMore = false;
							List<HistoryRecord> records2 = getHistoryRecords();
							if (records2 != null) {
								records2.add(null);
							}
							historyAdapter.setHasFooter(true);
							historyAdapter.notifyDataSetChanged();
						} else {
							hasMore = true;
							historyAdapter.setHasFooter(false);
							historyAdapter.notifyDataSetChanged();
						}
					} else {
						hasMore = true;
						historyAdapter.setHasFooter(false);
						historyAdapter.notifyDataSetChanged();
					}

					if (offset == 0) {
						historyGridView.scheduleLayoutAnimation();
					}
				}

			}
		}
	};

	public void loadPage(final int page) {
		if (isLoading) {
			return;
		}
		isLoading = true;
		// Asking again for the dropped offset cancels the drop, so its reply will be used.
		if (page == stalePage) {
			stalePage = -1;
		}
		historyLoader.onPlayInfo(responseCallback, page, pageSize);
	}

	public List<HistoryRecord> getHistoryRecords() {
		return historyAdapter != null ? historyAdapter.getItems() : null;
	}

	@Override
	public void onClick(final View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		if (historyLoader != null) {
			historyLoader.onSessionChanged(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void onPageHidden() {

	}

	public void onPageShown() {

	}

	@Override
	void onPageChanged(int type) {

	}

	@Override
	void onScrollIdle(AbsListView view) {
		final int lastVisiblePosition = view.getLastVisiblePosition();
		// Loading more needs the last position in view, a footer not in state 1 (set below when a
		// load starts), hasMore false and no request running. Footer state 3 from an error or
		// timeout is first reset to 0, so loading resumes at the next stop at the end.
		if (lastVisiblePosition == view.getCount() - 1) {
			if (historyAdapter.getFooterView() != null
					&& historyAdapter.getFooterView().getStatus() != 1
					&& !hasMore && !isLoading) {
				if (historyAdapter.getFooterView().getStatus() == 3) {
					if (historyAdapter != null) {
						historyAdapter.setFooterState(0);
					}
				} else {
					if (historyAdapter != null) {
						historyAdapter
								.setFooterState(1);
					}
					// currentPage is the end offset of the last reply, so the next batch continues
					// where the grid stopped.
					loadPage(currentPage);
				}
			}

		}
	}

	public void cancelLoading() {
		if (historyLoader != null) {
			historyLoader.onSessionChanged(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
		if (historyAdapter != null) {
			List<HistoryRecord> data = historyAdapter.getItems();
			if (data != null) {
				if (historyAdapter.hasFooter() && position == data.size() - 1) {
					return;
				} else {
					ImageView imageView = null;
					// The tapped cell's poster gets the shared transition name, so the detail
					// screen can animate from it.
					if (convertView != null && convertView.getTag() != null &&
							convertView.getTag() instanceof BaseVideoAdapter.ItemViewHolder) {
						BaseVideoAdapter.ItemViewHolder tag = (BaseVideoAdapter.ItemViewHolder) convertView.getTag();
						imageView = tag.poster;
						imageView.setTransitionName(activity.getResources().getString(R.string.detailPostertransitionName));
					}
					ImageLoader.getInstance().pause();
					final HistoryRecord record = data.get(position);
					Intent intent = new Intent(activity, FragmentManagerActivity.class);
					intent.putExtra("fragment_name", MovieLibraryDetailFragment.class.getName());
					intent.putExtra("thumbnail", record.thumbnail);
					intent.putExtra("ext.file", record.file);
					intent.putExtra("ext.idFile", record.idFile);
					intent.putExtra("backdrop", record.backdrop);
					startDetailActivity(intent, imageView);
				}

			}
		}

	}

	@SuppressLint("NewApi")
	private void startDetailActivity(Intent intent, View view) {
		// From Lollipop on, the poster animates into the detail screen as a shared element; on
		// KitKat the screen opens without that animation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, view,
					activity.getResources().getString(R.string.detailPostertransitionName));
			activity.startActivityForResult(intent, 100, options.toBundle());
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.startActivityForResult(intent, 100);
		}
	}

	@Override
	public void onRefresh() {
		// Counters restart from the first page. If a load is already running, its reply is ignored
		// and the first page is requested at once.
		stalePage = isLoading && currentPage > 0 ? currentPage : -1;
		if (stalePage > 0) {
			isLoading = false;
		}
		resetCounters();
		// refreshPending makes responseCallback clear the old items when the new first batch
		// arrives.
		refreshPending = true;
		loadPage(currentPage);
	}
}
