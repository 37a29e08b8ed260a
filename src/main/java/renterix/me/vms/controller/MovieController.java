/*
 * Drives a paged movie grid screen. setup reads display flags from the url query, initViews wires
 * the swipe refresh, title bar and grid, and loadMovies asks the core manager for one page, first
 * resolving a default library through the storage manager when no library id is stored. Each page
 * result lands in moviesCallback, which appends items, keeps a trailing null entry that stands for
 * the footer, and decides whether more pages remain; errors arrive through handleError. The
 * inherited isLoading and refreshPending flags and the local refreshQueued flag keep one request
 * in flight and let a refresh issued mid-load restart once that load returns. setup must run
 * before initViews, because the adapter and title are created there.
 */
package renterix.me.vms.controller;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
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

import jsonrpc.api.call.model.SelveVelMode;
import jsonrpc.api.call.model.VideoModel;

import org.selvevel.box.phone.R;
import org.selvevel.libvdmlog.VDMLog;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.MovieCallback;
import renterix.me.vms.lib.api.TorrentCallback;
import renterix.me.vms.lib.manager.ManagerCallback;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.BaseVideoAdapter;
import renterix.me.vms.ui.adapter.MovieAdapter;
import renterix.me.vms.ui.fragment.MovieCollectionFragment;
import renterix.me.vms.ui.fragment.MovieLibraryDetailFragment;
import renterix.me.vms.utils.PreferenceUtil;

/**
 * Acts as the manager callback for both loaders, and as the refresh listener and item click
 * listener of the grid it controls.
 */
public class MovieController extends GridPageController implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Created in setup and set on the grid in initViews. Its item list may end with a null
     * placeholder while a footer is shown.
     */
    private MovieAdapter adapter;
    private GridView gridView2;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Both loaders receive this controller as their callback in the constructor; releaseListeners
     * detaches it and onResume attaches it again.
     */
    private MovieCallback movieLoader;
    private TorrentCallback libraryLoader;

    /**
     * Passed unchanged to every onSearchStarted call; nothing in this controller changes it.
     */
    private boolean ascending = true;
    /**
     * Set when onRefresh arrives while a load is running; moviesCallback then discards that result
     * and starts a fresh load.
     */
    private boolean refreshQueued;

    /**
     * Kept from setup and sent with every search request. Its query string also chooses the
     * adapter flags.
     */
    private String url;
    private String title;

    public MovieController(FragmentActivity activity, Handler handler) {
        super(activity, handler);
        movieLoader = ManagerProvider.getCoreManager(activity.getApplicationContext(), this);
        libraryLoader = ManagerProvider.getStorageManager(activity.getApplicationContext(), this);
    }

    public void onShow() {

    }

    public void setup(String url, String title) {
        this.url = url;
        this.title = title;
        // Each flag starts true and only a matching query value turns it off. For example,
        // "?view=3d&menu=1" builds the adapter with is3d false, ise_btface true and ismenu false.
        boolean is3d = true;
        boolean ise_btface = true;
        boolean ismenu = true;
        Uri uri = Uri.parse(url);
        String uhdtv = uri.getQueryParameter("uhdtv");
        String view = uri.getQueryParameter("view");
        String menu = uri.getQueryParameter("menu");

        if ("3d".equals(view)) {
            is3d = false;
        }

        if ("1".equals(uhdtv)) {
            ise_btface = false;
        }
        if ("1".equals(menu)) {
            ismenu = false;
        }
        // Replaces any earlier adapter, so calling setup after initViews would leave the grid
        // bound to the old one.
        adapter = new MovieAdapter(activity, is3d, ise_btface, ismenu);
    }

    public void initViews(View view) {
        // Swipe refresh layout
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.c_ffc40d, R.color.c_ff514d, R.color.c_00afe7);
        swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        // Kept hidden until the first result or a movie load error makes it visible.
        swipeRefresh.setVisibility(View.INVISIBLE);
        initTitleBar(view);

        gridView2 = (GridView) view.findViewById(R.id.gridview_tvshow);

        ImageLoader loader = ImageLoader.getInstance();
        // Image loading pauses during a fling but not during a slow scroll. The wrapped listener
        // from createScrollListener still receives scroll events, which is how onScrollIdle gets
        // called.
        gridView2.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(loader, false, true, createScrollListener()));
        initLoading(view);
        initPromptViews(view);

        gridView2.setOnItemClickListener(this);

        // Must come after setup, otherwise a null adapter is set.
        gridView2.setAdapter(adapter);
    }

    public void initTitleBar(View view) {
        ImageButton left = (ImageButton) view.findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detaches this controller from both loaders before the activity closes, so late
                // results are not delivered to a finished screen.
                releaseListeners();
                activity.finish();
            }
        });

        ImageButton right = (ImageButton) view.findViewById(R.id.right);
        right.setVisibility(View.INVISIBLE);
        left.setImageResource(R.drawable.goback_selector);

        TextView titleview = (TextView) view.findViewById(R.id.tv_title);
        // The title comes from setup. If setup has not run, the layout's own text stays.
        if (title != null) {
            titleview.setText(title);
        }
    }


    @Override
    public void handleError(Exception e, String tag) {
        // Checked before the tag, so a lost connection shows the network prompt whatever call
        // failed. With a network present, only the "getVmsMovies" tag is handled and other tags
        // change nothing.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showGrid();

            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setVisibility(View.GONE);
            }
            // Clearing both flags lets the next refresh or scroll start a new load instead of
            // being ignored or queued.
            isLoading = false;
            refreshQueued = false;

            showPrompt(R.string.no_net, R.string.no_net_tryagain,
                    R.drawable.icon_network_failure);
        } else if ("getVmsMovies".equals(tag)) {
            showGrid();

            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setVisibility(View.VISIBLE);
            }
            isLoading = false;
            refreshQueued = false;
            if (adapter != null) {
                // Footer state 3 is the state onScrollIdle resets to 0 without loading, so the
                // user must reach the end of the grid again to retry.
                adapter.setFooterState(3);
            }

            if (e instanceof jsonrpc.api.client.HostNotSetException) {
                showPrompt(R.string.prompt_unconnect_server, -1,
                        R.drawable.no_server);
            }
        }
    }

    Callback<jsonrpc.api.response.MovieListResponse> moviesCallback = new Callback<jsonrpc.api.response.MovieListResponse>() {
        @Override
        public void run() {
            // A refresh arrived while this request was running. The stale result is dropped and
            // the current page is requested again; refreshPending stays set, so the next result
            // clears the list.
            if (refreshQueued) {
                refreshQueued = false;
                isLoading = false;
                loadMovies(currentPage);
                return;
            }
            swipeRefresh.setVisibility(View.VISIBLE);
            swipeRefresh.setRefreshing(false);
            showGrid();

            // A refresh replaces the list instead of appending, so old items are removed only once
            // new data has arrived.
            if (refreshPending) {
                adapter.clearItems();
                refreshPending = false;
            }
            isLoading = false;

            if (result != null) {

                // The result's end index becomes the next page position and total the overall item
                // count. Both feed the end-of-data test below.
                currentPage = result.end;
                totalPages = result.total;

            }
            // Any zero, null or empty value ends handling here, without touching the adapter
            // items.
            if (result == null || totalPages == 0
                    || currentPage == 0 || result.items == null || result.items.size() == 0) {

                // Nothing loaded: scroll the footer back if items are already shown,
                // otherwise show an empty prompt.
                List<VideoModel.MovieDetail> hcTvshows = getMovieList();
                if (hcTvshows == null || hcTvshows.size() == 0) {
                    // With no items at all, the screen shows the plain empty status when no filter
                    // arguments are set and a "no data by filter" prompt otherwise.
                    promptState = 2;
                    if (arguments == null || arguments.size() == 0) {
                        showStatus(2, 6);
                    } else {

                        showPrompt(R.string.prompt_nodata_byfilter, -1, R.drawable.ic_resources_empty);
                    }

                } else {
                    int footerHeight = (int) activity.getResources().getDimension(R.dimen.foot_view_height);
                    // Items already exist, so the footer row is scrolled back out of view over one
                    // second, and a timeout toast is shown.
                    gridView2.smoothScrollBy(-footerHeight, 1000);

                    if (adapter != null) {
                        adapter.setFooterState(3);
                    }
                    showToast(R.string.prompt_toast_timeout);
                }

                return;
            }


            if (result != null && result.items != null && result.items.size() > 0) {


                hideEmptyView();

                List<VideoModel.MovieDetail> hcTvshows = getMovieList();
                if (adapter != null) {
                    if (adapter.hasFooter()
                            && hcTvshows != null
                            && hcTvshows.size() > 0) {
                        // Removes the null footer placeholder added by an earlier page before the
                        // new items are appended, so it does not end up mid-list.
                        hcTvshows.remove(hcTvshows.get(hcTvshows.size() - 1));
                    }
                }

                adapter.addItems(result.items, false);
                int pageStart = result.start;

                hcTvshows = getMovieList();

                // The end is reached when the list size equals the total, or when the page
                // returned fewer than pageSize entries. For example, start 40 and end 55 with a
                // pageSize of 20 gives 15 < 20, so no footer is added.
                if ((hcTvshows != null && hcTvshows.size() == totalPages) || currentPage - pageStart < pageSize) {
                    // We have loaded all the items of this service.
                    hasMore = true;
                    adapter.setHasFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    hasMore = false;//set can load more,the scroll to footer will check this status,if it is true then no need to refresh.
                    hcTvshows = getMovieList();
                    if (hcTvshows != null) {
                        // The null entry is the footer slot; onItemClick ignores clicks on it and
                        // the next page removes it.
                        hcTvshows.add(null);
                    }
                    adapter.setHasFooter(true);
                    adapter.notifyDataSetChanged();
                }

                // The layout animation plays only for a page that starts at index 0, not for
                // appended pages.
                if (pageStart == 0) {
                    gridView2.scheduleLayoutAnimation();
                }
            }

        }
    };

    public void loadMovies(final int page) {
        // Drops a call while a request is running; onRefresh queues instead of calling here in
        // that case.
        if (isLoading) {
            return;
        }
        isLoading = true;
        int libraryId = VMSApp.getInstance().getLibraryId();
        Logger.info("MovieController   getMovies " + libraryId);
        VDMLog.write(1, "MovieController   getMovies " + libraryId);

        // Zero or negative means no library is stored. The storage manager's library list is
        // fetched first, and the search runs from its callback.
        if (libraryId <= 0) {
            // No library selected yet: fetch the libraries first
            libraryLoader.onLibraries(new Callback<List<SelveVelMode.MediaLibrary>>() {
                @Override
                public void run() {
                    if (result != null && result.size() > 0) {
                        // remember the first library whose flag is set
                        for (SelveVelMode.MediaLibrary library : result) {
                            // Only the first library with isDefault set is stored, in the app and
                            // under the "libraryid" preference. If none has it, the search below
                            // still runs with the old id.
                            if (library.isDefault) {
                                VMSApp.getInstance().setLibraryId(library.libraryId);
                                PreferenceUtil.putInt("libraryid", library.libraryId);
                                break;
                            }
                        }
                    }
                    int id = VMSApp.getInstance().getLibraryId();
                    Logger.info("MeidaController  getVmsLibrariesForCloud " + id);
                    movieLoader.onSearchStarted(moviesCallback, id, page, pageSize, url, ascending);
                }
            });
        } else {
            movieLoader.onSearchStarted(moviesCallback, libraryId, page, pageSize, url, ascending);
        }

    }

    /**
     * Returns the adapter's own list, so callers that add or remove entries change what the grid
     * shows.
     */
    public List<VideoModel.MovieDetail> getMovieList() {
        return adapter != null ? adapter.getItems() : null;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();

        if (movieLoader != null) {
            // Reattaches this controller, since releaseListeners may have set both loaders'
            // callbacks to null.
            movieLoader.onSessionChanged(this);
        }
        if (libraryLoader != null) {
            libraryLoader.onSessionChanged(this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onHide() {

    }

    public void onRelease() {

    }

    @Override
    void onPageChanged(int page) {

    }

    @Override
    void onScrollIdle(AbsListView view) {
        // Acts only when the last row, which is the footer row while a footer is shown, is visible
        // after scrolling stops.
        if (view.getLastVisiblePosition() == view.getCount() - 1) {

            if (adapter.getFooterView() != null && adapter.getFooterView().getStatus() != 1) {// footer is not already loading
                if (!hasMore && !isLoading) {
                    // Status 3, set after an error or empty page, is only reset to 0 here. A later
                    // scroll-idle at the end then sets status 1 and loads the next page.
                    if (adapter.getFooterView().getStatus() == 3) {

                        if (adapter != null) {
                            adapter.setFooterState(0);
                        }


                    } else {

                        if (adapter != null) {
                            adapter.setFooterState(1);
                        }
                        // Loads from currentPage, which moviesCallback set to the previous
                        // result's end index.
                        loadMovies(currentPage);
                    }

                }


            }


        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (adapter != null) {
            List<VideoModel.MovieDetail> movies = adapter.getItems();


            if (movies == null) {
                return;
            }

            // When a footer is shown, the last position is the null placeholder and is not opened.
            if (!adapter.hasFooter() || position != movies.size() - 1) {//if hasfooter , the footer should disable click

                VideoModel.MovieDetail info = movies.get(position);
                openMovieDetail(info, view);
            }
        }
    }


    @SuppressLint("NewApi")
    private void openMovieDetail(VideoModel.MovieDetail info, View view) {

        ImageView imageview = null;
        if (view != null) {
            Object tag = view.getTag();
            if (tag != null) {
                if (tag instanceof BaseVideoAdapter.ItemViewHolder) {
                    BaseVideoAdapter.ItemViewHolder holder = (BaseVideoAdapter.ItemViewHolder) tag;
                    // The poster image is the shared element for the detail transition; without a
                    // matching view holder, imageview stays null.
                    imageview = holder.poster;

                    // transition names exist only on API 21+
                    if (Build.VERSION.SDK_INT >= 21) {
                        imageview.setTransitionName(activity.getResources().getString(R.string.detailPostertransitionName));
                    }
                }
            }
        }

        ImageLoader loader = ImageLoader.getInstance();
        // Image loading is paused before the new screen opens. Nothing in this controller resumes
        // it.
        loader.pause();

        if (info != null) {

            // Collections open the collection fragment with request code 100 and no transition.
            // Other movies open the detail fragment through startWithTransition.
            if (info.isCollection != null && info.isCollection) {// movie set
                Intent intent = new Intent(activity, FragmentManagerActivity.class);
                intent.putExtra("fragment_name", MovieCollectionFragment.class.getName());
                intent.putExtra("idset", info.collectionId);
                intent.putExtra("set_name", info.title);
                intent.putExtra("libraryId", VMSApp.getInstance().getLibraryId());

                activity.startActivityForResult(intent, 100);

            } else {
                String file = info.file;
                Intent intent = new Intent(activity, FragmentManagerActivity.class);
                intent.putExtra("fragment_name", MovieLibraryDetailFragment.class.getName());
                intent.putExtra("thumbnail", info.thumbnail);
                intent.putExtra("backdrop", info.backdrop);
                intent.putExtra("ext.file", file);
                intent.putExtra("ext.idFile", info.idFile);

                startWithTransition(intent, imageview);
            }

        }
    }

    @SuppressLint("NewApi")
    private void startWithTransition(Intent intent, View view) {

        // From API 21 the poster animates into the detail screen under the shared transition name.
        // On API 19 and 20 the screen opens plainly, and below 19 no activity is started.
        if (Build.VERSION.SDK_INT >= 21) {
            ActivityOptions options =
                    ActivityOptions.makeSceneTransitionAnimation(activity, view, activity.getResources().getString(R.string.detailPostertransitionName));

            activity.startActivityForResult(intent, 100, options.toBundle());
        } else if (Build.VERSION.SDK_INT >= 19) {

            activity.startActivityForResult(intent, 100);
        }


    }

    @Override
    public void onRefresh() {
        // The counters are reset and refreshPending is set first, so a queued refresh also reloads
        // from the reset position and clears the list when its result arrives.
        resetCounters();
        refreshPending = true;
        if (isLoading) {
            refreshQueued = true;
            return;
        }
        loadMovies(currentPage);
    }

    /**
     * Passing null detaches this controller; onResume attaches it again.
     */
    public void releaseListeners() {
        if (movieLoader != null) {
            movieLoader.onSessionChanged(null);
        }
        if (libraryLoader != null) {
            libraryLoader.onSessionChanged((ManagerCallback) null);
        }
    }


}
