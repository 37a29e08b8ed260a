/*
 * Drives a download list screen. It pulls torrent pages from the storage manager obtained in
 * initViews, shows them through DownloadManagementAdapter, and sends start, stop, delete and
 * speed-limit commands back through the same torrentApi. resetState must run before initViews,
 * because it creates the handler that initViews and every loader post to. Each loadTorrents call
 * schedules refreshRunnable 10 s later, so the list keeps polling until destroyManageThread
 * removes it. The flags reloading, isLoadingMore and requestInProgress tell the shared reply
 * callback whether to clear, append or replace items, and every action ends by calling
 * refreshView, which maps filterStatus to a status query or empties the list when PlaybackState
 * reports no device.
 */
package renterix.me.vms.controller;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import jsonrpc.api.call.model.TDDownloadModel;
import jsonrpc.api.call.model.SelveVelMode;
import jsonrpc.api.client.HostNotSetException;

import org.selvevel.box.phone.R;
import org.selvevel.libvdmlog.VDMLog;

import renterix.me.vms.dialog.BottomPromptDialog;
import renterix.me.vms.dialog.CheckBoxDialog;
import renterix.me.vms.dialog.DownloadMenuDialog;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.TorrentCallback;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.manager.ManagerCallback;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.lib.util.AnimationUtil;
import renterix.me.vms.lib.util.BitmapUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.MediaFormats;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.lib.util.PlaybackState;
import renterix.me.vms.ui.adapter.DownloadManagementAdapter;
import renterix.me.vms.ui.view.CircleProgressBar;
import renterix.me.vms.ui.view.MessageToast;
import renterix.me.vms.ui.view.SwipeListView;
import renterix.me.vms.ui.view.VerticalSwipeRefreshLayout;
import renterix.me.vms.ui.view.networkPick.NetworkSpeedPicker;

/**
 * 
 * 类说明：资源下载的控制器
 * <p>
 */
public class DownloadManagementController extends BaseController implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener,
		CheckBoxDialog.Listener, DownloadMenuDialog.Listener,
		DownloadManagementAdapter.DownloadActionListener,
		NetworkSpeedPicker.SpeedPickListener {

	/**
	 * 显示状态，0为正常，1为编辑
	 */
	public int showMode;
	/**
	 * Created afresh on each tap of the bottom speed bars in onClick; a picked value comes back
	 * through onPicked.
	 */
	public NetworkSpeedPicker downSpeedPicker;
	public NetworkSpeedPicker upSpeedPicker;

	/**
	 * listView.isShown() gates several actions here: when it is true, menu and speed taps only
	 * call hideSwipeMenu, and loadTorrents may defer a poll instead of requesting.
	 */
	public SwipeListView listView;

	/**
	 * 过滤状态
	 */
	private int filterStatus = 0;

	/**
	 * 每页数据量限制
	 */
	protected int pageSize = 30;

	/** Pull-to-refresh reload, next page load, and the paging the last reply gave. */
	protected boolean reloading;
	protected boolean isLoadingMore;
	/**
	 * Taken from result.limits.end of the last reply; onScrollIdle passes it as the skip for the
	 * next page.
	 */
	protected int nextOffset;
	/**
	 * Server total from result.limits.total; once the adapter holds exactly this many items,
	 * onScrollIdle stops asking for more.
	 */
	protected int totalCount;

	private ImageButton leftButton;
	/**
	 * Looked up in the activity rather than in the passed view; it stays disabled until
	 * updateMenuButton sees at least one item.
	 */
	private ImageButton rightButton;

	/**
	 * 群发按钮集合
	 */
	private Button forceStartButton;
	private Button startButton;
	private Button stopButton;
	private Button deleteButton;
	/**
	 * 下拉刷新
	 */
	private VerticalSwipeRefreshLayout swipeRefresh;
	/**
	 * 加载动画
	 */
	private LinearLayout loadingLayout;
	/**
	 * Spinner shown by showLoading; its visibility also tells reconnectManager that a request is
	 * still pending.
	 */
	private CircleProgressBar loadingProgress;
	/**
	 * 磁盘空间进度条
	 */
	private RelativeLayout freeSpaceLayout;
	private TextView freeSpaceText;
	/**
	 * Filled from the disk totals of each reply; hidden when the reply has no positive totalSpace.
	 */
	private ProgressBar freeSpaceProgress;
	/**
	 * 无rss的提示
	 */
	private LinearLayout noRssLayout;
	private ImageView noRssImage;
	private TextView noRssText;
	private TextView promptText;
	private TextView downSpeedText;
	private TextView upSpeedText;
	/**
	 * 点击底部下载速度设置
	 */
	private LinearLayout downSpeedLayout;
	/**
	 * 点击底部上传速度设置
	 */
	private LinearLayout upRateLayout;
	/**
	 * 底部展开的编辑菜单
	 */
	private LinearLayout editBottomLayout;
	/**
	 * 底部正常状态下： 下载速度和上传速度
	 */
	private LinearLayout normalBottomLayout;
	/**
	 * Obtained from ManagerProvider with this controller registered; reconnectManager releases and
	 * replaces it.
	 */
	private TorrentCallback torrentApi;
	/**
	 * Created in initViews but attached to listView only when the first non-empty reply arrives.
	 */
	private DownloadManagementAdapter adapter;
	/**
	 * Created in resetState; carries the 10 s poll, the 1 s delay after stopping and the prompt
	 * fade.
	 */
	private Handler handler;

	/**
	 * While false, a long press in normal mode is consumed without entering edit mode, and
	 * onDelete may open its dialog.
	 */
	private boolean showCheck;

	/**
	 * The two values showMode switches between; toggleEditMode, exitEdit and updateMenuButton
	 * compare against them.
	 */
	public int normalMode = 0;
	public int editMode = 1;
	/**
	 * Set through setType; loadByType opens the completed filter for 0 and the downloading filter
	 * for 1.
	 */
	private int type;

	/**
	 * 是否在请求数据中标志参数.
	 */
	private boolean requestInProgress = false;

	/**
	 * When false, edit mode hides the force start, start and stop buttons, leaving only delete; it
	 * is also passed to the menu and delete dialogs.
	 */
	private boolean isDownloading = true;

	private DownloadMenuDialog menuDialog;

	/**
	 * Gates updateMenuButton, so the right button and edit state change only while the page is
	 * visible.
	 */
	private boolean visibleToUser = false;

	/**
	 * Builds no views itself: call resetState, then initViews, then loadByType, since each needs
	 * what the one before it creates.
	 */
	public DownloadManagementController(FragmentActivity activity,
			Handler handler) {
		super(activity, handler);
	}

	/**
	 * Only logs; the 10 s poll keeps running until destroyManageThread removes it.
	 */
	public void stopManageThread() {
		Logger.info("DownloadMangementController DownManegeThread onStop");

	}

	/**
	 * Removes only the pending poll; replies already in flight still run their callbacks.
	 */
	public void destroyManageThread() {
		handler.removeCallbacks(refreshRunnable);
		Logger.info("DownloadMangementController DownManegeThread onDestroy");
	}

	/**
	 * Returns to normal mode and makes a new Handler on the calling thread's looper; any callbacks
	 * posted to the previous handler are not carried over.
	 */
	public void resetState() {
		this.showMode = 0;

		handler = new Handler();

		showCheck = false;

		Logger.info("DownloadMangerController onClick  mType  " + type);
		VDMLog.write(
				1,
				"DownloadMangerController currentDevicesIsExist"
						+ (PlaybackState.getInstance().getPosition() == 1));

	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Binds every view, wires all listeners to this controller and fetches the storage manager;
	 * loading starts only when loadByType or a filter callback is called.
	 */
	public void initViews(View v) {
		swipeRefresh = (VerticalSwipeRefreshLayout) v
				.findViewById(R.id.swipe_container);
		swipeRefresh.setShowMode(showMode);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeResources(R.color.c_ffc40d,
				R.color.c_ff514d, R.color.c_00afe7);
		swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
		// Kept invisible until loadTorrents gets a non-empty reply, so the empty and loading views
		// are not covered.
		swipeRefresh.setVisibility(View.INVISIBLE);

		initPromptViews(v);

		torrentApi = ManagerProvider.getStorageManager(
				activity.getApplicationContext(), this);
		listView = (SwipeListView) v.findViewById(R.id.lv_download_mangement);

		normalBottomLayout = (LinearLayout) v
				.findViewById(R.id.ll_download_mangement_normal_bottom);
		editBottomLayout = (LinearLayout) v
				.findViewById(R.id.ll_download_mangement_edit_bottom);
		downSpeedLayout = (LinearLayout) v
				.findViewById(R.id.ll_download_mangement_bottom_downloadspeed);
		upRateLayout = (LinearLayout) v
				.findViewById(R.id.ll_download_mangement_bottom_uploadrate);
		loadingLayout = (LinearLayout) v.findViewById(R.id.loading_id);
		loadingProgress = (CircleProgressBar) v
				.findViewById(R.id.loading_progressbar_id);
		loadingProgress.setColorSchemeResources(R.color.c_ffc40d,
				R.color.c_ff514d, R.color.c_00afe7);
		loadingProgress.setCircleBackgroundEnabled(false);
		freeSpaceLayout = (RelativeLayout) v
				.findViewById(R.id.ll_download_mangement_freeSpace);
		freeSpaceText = (TextView) v
				.findViewById(R.id.ll_download_mangement_freeSpace_tv);
		freeSpaceProgress = (ProgressBar) v
				.findViewById(R.id.ll_download_mangement_freeSpace_pro);

		leftButton = (ImageButton) activity.findViewById(R.id.left);
		rightButton = (ImageButton) activity.findViewById(R.id.right);
		// Disabled until updateMenuButton finds items, so the filter menu cannot open on an empty
		// list.
		rightButton.setEnabled(false);

		forceStartButton = (Button) v
				.findViewById(R.id.btn_download_mangement_edit_force_start);
		startButton = (Button) v
				.findViewById(R.id.btn_download_mangement_edit_start);
		stopButton = (Button) v
				.findViewById(R.id.btn_download_mangement_edit_stop);
		deleteButton = (Button) v
				.findViewById(R.id.btn_download_mangement_edit_delete);

		downSpeedText = (TextView) v
				.findViewById(R.id.tv_download_mangement_bottom_downloadspeed);
		upSpeedText = (TextView) v
				.findViewById(R.id.tv_download_mangement_bottom_uploadrate);

		noRssLayout = (LinearLayout) v.findViewById(R.id.tvNoRss);
		noRssImage = (ImageView) v.findViewById(R.id.tvNoRss_im_id);
		noRssText = (TextView) v.findViewById(R.id.tvNoRss_tv_id);

		promptText = (TextView) v.findViewById(R.id.id_download_text_promit);
		promptText.setVisibility(View.VISIBLE);
		// The prompt shows at once and fades from full to zero alpha over 500 ms, starting 3 s
		// after setup.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				AnimationUtil.animateAlpha(promptText, 1.0f, 0.0f, 500);
			}
		}, 3000);

		noRssLayout.setVisibility(View.GONE);
		forceStartButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		downSpeedLayout.setOnClickListener(this);
		upRateLayout.setOnClickListener(this);

		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Image loading keeps running while dragging and pauses during flings; scroll events are
		// then forwarded to the base controller's own listener.
		listView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(imageLoader, false,
				true, createScrollListener()));
		adapter = new DownloadManagementAdapter(activity, this);
		adapter.setShowCheck(showCheck);

	}

	/**
	 * For type 1 the version reply and the downloading load run side by side; a non-empty version
	 * string only adds a bottom dialog and does not block the load.
	 */
	public void loadByType() {
		switch (type) {
		case 0:
			onCompleted();
			break;

		case 1:
			torrentApi.onVersion(new Callback<String>() {
				@Override
				public void run() {
					if (!TextUtils.isEmpty(result)) {
						showMessageDialog(result);
					}
				}
			});
			onDownloading();
			break;
		default:
			break;
		}
	}

	/**
	 * The dialog's acknowledge callback does nothing; it is shown only while the activity is alive
	 * and not finishing.
	 */
	private void showMessageDialog(String msg) {
		BottomPromptDialog bottomDialog = new BottomPromptDialog(activity,
				new BottomPromptDialog.Listener() {
					@Override
					public void onKnow() {

					}
				});

		if (activity != null && !activity.isFinishing()) {
			bottomDialog.showPrompt(msg);
			Display display = activity.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = bottomDialog.getWindow()
					.getAttributes();
			// Widens the dialog to the full display width so it spans the bottom of the screen.
			lp.width = display.getWidth();
			bottomDialog.getWindow().setAttributes(lp);
		}
	}

	/**
	 * Sends one page request and handles its reply; skip and limit come from refreshView, and
	 * search, category and status come from filterStatus there.
	 */
	private void loadTorrents(int skip, int limit, String search,
			int category, String status) {
		// Drops any pending poll first, so at most one follow-up is queued after this call.
		handler.removeCallbacks(refreshRunnable);

		// The request is skipped only when listView.isShown() is true and requestInProgress is set
		// (a poll); it is then retried in 10 s. The spinner is shown only for a first load into an
		// empty list, not for polls or pull-to-refresh.
		if (!listView.isShown() || !requestInProgress) {
			if (!reloading
					&& !requestInProgress
					&& (adapter != null && adapter.getItems() != null ? adapter
							.getItems().size() : 0) == 0) {
				showLoading();
			}
		} else {
			Logger.info("DownloadMangementController  loadTorrents DoNot!");
			handler.postDelayed(refreshRunnable, 10000);
			return;
		}

		torrentApi.onTorrents(new Callback<SelveVelMode.Torrents>() {
			@Override
			public void run() {
				hideLoading();
				swipeRefresh.setRefreshing(false);
				// A pull-to-refresh (reloading set, requestInProgress clear) drops old rows before
				// the reply is applied.
				if (reloading && !requestInProgress) {
					adapter.clearItems();
				}

				boolean currentDevicesIsExist = PlaybackState.getInstance()
						.getPosition() == 1;
				Logger.info("DownloadMangementController  loadTorrents getTorrents  mFilterStatus "
						+ filterStatus
						+ ",isCurrentDecivcesIsExist "
						+ currentDevicesIsExist);
				// An empty or missing reply, or no device at position 1, empties the list and
				// shows the empty view matching filterStatus.
				if (result == null
						|| result.torrents == null
						|| result.torrents.size() <= 0
						|| !currentDevicesIsExist) {
					adapter.clearItems();
					adapter.notifyDataSetChanged();
					showNoRss(R.drawable.icon_rss_noseed);
				} else {
					Logger.info("DownloadMangementController  loadTorrents getTorrents  value.torrents.size() "
							+ result.torrents.size());
					swipeRefresh.setVisibility(View.VISIBLE);
					noRssLayout.setVisibility(View.GONE);
					// Only a scroll-triggered page keeps existing rows; every other reply replaces
					// them.
					if (!isLoadingMore) {
						adapter.clearItems();
					}
					nextOffset = result.limits.end;
					totalCount = result.limits.total;

					// A poll reply (requestInProgress) replaces the items with its whole range;
					// other replies append, which after the clear above is also a replacement
					// unless loading more.
					if (result.torrents.size() == 0 || requestInProgress) {
						adapter.setItems(result.torrents, false);
					} else {
						adapter.addItems(result.torrents);
					}
					// The adapter is attached on the first reply or after a pull-to-refresh, which
					// also resets the list position; other replies only notify the change.
					if ((listView.getAdapter() == null) || (reloading == true)) {
						listView.setAdapter(adapter);
						reloading = false;
					} else {
						adapter.notifyDataSetChanged();
					}
					int nextLimit = result.limits.start;
					if (adapter.getItems().size() >= totalCount
							|| (nextOffset - nextLimit < pageSize)) {
						Logger.info("DownloadMangementController  loadTorrents removeFooterView!");
					}
				}
				// Disk usage bar: progress is the used share in percent. Example: totalSpace 1000
				// and freeSpace 250 give (750 * 100) / 1000 = 75.
				if (result != null) {
					long totalSpace = result.totalSpace;
					long freeSpace = result.freeSpace;
					if (totalSpace > 0) {
						freeSpaceProgress.setMax(100);
						int progress = (int) ((totalSpace - freeSpace) * 100L / totalSpace);
						freeSpaceProgress.setProgress(progress);
						// freeSpace is scaled by 1024 * 1024 before formatting, so 250 becomes
						// 262,144,000.
						freeSpaceText.setText(activity.getResources().getText(
								R.string.spaces_disk)
								+ MediaFormats
										.formatFileSize(freeSpace * 1024 * 1024));
						freeSpaceLayout.setVisibility(View.VISIBLE);
					} else {
						freeSpaceLayout.setVisibility(View.GONE);
					}
				} else {
					freeSpaceLayout.setVisibility(View.GONE);
				}
				// All three flags are cleared after every successful reply, so the next scroll,
				// poll or pull starts from a clean state.
				isLoadingMore = false;
				reloading = false;
				requestInProgress = false;

				updateMenuButton();

			}
		}, skip, limit, search, category, status);
		// Scheduled whether or not the reply has arrived; this is what makes the list poll every
		// 10 s.
		handler.postDelayed(refreshRunnable, 10000);

	}

	/**
	 * Poll step. Without a device it clears the list, zeros both speed labels and marks the next
	 * load as a reload, then checks again in 10 s. With a device it reloads every page already
	 * shown.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			boolean currentDevicesIsExist = PlaybackState.getInstance()
					.getPosition() == 1;
			Logger.info("DownloadMangementController runnable currentDevicesIsExist "
					+ currentDevicesIsExist);
			if (!currentDevicesIsExist) {
				hideLoading();
				hideEmptyView();
				adapter.clearItems();
				downSpeedText.setText("0KB/S");
				upSpeedText.setText("0KB/S");
				reloading = true;
				requestInProgress = false;
				updateMenuButton();
				handler.postDelayed(refreshRunnable, 10000);

			} else {
				reloading = false;
				requestInProgress = true;
				// The poll covers every loaded page rounded up one page: 0 items ask for 30, 30
				// items give (1 + 1) * 30 = 60, and 45 items also give 60.
				int i = (adapter != null && adapter.getItems() != null ? adapter
						.getItems().size() : 0);

				int limit = 0;
				if (i == 0) {
					limit = pageSize;
				} else {
					i = i / pageSize;
					Logger.info("DownloadMangerController  runnable i : " + i);
					limit = (i + 1) * pageSize;
				}
				refreshView(0, limit);
			}
		}
	};

	/**
	 * Returns the adapter's item list, or null when the adapter does not exist yet.
	 */
	public List<TDDownloadModel.Torrent> getTorrents() {
		List<TDDownloadModel.Torrent> it = null;
		if (adapter != null) {
			it = adapter.getItems();
		} else {
			Logger.info(" DownloadMangerController getDatas  null");
		}
		return it;
	}

	/**
	 * Sends the ids through onTorrentsRemoved; on a true reply it reloads as many rows as are
	 * shown (pageSize when empty), so 45 rows reload 45.
	 */
	private void forceStartTorrents(int[] ids) {
		showLoading();
		torrentApi.onTorrentsRemoved(new Callback<Boolean>() {
			@Override
			public void run() {
				hideLoading();
				if (result != null && result.booleanValue()) {
					Logger.info("DownloadMangementController  startTorrentNow!");
					int i = (adapter != null && adapter.getItems() != null ? adapter
							.getItems().size() : 0);
					int limit = 0;

					if (i == 0) {
						limit = pageSize;
					} else {
						limit = i;
					}

					refreshView(0, limit);
				}
			}
		}, ids);

	}

	/**
	 * Same reply handling as forceStartTorrents; group is passed on to onTorrentsPaused with the
	 * ids.
	 */
	private void startTorrents(int[] ids, boolean group) {
		showLoading();
		torrentApi.onTorrentsPaused(new Callback<Boolean>() {
			@Override
			public void run() {
				hideLoading();
				if (result != null && result.booleanValue()) {
					Logger.info("DownloadMangementController  startTorrent!");
					int i = (adapter != null && adapter.getItems() != null ? adapter
							.getItems().size() : 0);
					int limit = 0;

					if (i == 0) {
						limit = pageSize;
					} else {
						limit = i;
					}

					refreshView(0, limit);
				}
			}
		}, ids, group);

	}

	/**
	 * On success the reload waits 1 s and the spinner stays up until that reload's reply hides it;
	 * on failure the spinner is hidden at once.
	 */
	private void stopTorrents(final int[] ids, boolean group) {
		showLoading();
		torrentApi.onTorrentsUpdated(new Callback<Boolean>() {
			@Override
			public void run() {
				if (result != null && result.booleanValue()) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Logger.info("DownloadMangementController  stopTorrent!");
							int i = (adapter != null && adapter.getItems() != null ? adapter
									.getItems().size() : 0);
							int limit = 0;

							if (i == 0) {
								limit = pageSize;
							} else {
								limit = i;
							}

							refreshView(0, limit);
						}
					}, 1000);

				} else {
					hideLoading();
				}
			}
		}, ids, group);

	}

	/**
	 * deleteFiles selects whether data is removed as well as the task; after a group delete the
	 * adapter is cleared, so the reload falls back to pageSize.
	 */
	private void removeTorrents(int[] ids, final boolean isGroup,
			boolean deleteFiles) {
		showLoading();
		final List<TDDownloadModel.Torrent> toberemove = getTorrents();
		torrentApi.onTorrentStateSet(new Callback<Boolean>() {
			@Override
			public void run() {
				hideLoading();
				if (result != null && result.booleanValue()) {
					if (isGroup) {
						if (getTorrents() != null)
							getTorrents().removeAll(toberemove);
						adapter.clearItems();
					}
					Logger.info("DownloadMangementController  removeTorrent!");

					int i = (adapter != null && adapter.getItems() != null ? adapter
							.getItems().size() : 0);
					int limit = 0;

					if (i == 0) {
						limit = pageSize;
					} else {
						limit = i;
					}

					refreshView(0, limit);
				}
			}
		}, ids, isGroup, deleteFiles);
	}

	/**
	 * 设置限速
	 */
	private void applySpeedLimit(final String type, Integer speed,
			boolean isLimitedIn, int isHighOut) {
		showLoading();
		torrentApi.onStartDownload(new Callback<Boolean>() {
			@Override
			public void run() {
				hideLoading();
				if (result != null && result.booleanValue()
						&& type == "download") {
				}
			}
		}, type, speed, isLimitedIn, isHighOut);
	}

	/**
	 * Checks run in order: an open swipe menu is closed first, edit mode is toggled off next, and
	 * only otherwise does the filter menu open, and only when there are items.
	 */
	public void onRightMenuClick(ImageButton ib) {
		Logger.info("DownloadMangerController clickRightMenu()");
		if (listView.isShown()) {
			listView.hideSwipeMenu();
		} else if (showMode == editMode) {
			toggleEditMode();
		} else {
			if (getTorrents() != null && getTorrents().size() > 0) {
				menuDialog = new DownloadMenuDialog(activity, false,
						filterStatus, isDownloading, this);
				// Aligns the popup under the button. Example: a popup width of 200 px and a button
				// 60 px wide give x = -182.8 + 30, cast to -152, and y = -18.
				menuDialog.showAsDropDown(ib,
						(int) (-0.914 * activity.getResources().getDimension(
								R.dimen.dm_pop_w) + ib.getWidth() / 2), -18);
			}
		}

	}

	/**
	 * Edit bar and speed bar taps. Force start and start first ask onVersion; a non-empty reply is
	 * shown in a bottom dialog instead of acting, and an empty one runs the action and leaves edit
	 * mode.
	 */
	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.btn_download_mangement_edit_force_start:
			if (!adapter.checkedStates.isEmpty()) {
				torrentApi.onVersion(new Callback<String>() {
					@Override
					public void run() {
						if (TextUtils.isEmpty(result)) {
							forceStartTorrents(getSelectedIds());
							exitEdit();
						} else {
							showMessageDialog(result);
						}
					}
				});
			}

			break;
		case R.id.btn_download_mangement_edit_start:
			if (!adapter.checkedStates.isEmpty()) {
				torrentApi.onVersion(new Callback<String>() {
					@Override
					public void run() {
						if (TextUtils.isEmpty(result)) {
							startTorrents(getSelectedIds(), false);
							exitEdit();
						} else {
							showMessageDialog(result);
						}
					}
				});
			}
			break;
		case R.id.btn_download_mangement_edit_stop:
			// Stop has no version check and leaves edit mode at once, before the reply arrives.
			if (!adapter.checkedStates.isEmpty()) {
				stopTorrents(getSelectedIds(), false);
				exitEdit();
			}
			break;
		case R.id.btn_download_mangement_edit_delete:
			// The confirm dialog is built with the true flag used for batch deletes; its choice
			// comes back through this controller's dialog listener methods.
			listView.closeSwipedItem();
			CheckBoxDialog checkboxDialog = new CheckBoxDialog(activity, this,
					true);
			checkboxDialog.setupButtons(R.string.ok, R.string.cancel,
					R.string.del_film_together, isDownloading);

			checkboxDialog.setTitleText(R.string.clear_choosed_movie);

			break;
		case R.id.ll_download_mangement_bottom_downloadspeed:
			if (listView.isShown()) {
				listView.hideSwipeMenu();
			}
			// Passing true makes this the download picker and false (below) the upload picker;
			// onPicked gets the same flag back.
			downSpeedPicker = new NetworkSpeedPicker(activity, torrentApi, this, true);
			break;
		case R.id.ll_download_mangement_bottom_uploadrate:
			if (listView.isShown()) {
				listView.hideSwipeMenu();
			}
			upSpeedPicker = new NetworkSpeedPicker(activity, torrentApi, this, false);
			break;

		default:
			break;
		}

	}

	/**
	 * Checked keys are row positions mapped to torrent ids, in the set's iteration order. A
	 * position at or past the current size leaves 0 in its slot, so checked {0, 40} with 30 rows
	 * gives [id of row 0, 0].
	 */
	private int[] getSelectedIds() {
		Set<Integer> s = adapter.getChecked().keySet();
		int size = getTorrents().size();

		Integer[] i = s.toArray(new Integer[0]);
		int[] ids = new int[i.length];
		Logger.info("DownloadMangementController getSelectItem s=" + s
				+ ", i.length=" + i.length
				+ ",mMangementAdapter.isSelected.keySet()="
				+ adapter.checkedStates.keySet());
		for (int j = 0; j < i.length; j++) {
			Logger.info("DownloadMangementController getSelectItem i[j].intValue()="
					+ i[j].intValue() + "，size=" + size);
			if (size > i[j].intValue()) {
				ids[j] = adapter.getItems().get(i[j]).id;
			}
		}
		return ids;
	}

	/**
	 * Ids of every loaded row in list order; an empty array when nothing is loaded.
	 */
	private int[] getAllIds() {
		List<TDDownloadModel.Torrent> torrents = getTorrents();
		int[] ids;
		if (torrents != null && torrents.size() > 0) {
			int size = torrents.size();
			ids = new int[size];
			for (int j = 0; j < ids.length; j++) {
				ids[j] = adapter.getItems().get(j).id;
			}
		} else {
			ids = new int[0];
		}
		return ids;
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
	 * Counts rows through the adapter, giving 0 before initViews.
	 */
	public int getItemCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	/**
	 * Hides the list and picks a message by filterStatus: 1 stopped, 2 downloading, 5 complete,
	 * and 0 or any other value the general text.
	 */
	private void showNoRss(int iconID) {
		swipeRefresh.setVisibility(View.INVISIBLE);
		hideEmptyView();
		noRssLayout.setVisibility(View.VISIBLE);
		Bitmap bitmap = BitmapUtils.decodeResource(activity, iconID);
		noRssImage.setImageBitmap(bitmap);
		switch (filterStatus) {
		case 0:
			noRssText.setText(R.string.no_rss);
			break;
		case 1:
			noRssText.setText(R.string.no_stop_tip);
			break;
		case 2:
			noRssText.setText(R.string.no_downloading_tip);
			break;
		case 5:
			noRssText.setText(R.string.no_complete_tip);
			break;
		default:
			noRssText.setText(R.string.no_rss);
			break;
		}
	}

	/**
	 * Each filter callback below sets filterStatus (0 all, 2 downloading, 5 completed, 4
	 * processing, 1 stopped, 3 error), reloads the first page of pageSize rows and clears checks;
	 * refreshView sends 1, 3 and 4 with the same "all" query as 0.
	 */
	@Override
	public void onAllTasks() {
		filterStatus = 0;
		int i = (adapter != null && adapter.getItems() != null ? adapter
				.getItems().size() : 0);
		int limit = 0;

		if (i == 0) {
			limit = pageSize;
		}

		refreshView(0, pageSize);
		adapter.clearChecked();
	}

	@Override
	public void onDownloading() {
		this.filterStatus = 2;
		int i = (adapter != null && adapter.getItems() != null ? adapter
				.getItems().size() : 0);
		int limit = 0;

		if (i == 0) {
			limit = pageSize;
		}

		refreshView(0, pageSize);
		adapter.clearChecked();
	}

	@Override
	public void onCompleted() {
		this.filterStatus = 5;
		int i = (adapter != null && adapter.getItems() != null ? adapter
				.getItems().size() : 0);
		int limit = 0;

		if (i == 0) {
			limit = pageSize;
		}

		refreshView(0, pageSize);
		adapter.clearChecked();
	}

	@Override
	public void onProcessing() {
		this.filterStatus = 4;
		int i = (adapter != null && adapter.getItems() != null ? adapter
				.getItems().size() : 0);
		int limit = 0;

		if (i == 0) {
			limit = pageSize;
		}

		refreshView(0, pageSize);
		adapter.clearChecked();
	}

	@Override
	public void onStopped() {
		this.filterStatus = 1;
		int i = (adapter != null && adapter.getItems() != null ? adapter
				.getItems().size() : 0);
		int limit = 0;

		if (i == 0) {
			limit = pageSize;
		}

		refreshView(0, pageSize);
		adapter.clearChecked();
	}

	@Override
	public void onError() {
		this.filterStatus = 3;
		int i = (adapter != null && adapter.getItems() != null ? adapter
				.getItems().size() : 0);
		int limit = 0;

		if (i == 0) {
			limit = pageSize;
		}

		refreshView(0, pageSize);
		adapter.clearChecked();
	}

	/**
	 * Edit-bar buttons start disabled because nothing is checked yet.
	 */
	@Override
	public void onEdit() {
		toggleEditMode();
		updateEditButtons();
	}

	/**
	 * Starts every loaded row as a group, but only after onVersion returns an empty string.
	 */
	@Override
	public void onStartAll() {
		torrentApi.onVersion(new Callback<String>() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(result)) {
					startTorrents(getAllIds(), true);
				} else {
					showMessageDialog(result);
				}
			}
		});
	}

	@Override
	public void onStopAll() {
		// Stops every loaded row as a group, with no version check.
		stopTorrents(getAllIds(), true);
	}

	/**
	 * Uses the two-flag dialog constructor for the delete-everything case; the choice comes back
	 * through the listener methods.
	 */
	@Override
	public void onDeleteAll() {
		CheckBoxDialog checkboxDialog = new CheckBoxDialog(activity, this,
				false, true);
		checkboxDialog.setupButtons(R.string.ok, R.string.cancel,
				R.string.del_film_together, isDownloading);

		checkboxDialog.setTitleText(R.string.clear_choosed_movie);

	}

	public void toggleEditModeFromMenu() {
		toggleEditMode();
	}

	/**
	 * Entering edit mode turns on the adapter's select-all flag and disables swiping; leaving it
	 * clears all checks. The right button switches between the filter icon and the edit icon.
	 */
	public void toggleEditMode() {
		Logger.info("DownloadMangementController setShowMode  mType  " + type);
		this.showMode = (showMode == normalMode) ? editMode : normalMode;
		swipeRefresh.setShowMode(showMode);
		if (adapter != null) {
			adapter.setSelectAll(showMode != normalMode);
			if (showMode == normalMode) {
				adapter.clearChecked();
			}
			adapter.notifyDataSetChanged();
		}
		rightButton
				.setImageDrawable(showMode == normalMode ? activity.getResources()
						.getDrawable(R.drawable.filter_selector) : activity
						.getResources().getDrawable(
								R.drawable.menu_child_choosed_nomal));

		if (showMode == normalMode) {
			editBottomLayout.setVisibility(View.GONE);
			listView.setIsCanMove(true);
		} else {
			listView.setIsCanMove(false);
			editBottomLayout.setVisibility(View.VISIBLE);
			// Only delete stays in the edit bar when isDownloading is false.
			if (!isDownloading) {
				forceStartButton.setVisibility(View.GONE);
				startButton.setVisibility(View.GONE);
				stopButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Per-row swipe actions close the open swipe item, refuse rows with cloudStatus 0, and run
	 * force start, start or restart only after an empty onVersion reply.
	 */
	@Override
	public void onForcedStart(final int position) {
		listView.closeSwipedItem();
		if (canOperateItem(position)) {
			torrentApi.onVersion(new Callback<String>() {
				@Override
				public void run() {
					if (TextUtils.isEmpty(result)) {
						forceStartTorrents(new int[] { adapter.getItems()
								.get(position).id.intValue() });
					} else {
						showMessageDialog(result);
					}
				}
			});

		}
	}

	@Override
	public void onStart(final int position) {
		listView.closeSwipedItem();
		if (canOperateItem(position)) {
			torrentApi.onVersion(new Callback<String>() {
				@Override
				public void run() {
					if (TextUtils.isEmpty(result)) {
						startTorrents(new int[] { adapter.getItems()
								.get(position).id.intValue() }, false);
					} else {
						showMessageDialog(result);
					}
				}
			});

		}
	}

	/**
	 * Stop needs no version check.
	 */
	@Override
	public void onStop(int position) {
		listView.closeSwipedItem();
		if (canOperateItem(position)) {
			stopTorrents(
					new int[] { adapter.getItems().get(position).id.intValue() },
					false);
		}
	}

	@Override
	public void onDelete(int position) {
		listView.closeSwipedItem();
		// Deletion asks first through a dialog tied to this position.
		if (canOperateItem(position) && !showCheck) {
			CheckBoxDialog checkboxDialog = new CheckBoxDialog(activity, this,
					position);
			checkboxDialog.setupButtons(R.string.ok, R.string.cancel,
					R.string.del_film_together, isDownloading);
			checkboxDialog.setTitleText(R.string.clear_choosed_movie);
		}
	}

	@Override
	public void onRestart(final int position) {
		listView.closeSwipedItem();
		if (canOperateItem(position)) {
			torrentApi.onVersion(new Callback<String>() {
				@Override
				public void run() {
					if (TextUtils.isEmpty(result)) {
						startTorrents(new int[] { adapter.getItems()
								.get(position).id.intValue() }, false);
					} else {
						showMessageDialog(result);
					}
				}
			});
		}
	}

	/**
	 * 状态为0时不能进行操作，返回false
	 * 
	 * @param position
	 * @return true 能操作
	 */
	private boolean canOperateItem(int position) {
		// A position outside the list counts as operable, and the toast appears only for a known
		// row with cloudStatus 0.
		boolean code = true;
		if (adapter.getItems() != null && adapter.getItems().size() > position) {
			TDDownloadModel.Torrent t = adapter.getItems().get(position);
			if (t.cloudStatus == 0) {
				showToast(R.string.download_treatment_tip);
				code = false;
			}
		}
		return code;
	}

	/**
	 * In edit mode a tap flips the row's checkbox through the adapter, unless the box is disabled,
	 * and then updates the edit buttons.
	 */
	@Override
	public void onItemClick(AdapterView<?> p, View v, int position, long id) {
		if (showMode == editMode) {
			DownloadManagementAdapter.DownloadHolder holder = (DownloadManagementAdapter.DownloadHolder) v
					.getTag();
			CheckBox cb = holder.checkBox;
			Logger.info("DownloadMangementController onItemClick checkBox.isEnabled() "
					+ cb.isEnabled());
			if (cb.isEnabled()) {
				final boolean checked = !cb.isChecked();
				adapter.setChecked(position, checked);
				adapter.notifyDataSetChanged();
				updateEditButtons();
			}
		} else if (showCheck && !listView.isSwiping()) {
		}
	}

	/**
	 * Loads the next page when the last row is visible. Example: 30 rows loaded, total 75 and
	 * nextOffset 30 give refreshView(30, 30), and isLoadingMore makes the reply append.
	 */
	@Override
	void onScrollIdle(AbsListView view) {
		Logger.info("DownloadMangementController onScrollIdle！");
		if (lastVisibleIndex == adapter.getCount() - 1 && !isLoadingMore
				&& adapter.getItems() != null
				&& adapter.getItems().size() != totalCount) {
			isLoadingMore = true;
			int nextPageOffset = nextOffset;
			refreshView(nextPageOffset, pageSize);
		}
	}

	@Override
	void onPageChanged(int currentPage) {
	}

	/**
	 * Deletes a single row's task only; onDeleteItemAlways below also deletes its files.
	 */
	@Override
	public void onDeleteItem(int position) {
		removeTorrents(new int[] { adapter.getItems().get(position).id
				.intValue() }, false, false);
	}

	@Override
	public void onDeleteItemAlways(int position) {
		removeTorrents(new int[] { adapter.getItems().get(position).id
				.intValue() }, false, true);
	}

	/**
	 * Deletes the checked rows and leaves edit mode without waiting for the reply; the "Remember"
	 * variant also deletes their files.
	 */
	@Override
	public void onSkipAll() {
		if (!adapter.checkedStates.isEmpty() && getTorrents() != null) {
			removeTorrents(getSelectedIds(), false, false);
			exitEdit();
		}
	}

	@Override
	public void onSkipAllRemember() {
		if (!adapter.checkedStates.isEmpty() && getTorrents() != null) {
			removeTorrents(getSelectedIds(), false, true);
			exitEdit();
		}
	}

	/**
	 * Deletes all loaded rows as a group, keeping files here and deleting them in onConfirmAll.
	 */
	@Override
	public void onConfirmAllOnce() {
		Logger.info("DownloadMangementController  onDetSeedAll");
		removeTorrents(getAllIds(), true, false);
	}

	@Override
	public void onConfirmAll() {
		Logger.info("DownloadMangementController  onDetSeedAndDataAll");
		removeTorrents(getAllIds(), true, true);
	}

	/**
	 * Same reset as leaving edit mode in toggleEditMode, but always ends in normal mode whatever
	 * the current mode.
	 */
	private void exitEdit() {
		Logger.info(" DownloadMangerController outEdit() ");
		this.showMode = normalMode;
		swipeRefresh.setShowMode(showMode);
		if (adapter != null) {
			adapter.setSelectAll(false);
			adapter.clearChecked();
			adapter.notifyDataSetChanged();
		}

		editBottomLayout.setVisibility(View.GONE);
		listView.setIsCanMove(true);
		rightButton.setImageDrawable(activity.getResources().getDrawable(
				R.drawable.filter_selector));

		updateEditButtons();
	}

	/**
	 * The picked speed goes as the last argument, with the speed argument null and the limited
	 * flag true.
	 */
	@Override
	public void onPicked(int speed, boolean download) {
		if (download) {
			applySpeedLimit("download", null, true, speed);
		} else {
			applySpeedLimit("upload", null, true, speed);
		}
	}

	/**
	 * Without a device at position 1 the list is emptied without a request; otherwise filterStatus
	 * chooses the status string ("notdone" for 2, "done" for 5, "all" for the rest) and
	 * loadTorrents is called.
	 */
	private void refreshView(int skip, int limit) {
		boolean currentDevicesIsExist = PlaybackState.getInstance()
				.getPosition() == 1;
		Logger.info("DownloadMangementController  ,reFreshView  :mFilterStatus="
				+ filterStatus
				+ "，endSize="
				+ skip
				+ "，isCurrentDecivcesIsExist "
				+ currentDevicesIsExist
				+ "  , total " + limit);
		if (!currentDevicesIsExist) {
			hideLoading();
			adapter.clearItems();
			adapter.notifyDataSetChanged();
			showNoRss(R.drawable.icon_rss_noseed);
		} else {
			switch (filterStatus) {
			case 0:
				loadTorrents(skip, limit, "all", -1, "all");
				break;
			case 1:
				loadTorrents(skip, limit, "all", -1, "all");
				break;
			case 2:
				loadTorrents(skip, limit, "all", -1, "notdone");
				break;
			case 3:
				loadTorrents(skip, limit, "all", -1, "all");
				break;
			case 4:
				loadTorrents(skip, limit, "all", -1, "all");
				break;
			case 5:
				loadTorrents(skip, limit, "all", -1, "done");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * In normal mode a long press is refused (and long click re-enabled) while a swipe menu is
	 * shown or a reload runs; with showCheck false it is consumed and nothing happens; otherwise
	 * it enters edit mode. In edit mode it returns false.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> p, View v, int position,
			long id) {
		switch (p.getId()) {
		case R.id.lv_download_mangement:
			if (showMode != editMode) {
				if (!listView.longClickEnabled || listView.isShown()
						|| reloading) {
					listView.longClickEnabled = true;
					return false;
				}
				if (!showCheck) {
					return true;
				}
				toggleEditMode();
				updateEditButtons();
				break;
			}
			return false;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * On a visible page, an empty list forces normal mode, clears checks, hides the edit bar and
	 * disables the right button; any items enable the button.
	 */
	private void updateMenuButton() {
		Logger.info(" DownloadMangerController setMenuButtonEnabled  isDownloading "
				+ isDownloading + "  mType " + type + "  isVisibleToUser "
				+ visibleToUser);
		if (visibleToUser) {
			if (getTorrents() == null || getTorrents().size() == 0) {
				Logger.info(" DownloadMangerController setMenuButtonEnabled  false");
				this.showMode = normalMode;
				swipeRefresh.setShowMode(showMode);
				if (adapter != null) {
					adapter.setSelectAll(false);
					adapter.clearChecked();
					adapter.notifyDataSetChanged();
				}
				editBottomLayout.setVisibility(View.GONE);
				rightButton.setEnabled(false);
			} else {
				rightButton.setEnabled(true);
				Logger.info(" DownloadMangerController setMenuButtonEnabled  true");
			}
		}
	}

	/**
	 * All four edit buttons are enabled together, and only while at least one row is checked.
	 */
	private void updateEditButtons() {
		boolean checked = adapter.hasChecked();
		forceStartButton.setEnabled(checked);
		startButton.setEnabled(checked);
		stopButton.setEnabled(checked);
		deleteButton.setEnabled(checked);
	}

	/**
	 * Acts only when a load looks pending (spinner visible or reloading); it replaces the storage
	 * manager and registers this controller for session changes again.
	 */
	public void reconnectManager() {
		if ((loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE)
				|| reloading) {
			isLoadingMore = false;
			ManagerProvider.releaseStorageManager();
			torrentApi = ManagerProvider.getStorageManager(
					activity.getApplicationContext(), this);
			torrentApi.onSessionChanged(this);
		}
	}

	@Override
	public void showLoading() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
			loadingProgress.setVisibility(View.VISIBLE);
		}
	}

	public void hideLoading() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
			loadingProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Only failures of the three listed methods are handled. Clearing the flags lets later polls
	 * and scroll loads run again. Toasts are chosen in order: no network first, then by exception
	 * type; any other exception is silent.
	 */
	@Override
	public void handleError(Exception e, String method) {
		Logger.info("DownloadMangementController onException method " + method);
		if ("commandType".equals(method) || "getTorrent".equals(method)
				|| "getTorrentStats".equals(method)) {
			hideLoading();
			isLoadingMore = false;
			reloading = false;
			requestInProgress = false;
			if (swipeRefresh != null) {
				swipeRefresh.setRefreshing(false);
			}

			if (!NetworkUtils.isNetworkAvailable(activity)) {
				new MessageToast(activity).showWithIcon(R.string.no_net_tryagain,
						R.drawable.icon_network_failure);
			} else if (e instanceof NetworkException) {
				showToast(R.string.wifi_is_off);
			} else if (e instanceof HostNotSetException) {
				showToast(R.string.prompt_unconnect_server);
			} else if (e instanceof IOException) {
				showToast(R.string.prompt_toast_timeout);
			}
		}
	}

	/**
	 * In edit mode the pull is cancelled at once. Otherwise the pending poll is dropped and
	 * reloading set, so the reply clears old rows and attaches the adapter again.
	 */
	@Override
	public void onRefresh() {
		Logger.info("DownloadMangementController  onRefresh");
		if (showMode == editMode) {
			swipeRefresh.setRefreshing(false);
		} else {
			handler.removeCallbacks(refreshRunnable);
			reloading = true;
			hideEmptyView();
			reconnectManager();
			refreshView(0, pageSize);
		}
	}

	/**
	 * Safe to call before initViews; adapter and list receive the value only once they exist.
	 */
	public void setDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
		if (adapter != null) {
			adapter.setCompactMode(isDownloading);
		}
		if (listView != null) {
			listView.setIsDownLoading(isDownloading);
		}
	}

	public void setVisibleToUser(boolean isVisibleToUser) {
		this.visibleToUser = isVisibleToUser;
	}

	/**
	 * Detaches this controller from the storage manager so its callbacks stop reaching it.
	 */
	public void clearCallback() {
		if (torrentApi != null) {
			torrentApi.onSessionChanged((ManagerCallback) null);
		}
	}
}
