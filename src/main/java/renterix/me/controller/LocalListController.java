/*
 * Base of the box library screens. Subclasses supply loadPage and a title; this class runs the
 * poster grid, scroll paging and the optional filter head. reload bumps a generation counter,
 * clears the rows and loads from 0. load fetches a page on a worker thread and appends it on the
 * main thread only if no reload happened in the meantime. The scroll listener asks for the next
 * page at the bottom while fewer rows are shown than the box's total. The loading flag keeps one
 * request out at a time.
 */
package renterix.me.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jsonrpc.api.call.model.ListModel;
import network.api.client.remote.ApiHelper;
import renterix.me.activity.MovieDetailActivity;
import renterix.me.activity.TVShowDetailActivity;
import renterix.me.adapter.MoviesAdapter;
import renterix.me.api.bean.BaseDataBean;
import renterix.me.api.bean.CloudFilterResult;
import renterix.me.api.bean.local.DeviceInfo;
import renterix.me.api.bean.local.MovieDetail;
import renterix.me.api.bean.local.MoviesResult;
import renterix.me.api.utils.ServerManager;
import renterix.me.phone.R;
import renterix.me.view.FilterFileHeadView;
import timber.log.Timber;

/**
 * A screen of the current box's library loaded page by page (the next page when the list is
 * scrolled to its end): title bar, poster grid, empty state. A tapped movie opens its box details,
 * a TV show its show details. A layout with a filter head (filter_head) gets its filters and sort.
 */
public abstract class LocalListController extends ActivityController {
    /**
     * Page size asked of the box; each load asks for PAGE rows, starting at the number of rows
     * already shown.
     */
    static final int PAGE = 20;
    protected final MoviesAdapter adapter = new MoviesAdapter();
    protected TextView emptyView;
    private FilterFileHeadView headView;
    /**
     * The box's total count from the last page. It is 0 after reload, so scroll paging cannot
     * start before the first page arrives.
     */
    private int total;
    /**
     * True while a page request is out; load ignores further calls until that answer is handled.
     */
    private boolean loading;
    /**
     * Bumped by each reload, so answers to requests made before it are dropped.
     */
    private int generation;

    public LocalListController(FragmentActivity activity) {
        super(activity);
    }

    /** One page of the screen's list from the box at host; runs off the main thread. */
    protected abstract MoviesResult loadPage(String host, int start, int len) throws IOException;

    /** The current box's address, or null when no box is chosen. */
    static String host() {
        DeviceInfo box = ServerManager.getInstance().getCurrentDeviceInfo();
        return box == null ? null : box.deviceIp;
    }

    protected void setTitle(int title) {
        ((TextView) findViewById(R.id.movies_title)).setText(title);
    }

    @Override
    public void initView() {
        findViewById(R.id.movies_back).setOnClickListener(v -> onBackPressed());
        emptyView = findViewById(R.id.movies_empty);
        RecyclerView listView = findViewById(R.id.movies_list);
        listView.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter.setOnItemClickListener((a, v, position) -> onItemClick(adapter.getItem(position)));
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int shown = adapter.getData().size();
                // At the bottom with 20 of 45 shown, this calls load(20), which asks for rows 20
                // to 39; at 45 of 45 nothing more is asked. The shown > 0 check leaves the first
                // page to reload.
                if (!recyclerView.canScrollVertically(1) && shown > 0 && shown < total) {
                    load(shown);
                }
            }
        });
        headView = findViewById(R.id.filter_head);
        // Layouts without filter_head get no filters. withHead reads headView, so only screens
        // whose layout has a head may call it.
        if (headView != null) {
            initHead();
        }
        reload();
    }

    /** The head's choices are the cloud's filters (country, genre, decade, format); a change reloads the list. */
    private void initHead() {
        headView.setAdapters();
        headView.setOnNotifyDataBySortListener(new FilterFileHeadView.OnNotifyDataBySortListener() {
            @Override
            public void onSortChanged(int sort, int sortType) {
                reload();
            }

            @Override
            public void onFilterChanged(Bundle filter, Bundle filterNames) {
                reload();
            }
        });
        headView.setShowViewMode(true);
        findViewById(R.id.filter_show_filter).setOnClickListener(v -> headView.setShowViewMode(true));
        findViewById(R.id.filter_show_sort).setOnClickListener(v -> headView.setShowViewMode(false));
        // The filters come from the cloud on a worker thread. Until they arrive, the head has only
        // what setAdapters gave it, and an IOException is only logged.
        new Thread(() -> {
            try {
                BaseDataBean<CloudFilterResult> result = ApiHelper.getInstance().getApi().getFilters();
                if (result.cscode == 0 && result.data != null) {
                    activity.runOnUiThread(() -> {
                        headView.setFilterCountrys(CloudAllMoviesController.withAll(activity, result.data.country_groups));
                        headView.setFilterGenres(CloudAllMoviesController.withAll(activity, result.data.genres));
                        headView.setFilterYears(CloudAllMoviesController.withAll(activity, result.data.decades));
                        headView.setFilterFormats(CloudAllMoviesController.withAll(activity, result.data.formats));
                    });
                }
            } catch (IOException e) {
                Timber.e("filters %s", e.getMessage());
            }
        }).start();
    }

    /**
     * The box's movie call's params with the head's chosen filters and its sort: 11 time added, 13
     * popularity, 14 default (title), 16 grade; sortType 1 ascending, else descending.
     */
    protected Map<String, Object> withHead(Map<String, Object> params) {
        Bundle filter = headView.getFilter();
        // Only filters with a non-empty value are sent; an unset filter is left out of the params
        // rather than sent as an empty string.
        for (String key : new String[]{"countryGroups", "genre", "decades", "formats"}) {
            if (!TextUtils.isEmpty(filter.getString(key))) {
                params.put(key, filter.getString(key));
            }
        }
        int sort = headView.getSort();
        // Any sort other than 13, 14 or 16, including 11, maps to addtime. For example, sort 16
        // with sortType 1 gives rating ascending.
        params.put("sort", new ListModel.Sort(false, sort == 13 ? "playcount" : sort == 14 ? "title" : sort == 16 ? "rating" : "addtime",
                headView.getSortType() == 1 ? "ascending" : "descending"));
        return params;
    }

    protected void onItemClick(MovieDetail item) {
        openDetail(activity, item);
    }

    static void openDetail(FragmentActivity activity, MovieDetail movie) {
        // A type of tvshow opens the show details. Anything else, including a null type, opens the
        // movie details with show type 2.
        Intent intent = "tvshow".equals(movie.type) ? new Intent(activity, TVShowDetailActivity.class)
                : new Intent(activity, MovieDetailActivity.class).putExtra("ext.show.type", 2);
        activity.startActivity(intent.putExtra("ext.movie", movie));
    }

    /** Drops what is shown and loads the first page. */
    protected void reload() {
        // Incrementing first makes any page still in flight arrive with a stale generation, so it
        // is dropped.
        generation++;
        total = 0;
        // loading is cleared so the new first page can start even if an older request has not
        // answered yet.
        loading = false;
        adapter.setNewData(new ArrayList<>());
        emptyView.setVisibility(View.GONE);
        load(0);
    }

    private void load(final int start) {
        final String host = host();
        // A call made while a page is loading is ignored. With no box nothing loads, and the list
        // stays empty with the empty view hidden.
        if (loading || host == null) {
            return;
        }
        loading = true;
        // The generation is captured here on the main thread, where reload changes it, so the
        // check below compares it with its value at the time the page was asked for.
        final int asked = generation;
        new Thread(() -> {
            MoviesResult page = null;
            try {
                page = loadPage(host, start, PAGE);
            } catch (Exception e) {
                Timber.e("library %s", e.getMessage());
            }
            final MoviesResult result = page;
            activity.runOnUiThread(() -> {
                // A stale answer returns before clearing loading, because reload has already reset
                // that flag for its own request.
                if (asked != generation || activity.isFinishing()) {
                    return;
                }
                loading = false;
                if (result == null) {
                    showToast(R.string.util_message_connect_error);
                } else {
                    total = result.movieTotal;
                    // The page is appended to a copy of the shown rows, so a page whose movieList
                    // is null only updates total.
                    List<MovieDetail> data = new ArrayList<>(adapter.getData());
                    if (result.movieList != null) {
                        data.addAll(result.movieList);
                    }
                    adapter.setNewData(data);
                }
                // The empty view follows the rows after both success and failure, so a failed
                // first page shows it too.
                emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            });
        }).start();
    }
}
