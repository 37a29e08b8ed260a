/*
 * Lists all cloud movies through the paging base class and adds a filter and sort head. Filter
 * choices load once in the background and fill the head; any change of filter or sort reloads from
 * the first page. Each page request reads the head's filter bundle and sort values at the moment
 * it runs, so the query matches what the head shows when that page loads.
 */
package renterix.me.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import network.api.client.remote.ApiHelper;
import renterix.me.api.bean.BaseDataBean;
import renterix.me.api.bean.CloudFilter;
import renterix.me.api.bean.CloudFilterResult;
import renterix.me.api.bean.CloudMovieDataDetail;
import renterix.me.phone.R;
import renterix.me.view.FilterHeadView;
import timber.log.Timber;

/**
 * All cloud movies with the filter and sort head (FilterMoviesActivity, type 1): the head's
 * filter bundle (countryGroups, genre, decades, formats) and sort code (1, 3, 4, 6; sortType 1
 * descending) go to the cloud as they are.
 */
public class CloudAllMoviesController extends CloudListController implements FilterHeadView.FilterListener {
    private FilterHeadView headView;

    public CloudAllMoviesController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(activity.getString(R.string.cloud_all_movies_title));
        headView = findViewById(R.id.filter_head);
        headView.setAdapters();
        headView.setOnNotifyDataBySortListener(this);
        headView.setShowViewMode(true);
        // These two buttons only switch which panel of the head is visible; they do not reload the
        // list.
        findViewById(R.id.filter_show_filter).setOnClickListener(v -> headView.setShowViewMode(true));
        findViewById(R.id.filter_show_sort).setOnClickListener(v -> headView.setShowViewMode(false));
        // Filters and the first page load in parallel; the list does not wait for the filter
        // choices.
        loadFilters();
        reload();
    }

    private void loadFilters() {
        new Thread(() -> {
            try {
                BaseDataBean<CloudFilterResult> result = ApiHelper.getInstance().getApi().getFilters();
                // A non-zero cscode or missing data leaves the head without choices and logs
                // nothing; only an IOException is logged.
                if (result.cscode == 0 && result.data != null) {
                    activity.runOnUiThread(() -> showFilters(result.data));
                }
            } catch (IOException e) {
                Timber.e("filters %s", e.getMessage());
            }
        }).start();
    }

    private void showFilters(CloudFilterResult filters) {
        headView.setFilterCountrys(withAll(activity, filters.country_groups));
        headView.setFilterGeners(withAll(activity, filters.genres));
        headView.setFilterYears(withAll(activity, filters.decades));
        headView.setFilterFormats(withAll(activity, filters.formats));
    }

    /** The first choice of every row clears that filter. */
    static List<CloudFilter> withAll(Context context, List<CloudFilter> values) {
        List<CloudFilter> list = new ArrayList<>();
        list.add(new CloudFilter(context.getString(R.string.filter_all), ""));
        if (values != null) {
            list.addAll(values);
        }
        return list;
    }

    @Override
    public void onFilterChanged(Bundle filter, Bundle filterName) {
        reload();
    }

    @Override
    public void onSortChanged(int sort, int sortType) {
        reload();
    }

    @Override
    protected BaseDataBean<CloudMovieDataDetail> loadPage(int start, int len) throws IOException {
        HashMap<String, String> query = new HashMap<>();
        Bundle filter = headView.getFilter();
        for (String key : new String[]{"countryGroups", "genre", "decades", "formats"}) {
            // A key missing from the bundle puts null into the query.
            query.put(key, filter.getString(key));
        }
        query.put("sort", String.valueOf(headView.getSort()));
        // Sort and order go as decimal strings, for example sort 3 with sortType 1 gives "3" and
        // "1".
        query.put("order", String.valueOf(headView.getSortType()));
        return ApiHelper.getInstance().getApi().getMovies(query, start, len);
    }
}
