/*
 * Drives a home screen of media rows: a horizontal history strip, then one horizontal row per
 * media item from the home manager, each filled from a movie or TV-show list response. loadData
 * clears the rows and starts the history and media-list requests. The media list then fetches
 * libraries and issues one row request per item, and rowResultCallback appends rows until every
 * item has answered. Each row's RecyclerView carries its paging state in view tags that the scroll
 * listener reads to fetch later pages. A mini play-to bar reacts to player status messages by
 * animating the content's bottom padding and scheduling a history reload when playback stops.
 */
package renterix.me.vms.controller;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;
import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.client.HostNotSetException;
import jsonrpc.api.client.ImageUrlBuilder;
import jsonrpc.api.response.HistoryResponse;
import jsonrpc.api.response.ItemResultsResponse;
import jsonrpc.api.response.MovieListResponse;
import jsonrpc.api.response.TvShowListResponse;

import org.selvevel.box.phone.R;
import org.selvevel.libvdmlog.VDMLog;
import org.selvevel.a.playcontrol.PlaybackStatus;
import org.selvevel.a.playcontrol.PlayerStatusMessage;
import org.selvevel.a.playcontrol.PlayToClientController;
import org.selvevel.a.playcontrol.RemoteSession;
import org.selvevel.a.playcontrol.SeekStatusMessage;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.DownloadCallback;
import renterix.me.vms.lib.api.MovieCallback;
import renterix.me.vms.lib.api.PlayCallback;
import renterix.me.vms.lib.api.TorrentCallback;
import renterix.me.vms.lib.api.TvShowCallback;
import renterix.me.vms.lib.manager.ManagerCallback;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.lib.util.BitmapUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.MobileRemoteControlActivity;
import renterix.me.vms.ui.adapter.AdapterCallbacks;
import renterix.me.vms.ui.adapter.HistoryAdapter2;
import renterix.me.vms.ui.adapter.MovieGridAdapter2;
import renterix.me.vms.ui.adapter.TvShowAdapter3;
import renterix.me.vms.ui.fragment.FilterCloudMovieFragment;
import renterix.me.vms.ui.fragment.MovieCollectionFragment;
import renterix.me.vms.ui.fragment.MovieFragment;
import renterix.me.vms.ui.fragment.MovieLibraryDetailFragment;
import renterix.me.vms.ui.fragment.MoreMoviesFragment;
import renterix.me.vms.ui.fragment.TvSearchFragment;
import renterix.me.vms.ui.fragment.TvShowDetailFragment;
import renterix.me.vms.ui.fragment.TvShowFragment;
import renterix.me.vms.ui.view.ObservableScrollView;
import renterix.me.vms.ui.view.ScrollCallbacks;
import renterix.me.vms.ui.view.ScrollState;
import renterix.me.vms.ui.view.VerticalSwipeRefreshLayout;
import renterix.me.vms.utils.PlayToCmd;
import renterix.me.vms.utils.PlaytoService;
import renterix.me.vms.utils.PreferenceUtil;

/**
 * Listens for pull-to-refresh, view clicks and item clicks from the three row adapters. Movie and
 * TV item clicks find their adapter through the parent's tag_id, so every row must sit in
 * rowAdapters at that index.
 */
public class MediaPresenter2 extends PagedListController implements SwipeRefreshLayout.OnRefreshListener,
        MovieGridAdapter2.MovieItemListener, HistoryAdapter2.HistoryListener, TvShowAdapter3.TvShowListener {
    /**
     * Passed as the cache flag on every media-item and movie-page request; nothing in this class
     * changes it.
     */
    private boolean cacheEnabled = true;
    
    private ObservableScrollView scrollView;

    private VerticalSwipeRefreshLayout refreshLayout;
    private RecyclerView tvItemRecycler;
    private LinearLayout tvItemLayout;
    private LinearLayout contentLayout;
    private RelativeLayout allButtonLayout;
    private TextView searchView;
    private TextView moreView;
    /**
     * Counts row responses, null ones included, since the last loadData. It is compared with
     * mediaItemCount to tell when the last row has answered.
     */
    private int resultCount;
    /**
     * Each loader comes from ManagerProvider with this presenter as its listener. onResume
     * registers it again, release detaches it, and resetLoaders replaces all five.
     */
    private MovieCallback movieLoader = ManagerProvider.getCoreManager(activity.getApplicationContext(), this);// core
    private DownloadCallback mediaLoader = ManagerProvider.getHomeManager(activity.getApplicationContext(), this);// home
    private TorrentCallback libraryLoader = ManagerProvider.getStorageManager(activity.getApplicationContext(), this);// storage
    private PlayCallback historyLoader = ManagerProvider.getMediaManager(activity.getApplicationContext(), this);// mediamanager
    private TvShowCallback tvShowLoader = ManagerProvider.getServerManager(activity.getApplicationContext(), this);// server
    /**
     * These four lists are parallel: addMediaRow appends to all of them together, and a row's
     * tag_id is its index into moreViews and rowAdapters. clearRows and release empty them
     * together.
     */
    private List<RecyclerView> rowRecyclers = new ArrayList<RecyclerView>();
    private List<TextView> moreViews = new ArrayList<TextView>();
    private List<AdapterCallbacks> rowAdapters = new ArrayList<AdapterCallbacks>();
    private List<View> rowViews = new ArrayList<View>();
    private HistoryAdapter2 historyAdapter;
    /**
     * Set to 0 after a playing or loading status, 1 after pause, 7 after prepare, and stays -1
     * until the first status. togglePlayback sends pause only when it is 0.
     */
    private int playState = -1;

    private LinearLayout playtoLayout;
    private ImageView playtoPoster;
    private TextView playtoTitle;
    private ImageButton playButton;
    private ImageButton closeButton;
    private ProgressBar playtoProgress;
  
    /**
     * Holds 0 once history has records, plus the arrival number of each non-null row response in
     * the current load. If it is still empty when loading ends, the empty-resources prompt is
     * shown.
     */
    private HashSet<Integer> loadedIds;
    /**
     * Set by the scroll callback when the bottom of the content is in view. showPlaytoBar reads it
     * to keep the end of the content visible while the padding grows.
     */
    private boolean scrollAtBottom = false;
    /**
     * Size of the last non-empty media list; the load counts as finished when resultCount reaches
     * it.
     */
    private int mediaItemCount = 0;

    /**
     * The history adapter and loadedIds are created once here and survive reloads; views are bound
     * later by bindViews.
     */
    public MediaPresenter2(FragmentActivity activity, Handler handler) {
        super(activity, handler);
        historyAdapter = new HistoryAdapter2(activity, this);
        loadedIds = new HashSet<Integer>();
    }

    /**
     * Must run before loadData and before any callback arrives, since they use the views bound
     * here. It ends by starting the first load.
     */
    public void bindViews(View root) {
        refreshLayout = (VerticalSwipeRefreshLayout) root.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.c_ffc40d, R.color.c_ff514d, R.color.c_00afe7);
        refreshLayout.setSize(1);
        refreshLayout.setIsMedia(true);
        refreshLayout.setVisibility(View.INVISIBLE);

        tvItemLayout = (LinearLayout) root.findViewById(R.id.id_media_tvitem_ll);
        tvItemRecycler = (RecyclerView) root.findViewById(R.id.id_media_tvitem_recylerview);
        // The same right-edge spacing is used for the history strip here and for every row in
        // addMediaRow.
        int spacing = activity.getResources().getDimensionPixelSize(R.dimen.activity_media_item_right);
        tvItemRecycler.setHasFixedSize(true);
        tvItemRecycler.setClipToPadding(false);
        // This listener pages through loadHistory, because showHistory tags this recycler with the
        // type histroy.
        tvItemRecycler.addOnScrollListener(createRowScrollListener());
        tvItemRecycler.addItemDecoration(new SpacingDecoration(spacing));

        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        tvItemRecycler.setLayoutManager(llm);
        moreView = (TextView) root.findViewById(R.id.id_media_tvitem_more);
        searchView = (TextView) root.findViewById(R.id.id_home_tv_search);
        searchView.setOnClickListener(this);
        allButtonLayout = (RelativeLayout) root.findViewById(R.id.id_home_btn_all_layout);
        allButtonLayout.setOnClickListener(this);

        initPromptViews(root);
        
        scrollView = (ObservableScrollView) root.findViewById(R.id.id_media_content_scrollView);
        contentLayout = (LinearLayout) root.findViewById(R.id.id_media_content);
        scrollView.setScrollViewCallbacks(new ScrollCallbacks() {
            
            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
            }
            
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                    // The bottom is reached when the child's height fits within scroll offset plus
                    // viewport height. For example, a 2000px child in an 800px view at scrollY
                    // 1200 gives 2000 <= 2000, so the flag is set.
                    if (scrollView.getChildAt(0).getMeasuredHeight() <= scrollView.getScrollY()
                            + scrollView.getHeight()) {
                        scrollAtBottom = true;
                    } else {
                        scrollAtBottom = false;
                    }
            }
            
            @Override
            public void onDownMotionEvent() {
            }
        });
        
        // The play-to views are in the activity's layout rather than under root, so they are
        // looked up through the activity.
        bindPlaytoViews();
        loadData();
    }

    /**
     * Resets per-load state, clears old rows and the scroll position, then starts two independent
     * requests: the first 10 history records and the media-item list. Either may answer first, and
     * both write into contentLayout.
     */
    public void loadData() {
        if (loadedIds != null) {
            loadedIds.clear();
        }
        resultCount = 0;
        // a screen closed after the home resumed (a film's detail) may have released the shared loaders' listener
        if (active) {
            resetLoaders();
        }
        promptLayout.setVisibility(View.GONE);
        // Posted rather than called directly, so the spinner is shown on a later pass of the
        // message queue, after the layout is attached.
        refreshLayout.post(new Runnable() { // pull refresh
                    @Override
                    public void run() {
                        refreshLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(true);
                    }
                });
        clearRows();
        // Back to the top so the new rows start in view.
        scrollView.scrollTo(0, 0);
        // Page start 0 and size 10, which matches the 10-record check in showHistory.
        mediaLoader.onPagedList(historyCallback, 0, 10);
        mediaLoader.onMediaList(mediaItemsCallback);
    }

    /**
     * Shows the history strip when the first page has records, and adds key 0 to loadedIds so the
     * empty prompt is held back. An empty or null page hides the strip.
     */
    Callback<HistoryResponse> historyCallback = new Callback<HistoryResponse>() {
        @Override
        public void run() {
            if (result != null && ((HistoryResponse) result).items != null
                    && ((HistoryResponse) result).items.size() > 0) {
                loadedIds.add(0);
                contentLayout.setVisibility(View.VISIBLE);
                tvItemLayout.setVisibility(View.VISIBLE);
                // Arguments go in as end, total, start and record count; showHistory calls them
                // size, size2, begin and res.
                showHistory(((HistoryResponse) result).items,
                        ((HistoryResponse) result).end, ((HistoryResponse) result).total,
                        ((HistoryResponse) result).start,
                        ((HistoryResponse) result).items.size());
            } else {
                tvItemLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * For a non-empty media list, records its size, fetches the libraries to choose a library id,
     * then requests the first 10 entries of each item. An empty or null list ends the load at once
     * and shows the empty prompt, unless history has already added its key.
     */
    Callback<List<SelveVelMode.MediaItem>> mediaItemsCallback = new Callback<List<SelveVelMode.MediaItem>>() {
        @Override
        public void run() {

            if (result != null && result.size() > 0) {
                // Must be set before any row request goes out, because rowResultCallback compares
                // resultCount with it.
                mediaItemCount = result.size();
                final List<SelveVelMode.MediaItem> items = result;
                Logger.info("MeidaController  mItemSize " + mediaItemCount);
                int libraryId = VMSApp.getInstance().getLibraryId();
                Logger.info("MeidaController   getData " + libraryId);
                VDMLog.write(1, "MeidaController   getData " + libraryId);
                // Libraries are fetched before the row requests so that those requests can use the
                // smart-classify library id.
                libraryLoader.onLibraries(new Callback<List<SelveVelMode.MediaLibrary>>() {
                    @Override
                    public void run() {
                        // Use the first library with smart classification enabled
                        if (result != null && result.size() > 0) {
                            for (SelveVelMode.MediaLibrary library : result) {
                                if (library.isSmartClassify) {
                                    // The choice is stored in both the app instance and the
                                    // preferences. With no smart-classify library, the previously
                                    // stored id stays in use.
                                    VMSApp.getInstance().setLibraryId(library.libraryId);
                                    PreferenceUtil.putInt("libraryid", library.libraryId);
                                    break;
                                }
                            }
                        }
                        // Read back after the loop, so every row request uses the library chosen
                        // above, or the earlier one.
                        int libraryid = VMSApp.getInstance().getLibraryId();
                        Logger.info("MeidaController  getVmsLibrariesForCloud " + libraryid);
                        // Requests go out in list order, but rows are added in the order the
                        // responses arrive.
                        for (int i = 0; i < items.size(); i++) {
                            SelveVelMode.MediaItem item = items.get(i);
                            Logger.info("MeidaController  getVmsLibrariesForCloud url"
                                    + item.url);
                            // each row has its own Callback, as the worker fills the next row's result
                            // while this one is delivered on the main thread
                            mediaLoader
                                    .onMediaItemUpdated(new Callback<ItemResultsResponse>() {
                                        @Override
                                        public void run() {
                                            rowResultCallback.result = result;
                                            rowResultCallback.run();
                                        }
                                    }, item, libraryid, 0, 10, cacheEnabled);
                        }
                    }
                });
            } else {

                refreshLayout.setRefreshing(false);
                if (  loadedIds == null || loadedIds.size()==0) {
                    showPrompt(R.string.prompt_resoure_empty, -1,
                            R.drawable.ic_resources_empty);
                }
            }
        }
    };

    /**
     * Handles one row response at a time and bumps resultCount even for a null response, so a
     * failed row still counts toward completion. A movie list with items becomes a
     * MovieGridAdapter2 row and a TV-show list with items a TvShowAdapter3 row; any other response
     * adds nothing. When resultCount equals mediaItemCount, the spinner stops, and the empty
     * prompt appears if loadedIds is still empty.
     */
    Callback<ItemResultsResponse> rowResultCallback = new Callback<ItemResultsResponse>() {
        @Override
        public void run() {

            resultCount++;
            Logger.info("MeidaController results k " + resultCount);

            if (result != null) {
                // Uses the arrival number, not the item's position in the media list, so keys 1..n
                // follow response order.
                loadedIds.add(resultCount);
                ItemResultsResponse results = result;
                String title = results.name;
                String url = results.url;
                // Watch the mapping: begin holds the response's end, end holds its total, and size
                // holds its start. addMediaRow receives them in that order.
                int begin = results.end;
                int end = results.total;
                int size = results.start;
                Logger.info("MeidaController results.name : " + title);
                // Read before the row is added, and count - 1 becomes the row's tag_id. That
                // equals its index in rowAdapters only while contentLayout holds exactly one child
                // ahead of the rows: the first row sees count 1 and gets 0, the second sees 2 and
                // gets 1.
                int count = contentLayout.getChildCount();
                Logger.info("MeidaController results count  " + count);

                if (results != null && results instanceof MovieListResponse) {
                    MovieListResponse movieRes = (MovieListResponse) results;
                    if (movieRes != null && movieRes.items != null && movieRes.items.size() > 0) {
                        contentLayout.setVisibility(View.VISIBLE);
                        String wflag = results.areaType;
                        Logger.info("MeidaController results.areaType : " + wflag);
                        // The four flags, taken from areaType, tell the adapter which special area
                        // the row is. They compare against distinct strings, so at most one is
                        // true.
                        MovieGridAdapter2 movieAdapter = new MovieGridAdapter2(activity, MediaPresenter2.this,
                                "area_local_new_downloaded".equals(wflag),
                                "area_local_3d".equals(wflag), "area_local_4k".equals(wflag),
                                "area_local_bluray".equals(wflag));
                        movieAdapter.setItems(movieRes.items, false);
                        addMediaRow(title, count - 1, url, begin, end, size, movieRes.items.size(),
                                movieAdapter);
                        // For the newly-downloaded area, the first movie's title is written into
                        // the search box.
                        if ("area_local_new_downloaded".equals(wflag)) {
                            searchView.setText(((VideoModel.MovieDetail)movieAdapter.getItems().get(0)).title);
                        }
                    }
                }

                if (results != null && results instanceof TvShowListResponse) {
                    TvShowListResponse tvRes = (TvShowListResponse) results;
                    if (tvRes != null && tvRes.items != null && tvRes.items.size() > 0) {
                        contentLayout.setVisibility(View.VISIBLE);
                        TvShowAdapter3 tvAdapter = new TvShowAdapter3(activity,
                                MediaPresenter2.this);
                        tvAdapter.setItems(tvRes.items, false);

                        addMediaRow(title, count - 1, url, begin, end, size, tvRes.items.size(),
                                tvAdapter);
                    }
                }
            }

            // Completion is tested with equality; resultCount starts at 0 in loadData and grows by
            // one per response.
            if (resultCount == mediaItemCount) {
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                if ( loadedIds == null || loadedIds.size()==0) {
                    showPrompt(R.string.prompt_resoure_empty, -1,
                            R.drawable.ic_resources_empty);
                }

            }

        }
    };

    /**
     * Tags the history recycler with the paging state that loadMoreIfNeeded reads, and installs
     * the first page in the history adapter. The strip is finished when the page held every record
     * or spanned fewer than 10. With end 10, start 0 and total 25 holding 10 records, 10 - 0 = 10
     * and 10 != 25, so more pages may load; end 25 with start 20 gives 5 and finishes.
     */
    private void showHistory(final List<VideoModel.HistoryRecord> items, final int size,
            final int size2, final int begin, final int res) {
        tvItemRecycler.setTag(R.id.tag_endsize, size);
        tvItemRecycler.setTag(R.id.tag_totlesize, size2);
        if (res == size2 || size - begin < 10) {
            tvItemRecycler.setTag(R.id.tag_isLoadFinished, true);
        } else {
            tvItemRecycler.setTag(R.id.tag_isLoadFinished, false);
        }
        tvItemRecycler.setTag(R.id.tag_type, "histroy");
        // A fresh first page has no request in flight, so the in-flight flag starts false.
        tvItemRecycler.setTag(R.id.tag_loadRenteRixData, false);
        historyAdapter.setItems(items, false);
        tvItemRecycler.setAdapter(historyAdapter);

        // The listener is set again each time history is shown; it opens TvShowFragment titled
        // with the history string.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FragmentManagerActivity.class);
                intent.putExtra("fragment_name",
                        TvShowFragment.class.getName());
                intent.putExtra("more_move_title",
                        activity.getResources().getString(R.string.history));
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Inflates one row and tags its more link and recycler with the row index, url, type and
     * paging state. It then appends the row to contentLayout and to the four parallel lists. The
     * finished test mirrors showHistory: the item count equals total, or end minus start is below
     * 10. For example, end 10, start 0 and total 40 with 10 items stays open.
     */
    private void addMediaRow(String title, int i, String url, int begin, int end, int size,
            int itemscount, AdapterCallbacks adapter) {
        int spacing = activity.getResources().getDimensionPixelSize(R.dimen.activity_media_item_right);
        View headerView = LayoutInflater.from(contentLayout.getContext()).inflate(
                R.layout.media_item, contentLayout, false);
        rowViews.add(headerView);
        TextView tv = (TextView) headerView.findViewById(R.id.id_media_item_tv);
        TextView moreview = (TextView) headerView.findViewById(R.id.id_media_item_more);
        RelativeLayout rl = (RelativeLayout) headerView.findViewById(R.id.id_media_item_rl);
        tv.setText(title);
        moreview.setTag(R.id.tag_id, i);
        moreview.setTag(R.id.tag_title, title);
        moreview.setTag(R.id.tag_url, url);
        // The type is set here before bindMoreClick reads it, and set again below together with
        // the recycler's tag; the two agree.
        if (adapter != null && adapter instanceof MovieGridAdapter2) {
            moreview.setTag(R.id.tag_type, "movie");
        } else if (adapter != null && adapter instanceof TvShowAdapter3) {
            moreview.setTag(R.id.tag_type, "tv");
        }
        moreViews.add(moreview);
        // Called after moreViews.add, because bindMoreClick fetches the view back through
        // moreViews.get(tag_id).
        bindMoreClick(moreview);
        RecyclerView recyclerview = (RecyclerView) headerView
                .findViewById(R.id.id_media_item_recylerview);
        recyclerview.setHasFixedSize(true);
        // Each row gets its own listener instance; clearRows and release remove them.
        recyclerview.addOnScrollListener(createRowScrollListener());
        recyclerview.setTag(R.id.tag_id, i);
        recyclerview.setTag(R.id.tag_url, url);
        recyclerview.setTag(R.id.tag_endsize, begin);
        recyclerview.setTag(R.id.tag_totlesize, end);
        if (itemscount == end || begin - size < 10) {
            recyclerview.setTag(R.id.tag_isLoadFinished, true);
        } else {
            recyclerview.setTag(R.id.tag_isLoadFinished, false);
        }
        recyclerview.setTag(R.id.tag_loadRenteRixData, false);

        recyclerview.setClipToPadding(false);
        recyclerview.addItemDecoration(new SpacingDecoration(spacing));
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(llm);
        if (adapter != null && adapter instanceof MovieGridAdapter2) {
            recyclerview.setAdapter((MovieGridAdapter2) adapter);
            recyclerview.setTag(R.id.tag_type, "movie");
            moreview.setTag(R.id.tag_type, "movie");
        } else if (adapter != null && adapter instanceof TvShowAdapter3) {
            recyclerview.setAdapter((TvShowAdapter3) adapter);
            recyclerview.setTag(R.id.tag_type, "tv");
            moreview.setTag(R.id.tag_type, "tv");
        }

        contentLayout.addView(headerView);
        rowRecyclers.add(recyclerview);
        rowAdapters.add(adapter);

    }

    /**
     * Reads the tags set in addMediaRow through moreViews at the row's index, so that index must
     * equal the view's position in the list. A click calls openMore with the captured url, title
     * and type.
     */
    private void bindMoreClick(TextView view) {
        int id = (Integer) view.getTag(R.id.tag_id);
        final TextView moreview = moreViews.get(id);
        String url = (String) moreview.getTag(R.id.tag_url);
        final String title = (String) moreview.getTag(R.id.tag_title);
        final String type = (String) moreview.getTag(R.id.tag_type);
        Logger.info("MediaController setMoreOnclickLietenser url  " + url + title);
        final String uri = url;
        moreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMore(uri, title, type);
            }
        });
    }

    /**
     * A null url opens nothing. Movie rows open MovieFragment and all other types open
     * MoreMoviesFragment, with url and title passed as extras.
     */
    private void openMore(String uri, String title, String type) {
        if (uri != null) {
            Intent intent = new Intent(activity, FragmentManagerActivity.class);
            intent.putExtra("fragment_name", "movie".equals(type) ? MovieFragment.class.getName()
                    : MoreMoviesFragment.class.getName());
            intent.putExtra("more_move_url", uri);
            intent.putExtra("more_move_title", title);
            activity.startActivity(intent);
        }
    }

    /**
     * Fetches the next page of a movie row, starting at begin with pageSize entries. The in-flight
     * tag is set first and cleared in the callback, so loadMoreIfNeeded skips this row in the
     * meantime. A response updates the row's end and total tags and appends its items after the
     * adapter's last item. The row is marked finished when the adapter holds total items or end
     * minus start is below pageSize.
     */
    private void loadMovies(final int begin, final int size, final RecyclerView recycler) {
        Logger.info("MediaController    getMovie");
        recycler.setTag(R.id.tag_loadRenteRixData, true);
        int libraryId = VMSApp.getInstance().getLibraryId();
        String url = (String) recycler.getTag(R.id.tag_url);
        // The row's index into rowAdapters is captured now, because the callback runs later.
        final int idtag = (Integer) recycler.getTag(R.id.tag_id);
        movieLoader.onSearchStarted(new Callback<MovieListResponse>() {
            @Override
            public void run() {
                Logger.info("MediaController    getMovie");
                recycler.setTag(R.id.tag_loadRenteRixData, false);
                if (result != null) {
                    AdapterCallbacks mAdapter = rowAdapters.get(idtag);

                    if (result != null) {
                        // The tags are written before the checks below. If total or end is 0, the
                        // items are ignored, but a zero total still stops later loads in
                        // loadMoreIfNeeded.
                        recycler.setTag(R.id.tag_endsize, result.end);
                        recycler.setTag(R.id.tag_totlesize, result.total);
                    }

                    if (result != null
                            && (Integer) recycler.getTag(R.id.tag_totlesize) != 0
                            && (Integer) recycler.getTag(R.id.tag_endsize) != 0
                            && result.items != null
                            && result.items.size() != 0) {
                         if (result != null && result.items != null && result.items.size() > 0) {
                        Logger.info("MediaController    getMovie  mAdapter.getItemCount()"
                                + mAdapter.getItemCount());

                        final List<VideoModel.MovieDetail> items = result.items;
                        mAdapter.insertItems(mAdapter.getItemCount(), items);
                        final int res = result.start;

                        List l = (List) mAdapter.getItems();
                        // && binds tighter than ||, so this reads as: adapter size equals total,
                        // or end - start < pageSize. With pageSize 10, a response with start 30
                        // and end 35 gives 5 and finishes the row.
                        if (l != null
                                && l.size() == (Integer) recycler.getTag(R.id.tag_totlesize)
                                || (Integer) recycler.getTag(R.id.tag_endsize) - res < pageSize) {
                            recycler.setTag(R.id.tag_isLoadFinished, true);
                        } else {
                            recycler.setTag(R.id.tag_isLoadFinished, false);
                        }
                         }
                    }

                }
            }
        }, libraryId, begin, pageSize, url, cacheEnabled);
    }

    /**
     * Same paging flow as loadMovies for a TV-show row, using tvShowLoader and appending
     * TVShowDetail items. The request takes url before begin, unlike the movie request.
     */
    private void loadTvShows(final int begin, final int size, final RecyclerView recycler) {
        Logger.info("MediaController    getTVShows");
        recycler.setTag(R.id.tag_loadRenteRixData, true);
        int libraryId = VMSApp.getInstance().getLibraryId();
        String url = (String) recycler.getTag(R.id.tag_url);
        final int idtag = (Integer) recycler.getTag(R.id.tag_id);
        tvShowLoader.onTvShowPage(new Callback<TvShowListResponse>() {
            @Override
            public void run() {
                Logger.info("MediaController    getMovie");
                recycler.setTag(R.id.tag_loadRenteRixData, false);
                if (result != null) {
                    AdapterCallbacks mAdapter = rowAdapters.get(idtag);

                    if (result != null) {
                        recycler.setTag(R.id.tag_endsize, result.end);
                        recycler.setTag(R.id.tag_totlesize, result.total);
                    }

                    if (result != null
                            && (Integer) recycler.getTag(R.id.tag_totlesize) != 0
                            && (Integer) recycler.getTag(R.id.tag_endsize) != 0
                            && result.items != null
                            && result.items.size() != 0) {
                        if (result != null && result.items != null && result.items.size() > 0) {
                            Logger.info("MediaController    getMovie  mAdapter.getItemCount()"
                                    + mAdapter.getItemCount());

                            final List<VideoModel.TVShowDetail> items = result.items;
                            mAdapter.insertItems(mAdapter.getItemCount(), items);
                            final int res = result.start;

                            List l = (List) mAdapter.getItems();
                            if (l != null
                                    && l.size() == (Integer) recycler.getTag(R.id.tag_totlesize)
                                    || (Integer) recycler.getTag(R.id.tag_endsize) - res < pageSize) {
                                recycler.setTag(R.id.tag_isLoadFinished, true);
                            } else {
                                recycler.setTag(R.id.tag_isLoadFinished, false);
                            }
                        }
                    }

                }
            }
        }, libraryId, url, begin, pageSize);
    }

    /**
     * Same paging flow for the history strip, appending records through historyAdapter.setData at
     * its current count. historyLoader is fetched again from ManagerProvider, with this as
     * listener, before each request.
     */
    private void loadHistory(final int begin, final int size, final RecyclerView recycler) {
        Logger.info("MediaController    getHistroys");
        recycler.setTag(R.id.tag_loadRenteRixData, true);
        historyLoader = ManagerProvider.getMediaManager(activity.getApplicationContext(), this);
        historyLoader.onPlayInfo(new Callback<HistoryResponse>() {

            @Override
            public void run() {
                Logger.info("MediaController    getHistroys");
                recycler.setTag(R.id.tag_loadRenteRixData, false);

                if (result != null) {

                    if (result != null) {
                        recycler.setTag(R.id.tag_endsize, result.end);
                        recycler.setTag(R.id.tag_totlesize, result.total);
                    }

                    if (result != null
                            && (Integer) recycler.getTag(R.id.tag_totlesize) != 0
                            && (Integer) recycler.getTag(R.id.tag_endsize) != 0
                            && result.items != null
                            && result.items.size() != 0) {
                        if (result != null && result.items != null && result.items.size() > 0) {
                            Logger.info("MediaController    getHistroys  mAdapter.getItemCount()"
                                    + historyAdapter.getItemCount());

                            List<VideoModel.HistoryRecord> items = result.items;
                            historyAdapter.setData(historyAdapter.getItemCount(), items);

                            final int res = result.start;
                            List l = historyAdapter.getItems();
                            if (l != null
                                    && l.size() == (Integer) recycler.getTag(R.id.tag_totlesize)
                                    || (Integer) recycler.getTag(R.id.tag_endsize) - res < pageSize) {
                                recycler.setTag(R.id.tag_isLoadFinished, true);
                            } else {
                                recycler.setTag(R.id.tag_isLoadFinished, false);
                            }
                        }
                    }

                }
            }
        }, begin, pageSize);
    }

    /**
     * Dispatches clicks on the all-movies button, the search box and the three play-to bar views;
     * other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_home_btn_all_layout:
                Intent intent = new Intent(activity, FragmentManagerActivity.class);
                intent.putExtra("fragment_name",
                        FilterCloudMovieFragment.class.getName());
                intent.putExtra("comefrom", 0);
                activity.startActivity(intent);
                break;
            case R.id.id_home_tv_search:
                Intent intent4 = new Intent(activity, FragmentManagerActivity.class);
                intent4.putExtra("fragment_name",
                        TvSearchFragment.class.getName());
                activity.startActivity(intent4);
                break;
            case R.id.id_iv_playto_mimi_close:
                // Removing first leaves at most one pending reload. hideRunnable reloads history
                // 3.5 seconds after the stop is sent.
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, 3500);
                hidePlaytoBar();
                Intent intent2 = new Intent(activity, PlaytoService.class);
                intent2.setAction("action.stop");
                activity.startService(intent2);
                break;
            case R.id.id_iv_playto_mimi_play:
                togglePlayback();
                break;
            case R.id.id_iv_playto_mimi_layout:
                openRemote();
                break;
            default:
                break;
        }
    }

    @Override
    void onScrollIdle(AbsListView view) {
    }

    @Override
    void onPageChanged(int position) {
    }

    /**
     * Attaches this presenter again as listener to every loader, undoing the null registration
     * done by release.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (movieLoader != null) {
            movieLoader.onSessionChanged(this);
        }
        if (mediaLoader != null) {
            mediaLoader.onSessionChanged(this);
        }
        if (libraryLoader != null) {
            libraryLoader.onSessionChanged(this);
        }
        if (historyLoader != null) {
            historyLoader.onSessionChanged(this);
        }
        if (tvShowLoader != null) {
            tvShowLoader.onSessionChanged(this);
        }
    }

    /**
     * Empty lifecycle hooks; setup happens in bindViews and onResume.
     */
    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * Cancels the pending history reload, removes the row scroll listeners, empties the parallel
     * row lists, and detaches this presenter from every loader.
     */
    public void release() {
        handler.removeCallbacks(hideRunnable);
        if (rowRecyclers != null && rowRecyclers.size() > 0) {
            for (RecyclerView recyclerView : rowRecyclers) {
                recyclerView.clearOnScrollListeners();
            }
        }
        tvItemRecycler.clearOnScrollListeners();
        rowRecyclers.clear();
        rowAdapters.clear();
        moreViews.clear();
        rowViews.clear();
        if (movieLoader != null) {
            movieLoader.onSessionChanged(null);
        }
        if (mediaLoader != null) {
            // The cast fixes which onSessionChanged overload receives the null.
            mediaLoader.onSessionChanged((ManagerCallback)null);
        }
        if (libraryLoader != null) {
            libraryLoader.onSessionChanged((ManagerCallback)null);
        }
        if (historyLoader != null) {
            historyLoader.onSessionChanged(null);
        }
        if (tvShowLoader != null) {
            tvShowLoader.onSessionChanged(null);
        }
        if (loadedIds != null) {
            loadedIds.clear();
        }
        Runtime.getRuntime().gc();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * With no network, any failing call stops and hides the spinner and shows the offline prompt.
     * With a network, only failures tagged getMediaItem stop the spinner, and only a
     * HostNotSetException among them shows the no-server prompt; other tags are only logged.
     */
    @Override
    public void handleError(final Exception e, String tag) {
        Logger.info("MeidaController   onException     method=" + tag + "    Exception="
                + e.toString());
        VDMLog.write(1, "MeidaController   onException     method="
                + tag + "    Exception=" + e.toString());
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
                refreshLayout.setVisibility(View.GONE);
            }
            isLoading = false;
            showPrompt(R.string.no_net, R.string.no_net_tryagain, R.drawable.icon_network_failure);
        } else {
            if ("getMediaItem".equals(tag)) {
                if (refreshLayout != null) {
                    refreshLayout.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }
                isLoading = false;
                if (e instanceof HostNotSetException) {
                    showPrompt(R.string.prompt_unconnect_server, -1, R.drawable.no_server);
                }
            }
        }
    }

    /**
     * Pull-to-refresh restarts the whole load through loadData.
     */
    @Override
    public void onRefresh() {

        Logger.info("MeidaController   onRefresh");
        if (loadedIds != null) {
            loadedIds.clear();
        }
        loadData();

    }

    /**
     * Finds the clicked row's adapter through the parent's tag_id, takes the show at position, and
     * opens TvShowDetailFragment with its file, thumbnail and backdrop. The poster gets the shared
     * transition name so startWithTransition can animate it into the detail screen.
     */
    @Override
    public void onItemClick(ViewGroup parent,int position, TvShowAdapter3.TvShowViewHolder holder) {
        Logger.info("MediaController onCloudLibItemTVShowClick " + position);
        ImageView posterImage=null;
        if (holder != null && holder instanceof TvShowAdapter3.TvShowViewHolder) {
            posterImage = ((TvShowAdapter3.TvShowViewHolder)holder).posterImage;
            posterImage.setTransitionName(activity.getResources().getString(
                    R.string.detailPostertransitionName));
        }
        int idtag = (Integer) parent.getTag(R.id.tag_id);
        Logger.info("MediaController onFilterCloudItemClick id" + idtag);
        AdapterCallbacks mAdapter = rowAdapters.get(idtag);
        VideoModel.TVShowDetail video = ((List<VideoModel.TVShowDetail>)mAdapter.getItems()).get(position);
        
        
        String file = video.file;
        final Intent intent = new Intent(activity, FragmentManagerActivity.class);
        intent.putExtra("fragment_name",
                TvShowDetailFragment.class.getName());
        intent.putExtra("thumbnail", video.thumbnail);
        intent.putExtra("ext.file", file);
        intent.putExtra("ext.idFile", video.idFile);
        intent.putExtra("backdrop", video.backdrop);
        startWithTransition(intent, posterImage);
    }

    @Override
    public void onItemFocus(ViewGroup parent, Boolean hasFocus, int position) {
        
    }

    /**
     * History items open MovieLibraryDetailFragment. The record comes straight from
     * historyAdapter, so no tag lookup is needed.
     */
    @Override
    public void onItemClick(ViewGroup parent,int position, HistoryAdapter2.HistoryViewHolder holder) {
        ImageView posterImage=null;
        if (holder != null && holder instanceof HistoryAdapter2.HistoryViewHolder) {
            posterImage = ((HistoryAdapter2.HistoryViewHolder)holder).posterImage;
            posterImage.setTransitionName(activity.getResources().getString(
                    R.string.detailPostertransitionName));
        }
        // Pauses the shared ImageLoader before the detail screen opens, as openMovieDetail also
        // does.
        ImageLoader.getInstance().pause();
        VideoModel.HistoryRecord video = (VideoModel.HistoryRecord)historyAdapter
                .getItems().get(
                        position);
        String file = video.file;
        final Intent intent = new Intent(activity, FragmentManagerActivity.class);
        intent.putExtra("fragment_name",
                MovieLibraryDetailFragment.class.getName());
        intent.putExtra("thumbnail", video.thumbnail);
        intent.putExtra("ext.file", file);
        intent.putExtra("ext.idFile", video.idFile);
        intent.putExtra("backdrop", video.backdrop);
        startWithTransition(intent, posterImage);
    }

    @Override
    public void onItemFocus3(ViewGroup parent, Boolean hasFocus, int position) {
        
    }

    /**
     * Also reads the row's url tag, which openMovieDetail parses for collection filters.
     */
    @Override
    public void onItemClick(ViewGroup parent,int position, MovieGridAdapter2.MovieHolder holder) {
        Logger.info("MediaController onFilterCloudItemClick " + position);
        ImageView posterImage=null;
        if (holder != null && holder instanceof MovieGridAdapter2.MovieHolder) {
            posterImage = ((MovieGridAdapter2.MovieHolder)holder).posterImage;
            posterImage.setTransitionName(activity.getResources().getString(
                    R.string.detailPostertransitionName));
        }
        int idtag = (Integer) parent.getTag(R.id.tag_id);
        String url=(String) parent.getTag(R.id.tag_url);
        Logger.info("MediaController onFilterCloudItemClick id" + idtag);
        AdapterCallbacks mAdapter = rowAdapters.get(idtag);
        openMovieAt(position, mAdapter, posterImage,url);
    }

    @Override
    public void onFocusChanged(ViewGroup parent, Boolean hasFocus, int position) {
        
    }

    /**
     * Only a movie adapter leads anywhere; with any other adapter type the click does nothing.
     */
    private void openMovieAt(int position,AdapterCallbacks mAdapter,View view,String url) {
        if (mAdapter instanceof MovieGridAdapter2) {
            
            openMovieDetail(((List<VideoModel.MovieDetail>)mAdapter.getItems()).get(position),view,url);
        }
    }

    /**
     * Collections open MovieCollectionFragment with a showType chosen from the row url's query:
     * uhdtv=1 gives 2, otherwise view=3d gives 1, otherwise menu=1 gives 3, and otherwise no
     * showType extra is added. Single movies open MovieLibraryDetailFragment with a shared-element
     * transition. Both use request code 100.
     */
    protected void openMovieDetail(VideoModel.MovieDetail item, View view,String url) {
        ImageLoader.getInstance().pause();

        if (item == null) {
            return;
        }


        if (item.isCollection != null && item.isCollection) {
            Uri uri = Uri.parse(url);
            String uhdtv = uri.getQueryParameter("uhdtv");
            String _3d = uri.getQueryParameter("view");
            String menu = uri.getQueryParameter("menu");
            Intent intent1 = new Intent(activity, FragmentManagerActivity.class);
            intent1.putExtra("fragment_name",
                    MovieCollectionFragment.class.getName());
            intent1.putExtra("idset", item.collectionId);
            intent1.putExtra("set_name", item.title);
            if ("1".equals(uhdtv)) {
                intent1.putExtra("showType", 2);
            } else if ("3d".equals(_3d)) {
                intent1.putExtra("showType", 1);
            } else if ("1".equals(menu)) {
                intent1.putExtra("showType", 3);
            }

            intent1.putExtra("libraryId", VMSApp.getInstance().getLibraryId());
            activity.startActivityForResult(intent1,
                    100);
        } else {
            String file = item.file;
            final Intent intent = new Intent(activity, FragmentManagerActivity.class);
            intent.putExtra("fragment_name",
                    MovieLibraryDetailFragment.class.getName());
            intent.putExtra("thumbnail", item.thumbnail);
            intent.putExtra("ext.file", file);
            intent.putExtra("ext.idFile", item.idFile);
            intent.putExtra("backdrop", item.backdrop);
            startWithTransition(intent, view);
        }
    }


    /**
     * On API 21 and up, passes a shared-element animation keyed by the poster transition name,
     * which the click handlers set on the poster. On API 19 and 20 it starts the screen plainly.
     * Below 19 neither branch runs and no screen opens.
     */
    @SuppressLint("NewApi")
    private void startWithTransition(Intent intent,View transit) {
        if (Build.VERSION.SDK_INT >= 21) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity,
                    transit, activity.getResources().getString(R.string.detailPostertransitionName));
            activity.startActivityForResult(intent, 100, options.toBundle());
        } else if (Build.VERSION.SDK_INT >= 19) {
            activity.startActivityForResult(intent, 100);
        }
    }

    /**
     * Adds horizontalSpacing pixels to the right of every item, the last one included; left, top
     * and bottom stay 0.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int horizontalSpacing;

        public SpacingDecoration(int spacing) {
            this.horizontalSpacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = horizontalSpacing;
        }
    }

    /**
     * Fetches all five managers again from ManagerProvider with this presenter as listener,
     * replacing the field references.
     */
    public void resetLoaders() {
        movieLoader = ManagerProvider
                .getCoreManager(activity.getApplicationContext(), this);
        mediaLoader = ManagerProvider.getHomeManager(activity.getApplicationContext(),
                this);
        libraryLoader = ManagerProvider.getStorageManager(activity.getApplicationContext(),
                this);
        historyLoader = ManagerProvider.getMediaManager(activity.getApplicationContext(),
                this);
        tvShowLoader = ManagerProvider.getServerManager(activity.getApplicationContext(),
                this);
    }

    /**
     * If a load is still spinning, releases the home and storage managers, obtains fresh ones for
     * all five loaders, and hides the spinner. loadedIds is cleared either way.
     */
    public void createLoaders() {
        if (refreshLayout.isRefreshing()) {
            ManagerProvider.releaseHomeManager();
            ManagerProvider.releaseStorageManager();
            resetLoaders();
            refreshLayout.setRefreshing(false);
            refreshLayout.setVisibility(View.GONE);
        }
        if (loadedIds != null) {
            loadedIds.clear();
        }
    }

    /**
     * Builds the listener used by the history strip and the rows. On every scroll it passes the
     * first visible position and the visible child count, with the scroll deltas, to
     * loadMoreIfNeeded.
     */
    public <T> RecyclerView.OnScrollListener createRowScrollListener() {
        return new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) view
                        .getLayoutManager();
                if (layoutManager != null) {
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    int visibleItemCount = layoutManager.getChildCount();
                    loadMoreIfNeeded(view, firstVisiblePosition, visibleItemCount, dx, dy);
                }
            }
        };
    }

    /**
     * The threshold is 0 when exactly 10 children are visible, and visibleItemCount - 20
     * otherwise. With 4 visible it is -16, so any position passes, even -1 for an empty list. With
     * 25 visible the position must be 5 or more, and with 10 visible only -1 fails.
     */
    public boolean shouldLoadMore(int firstVisiblePosition, int visibleItemCount) {
        return firstVisiblePosition >= ((visibleItemCount == 10) ? visibleItemCount
                - 10
                : visibleItemCount - 20);
    }

    public void loadMoreIfNeeded(RecyclerView view, final int firstVisiblePosition,
            final int visibleItemCount, int dx, int dy) {
        // All four tags must be set on every row before it scrolls, or the unboxing throws.
        // addMediaRow and showHistory set them. dx > 0 limits loading to scrolls toward later
        // items. tag_loadRenteRixData keeps a second request from starting while one is in flight.
        if (shouldLoadMore(firstVisiblePosition, visibleItemCount)
                && dx > 0 
                && !(Boolean) view.getTag(R.id.tag_isLoadFinished)
                && !(Boolean) view.getTag(R.id.tag_loadRenteRixData)
                && (Integer) view.getTag(R.id.tag_totlesize) > (Integer) view
                        .getTag(R.id.tag_endsize)
                && (Integer) view.getTag(R.id.tag_endsize) != -1
                && (Integer) view.getTag(R.id.tag_totlesize) != 0) {
            // The type tag picks the loader, and endsize serves as the next page's start. histroy
            // is spelled as showHistory sets it, so the two must change together.
            String type = (String) view.getTag(R.id.tag_type);
            if ("movie".equals(type)) {
                loadMovies((Integer) view.getTag(R.id.tag_endsize),
                        (Integer) view.getTag(R.id.tag_endsize), view);
            } else if ("tv".equals(type)) {
                loadTvShows((Integer) view.getTag(R.id.tag_endsize),
                        (Integer) view.getTag(R.id.tag_endsize), view);
            } else if ("histroy".equals(type)) {
                loadHistory((Integer) view.getTag(R.id.tag_endsize),
                        (Integer) view.getTag(R.id.tag_endsize), view);
            }
        }
    }

    /**
     * Removes only the views added as rows, leaving the rest of contentLayout in place, and
     * detaches their scroll listeners before the lists are emptied. The history strip is hidden
     * and the search text reset until historyCallback shows them again.
     */
    private void clearRows() {
        tvItemLayout.setVisibility(View.GONE);
        searchView.setText("");
        if (rowViews != null) {
            for (View view : rowViews) {
                contentLayout.removeView(view);
            }
            rowViews.clear();
        }
        if (rowRecyclers != null && rowRecyclers.size() > 0) {
            for (RecyclerView recyclerView : rowRecyclers) {
                recyclerView.clearOnScrollListeners();
            }
        }
        rowRecyclers.clear();
        rowAdapters.clear();
        moreViews.clear();
    }

    /**
     * Wires the mini play-to bar to onClick. The progress max of 1000 means updateProgress sets
     * per-mille values.
     */
    public void bindPlaytoViews() {
        playtoLayout = (LinearLayout)activity.findViewById(R.id.id_iv_playto_mimi_layout);
        playtoPoster = (ImageView)activity.findViewById(R.id.id_iv_playto_mimi_poster);
        playtoTitle = (TextView)activity.findViewById(R.id.id_tv_playto_mimi_title);
        playButton = (ImageButton)activity.findViewById(R.id.id_iv_playto_mimi_play);
        closeButton = (ImageButton)activity.findViewById(R.id.id_iv_playto_mimi_close);
        closeButton.setImageResource(R.drawable.selector_playto_mini_close);
        playButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        playtoLayout.setOnClickListener(this);
        playtoProgress = (ProgressBar)activity.findViewById(R.id.id_iv_playto_mimi_progress);
        playtoProgress.setProgress(0);
        playtoProgress.setMax(1000);
    }

    /**
     * Only playState 0 counts as playing: it sends pause to PlayToCmd and shows the pause icon.
     * Pause, prepare or no status yet send play. playState itself changes only when the next
     * status message arrives.
     */
    private void togglePlayback() {
        Logger.info("playPause" + playState);
        if (playState == 0) {
            Intent intent = new Intent(activity, PlayToCmd.class);
            intent.setAction("pause");
            activity.startService(intent);
            playButton.setImageResource(R.drawable.selector_playto_mini_pause);
        } else {
            Intent intent = new Intent(activity, PlayToCmd.class);
            intent.setAction("play");
            activity.startService(intent);
            playButton.setImageResource(R.drawable.selector_playto_mini_play);
        }
    }

    /**
     * Scales the position to the bar's 0..1000 range in long arithmetic, multiplying before
     * dividing: position 30000 of 120000 gives 30000000 / 120000 = 250. A non-positive total
     * leaves the bar unchanged, which also avoids dividing by zero.
     */
    private void updateProgress(long totalTime, long currentTime) {
        if (totalTime > 0) {
            long playPos = (currentTime * 1000) / totalTime;
            playtoProgress.setProgress((int)playPos);
        }
    }

   

    /**
     * Feeds the duration and position of a seek status into the progress bar; null messages are
     * ignored.
     */
    public void onSeekStatus(SeekStatusMessage message) {
        if(message!=null){

            if (message != null) {
                updateProgress(message.duration, message.position);
            }
        }
    }
    
    /**
     * Updates the bar's title and poster from playInfo, then maps playState. Stop or error hides
     * the bar and schedules a history reload in 3.5 seconds. Playing and loading set 0, pause sets
     * 1 and prepare sets 7, each showing the bar. Any other state leaves playState and the bar as
     * they were.
     */
    public void onPlayerStatus(PlayerStatusMessage message) {
        if(message!=null){

            String state = message.playState;
            PlaybackStatus status = message.playInfo;
            if (status != null) {
                String name = status.title;
                playtoTitle.setText(name);
                String backdrop = status.backdrop;
                Logger.info("MediaController playToLayoutNotify backdrop " + backdrop);
                // An empty backdrop uses the bundled default image. Otherwise the url is built for
                // the bar's image size and loaded with caching, showing the default while loading
                // and on failure.
                if (TextUtils.isEmpty(backdrop)) {
                    playtoPoster.setImageBitmap(BitmapUtils.decodeResource(
                            activity.getApplicationContext(), R.drawable.default_mini_playto));
                } else {
                    final String posterUrl = ImageUrlBuilder.buildImageViewUrl(
                            backdrop,
                            activity.getResources().getDimensionPixelSize(R.dimen.playto_mimi_img_w),
                            activity.getResources().getDimensionPixelSize(R.dimen.playto_mimi_h));
                    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(true)
                            .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                            .showImageOnLoading(R.drawable.default_mini_playto)
                            .showImageOnFail(R.drawable.default_mini_playto)
                            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(2)).build();

                    Logger.info("MediaController playToLayoutNotify posterUrl " + posterUrl);

                    ImageLoader.getInstance().displayImage(posterUrl, playtoPoster, options);
                }
            }

            if ("stop".equals(state) || "error".equals(state)) {
                Logger.info("playState1:STOP");
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, 3500);
                hidePlaytoBar();
            } else if ("playing".equals(state)) {
                Logger.info("playState1:PLAYING");
                playState = 0;
                showPlaytoBar();
                playButton.setImageResource(R.drawable.selector_playto_mini_play);
            } else if ("pause".equals(state)) {
                Logger.info("playState1:PAUSE");
                playState = 1;
                showPlaytoBar();
                playButton.setImageResource(R.drawable.selector_playto_mini_pause);
            } else if ("prepare".equals(state)) {
                Logger.info("playState1:PREPARE");
                playState = 7;
                showPlaytoBar();
            } else if ("loading".equals(state)) {
                Logger.info("playState1:LOADING");
                playState = 0;
                showPlaytoBar();
            }
        }

    }

    /**
     * Copies the current play-to session's media, host and episode fields into extras for
     * MobileRemoteControlActivity; isfrompalyto marks the launch as coming from the bar.
     */
    private void openRemote() {
        RemoteSession session = PlayToClientController.getInstance();
        Intent intent = new Intent(activity, MobileRemoteControlActivity.class);
        intent.putExtra("isfrompalyto", true);
        intent.putExtra("poster_url_key", session.getPosterUrl());
        intent.putExtra("backdrop_url_key", session.getBackdropUrl());
        intent.putExtra("title_key", session.getTitle());
        intent.putExtra("file_key", session.getFile());
        intent.putExtra("resolution_key", session.getResolution());
        intent.putExtra("host_key", session.getHost());
        intent.putExtra("port_key", session.getPort());
        intent.putExtra("season_id", session.getSeasonId());
        intent.putExtra("episode_id", session.getEpisodeId());
        intent.putExtra("idTVshow", session.getTvShowId());
        intent.putExtra("playmode", session.getPlayMode());
        intent.putExtra("serverName", session.getServerName());
        intent.putExtra("mkuversion", session.getMkuVersion());
        intent.putExtra("idMovie_key", session.getMovieId());
        activity.startActivity(intent);
    }

    /**
     * Shows the bar and, only when the content's bottom padding is 0, animates the padding up to
     * the bar height over 500 ms, so repeated status messages don't replay the animation.
     */
    private void showPlaytoBar() {
        playtoLayout.setVisibility(View.VISIBLE);
        int bottomPadding = contentLayout.getPaddingBottom();
        if (bottomPadding == 0) {
            final int playtoHeight = activity.getResources().getDimensionPixelSize(
                    R.dimen.playto_mimi_h);
            Logger.info("MeidaController :playtoHeight " + playtoHeight);
            ValueAnimator animator = ValueAnimator.ofInt(1, 100);
            Logger.info("playState:show bottomPadding" + bottomPadding);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private IntEvaluator evaluator = new IntEvaluator();

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // ofInt(1, 100) divided by 100 gives a fraction of 0.01..1, and IntEvaluator
                    // returns 0 + fraction * height as an int. With height 120, value 50 gives 60.
                    float fraction = ((Integer) animation.getAnimatedValue()) / (100.0f);
                    final int animvalue = evaluator.evaluate(fraction, 0, playtoHeight);
                    Logger.info("MeidaController :onAnimationUpdate " + animvalue
                            + "isScrollBottom" + scrollAtBottom);
                    contentLayout.setPadding(0, 0, 0, animvalue);
                    // While at the bottom, each frame scrolls down by the current padding so the
                    // end of the content stays above the bar.
                    if (scrollAtBottom) {
                        scrollView.scrollBy(0, animvalue);
                    }
                }
            });
            animator.setDuration(500).start();
        }
        Logger.info("playState1:show");
    }

    /**
     * Posted 3.5 seconds after playback stops or the bar is closed; it refreshes the history
     * strip.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            reloadHistory();
        }
    };

    /**
     * Fetches history records 0..10 with a freshly obtained manager and redraws the strip through
     * showHistory, or hides the strip when none come back. It leaves loadedIds and the rows
     * untouched.
     */
    private void reloadHistory() {
        Logger.info("MeidaController getHistoryData");
        historyLoader = ManagerProvider.getMediaManager(activity.getApplicationContext(), this);
        historyLoader.onPlayInfo(new Callback<HistoryResponse>() {
            @Override
            public void run() {
                if (result != null && result.items != null && result.items.size() > 0) {
                    tvItemLayout.setVisibility(View.VISIBLE);
                    showHistory(result.items, result.end, result.total, result.start,
                            result.items.size());
                } else {
                    tvItemLayout.setVisibility(View.GONE);
                }
            }
        }, 0, 10);
    }

    /**
     * Runs only while the bar isn't GONE, so repeated stops are ignored. The padding animates from
     * the bar height back to 0 only when it is non-zero, and then the title and poster reset to
     * their defaults.
     */
    public void hidePlaytoBar() {
        if (playtoLayout.getVisibility() != View.GONE) {
            playtoLayout.setVisibility(View.GONE);
            final int playtoHeight = activity.getResources().getDimensionPixelSize(
                    R.dimen.playto_mimi_h);
            Logger.info("MeidaController :playtoHeight " + playtoHeight);
            int bottomPadding = contentLayout.getPaddingBottom();
            if (bottomPadding != 0) {
                ValueAnimator animator = ValueAnimator.ofInt(1, 100);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private IntEvaluator evaluator = new IntEvaluator();

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        float fraction = ((Integer) animation.getAnimatedValue()) / (100.0f);
                        // The same evaluator runs in reverse: with height 120, value 50 gives 60
                        // and value 100 gives 0.
                        final int animvalue = evaluator.evaluate(fraction, playtoHeight, 0);
                        Logger.info("MeidaController :onAnimationUpdate " + animvalue);
                        contentLayout.setPadding(0, 0, 0, animvalue);
                    }
                });
                animator.setDuration(500).start();
            }

            playtoTitle.setText(null);
            playtoPoster.setImageBitmap(BitmapUtils.decodeResource(
                    activity.getApplicationContext(), R.drawable.default_mini_playto));
            Logger.info("playState1:hide");
        }
    }
}
