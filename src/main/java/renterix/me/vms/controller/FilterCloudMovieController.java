/*
 * Drives a filter screen of movies. bindViews sets up the back button, four filter rows and a
 * three-column grid, and must run before loadData, whose callbacks use those views. loadData
 * requests the filter conditions and the movie list. Each filter click stores or holds the chosen
 * value and reloads the list. The cloud and box variants differ in the loader calls, the grid
 * adapter and the detail screen opened on a click.
 */
package renterix.me.vms.controller;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;
import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.response.CloudMovieListResponse;
import jsonrpc.api.response.MovieListResponse;

import org.selvevel.box.phone.R;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.FilterCallback;
import renterix.me.vms.lib.api.MovieCallback;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.AbstractRecycleAdapter;
import renterix.me.vms.ui.adapter.FilterAdapter;
import renterix.me.vms.ui.adapter.FilterMovieAdapter;
import renterix.me.vms.ui.adapter.MovieGridAdapter2;
import renterix.me.vms.ui.fragment.CloudMovieDetailFragment;
import renterix.me.vms.ui.fragment.MovieLibraryDetailFragment;
import renterix.me.vms.ui.view.FilterHeadView;
import renterix.me.vms.utils.FilterPreferences;
import renterix.me.vms.utils.MovieFilterArgs;

/**
 * All movies filtered by country, genre and year: of the cloud catalogue (comefrom 1, from the
 * cloud home) or of the box library (comefrom 0, from the box home). The chosen filters are kept
 * in FilterPreferences under the keys MovieFilterArgs reads.
 */
public class FilterCloudMovieController extends AbstractController implements
        FilterMovieAdapter.ItemActionListener, MovieGridAdapter2.MovieItemListener {
    /**
     * Number of movies requested per load; every request starts at offset 0, so only the first
     * page is fetched.
     */
    private static final int PAGE = 60;
    private final boolean cloud;
    /**
     * Read once, when the controller is made. It is added to every stored filter key and passed to
     * the box-library requests.
     */
    private final int libraryId = VMSApp.getInstance().getLibraryId();
    private final FilterCallback filterLoader;
    private final MovieCallback movieLoader;
    private FilterHeadView headView;
    private View emptyView;
    private AbstractRecycleAdapter movieAdapter;
    /**
     * The format choice lives only in this field, not in FilterPreferences, so it is null again
     * for each new controller until a format is clicked.
     */
    private String format;

    public FilterCloudMovieController(FragmentActivity activity, Handler handler, int comefrom) {
        super(activity, handler);
        // Any comefrom other than 1 gives the box-library variant.
        cloud = comefrom == 1;
        filterLoader = ManagerProvider.getFilterManager(activity.getApplicationContext(), this);
        movieLoader = ManagerProvider.getCoreManager(activity.getApplicationContext(), this);
    }

    public void bindViews(View root) {
        root.findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        headView = (FilterHeadView) root.findViewById(R.id.filter_head);
        emptyView = root.findViewById(R.id.filter_empty);
        // The null key marks the format row, whose choice goes to the format field instead of to
        // the preferences.
        headView.setAdapters(filterAdapter("movie_classify_zone_key"), filterAdapter("movie_classify_type_key"),
                filterAdapter("movie_classify_year_key"), filterAdapter(null));
        RecyclerView grid = (RecyclerView) root.findViewById(R.id.id_filter_recyclerview);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        // Each adapter reports clicks through its own listener interface; both are implemented
        // below.
        movieAdapter = cloud ? new FilterMovieAdapter(activity, this)
                : new MovieGridAdapter2(activity, this, true, false, false, false);
        grid.setAdapter(movieAdapter);
    }

    /** A row of filter values; a click keeps the value under key + library id (the format in this screen) and reloads. */
    private FilterAdapter filterAdapter(final String key) {
        // A one-element array lets the listener, which is created inside the constructor call,
        // reach its adapter later when a click arrives.
        final FilterAdapter[] adapter = new FilterAdapter[1];
        adapter[0] = new FilterAdapter(activity, new FilterAdapter.FilterItemListener() {
            @Override
            public void onItemFocus(ViewGroup parent, Boolean hasFocus, int position) {
            }

            @Override
            public void onItemClick(ViewGroup parent, int position, FilterAdapter.FilterHolder holder) {
                adapter[0].setSelectedPosition(position);
                SelveVelMode.FilterItems item = (SelveVelMode.FilterItems) adapter[0].getItems().get(position);
                // Stored per library: with key movie_classify_zone_key and library id 3, the value
                // goes under movie_classify_zone_key3.
                if (key != null) FilterPreferences.putString(key + libraryId, item.value);
                else format = item.value;
                // The reload rebuilds its arguments from the stored keys, so the new choice takes
                // effect at once.
                loadMovies();
            }
        }) {
            /** The conditions arrive: the kept value shows selected. */
            @Override
            public void setItems(List items, boolean notifyChange) {
                super.setItems(items, notifyChange);
                // When no value is kept yet, kept is null and no row is selected. If several items
                // share the kept value, the last one stays selected.
                String kept = key == null ? format : FilterPreferences.getString(key + libraryId, null);
                for (int i = 0; i < items.size(); i++) {
                    if (((SelveVelMode.FilterItems) items.get(i)).value.equals(kept)) setSelectedPosition(i);
                }
            }
        };
        return adapter[0];
    }

    public void loadData() {
        Callback<SelveVelMode.FilterClouds> conditions = new Callback<SelveVelMode.FilterClouds>() {
            @Override
            public void run() {
                // A null result leaves the header rows as they were.
                if (result != null) {
                    headView.setFilterCountrys(result.countries);
                    headView.setFilterGeners(result.genres);
                    headView.setFilterYears(result.years);
                    headView.setFilterFormats(result.formats);
                }
            }
        };
        if (cloud) {
            // The cloud variant asks for all conditions; the box variant asks for those of
            // libraryId.
            filterLoader.onFilterClouds(conditions);
        } else {
            filterLoader.onFilterCloudsFor(conditions, libraryId);
        }
        // The movie request is issued right away, without waiting for the conditions callback.
        loadMovies();
    }

    private void loadMovies() {
        // format is added by hand because it is not kept in FilterPreferences.
        android.os.Bundle args = new MovieFilterArgs().buildFilterArgs();
        args.putString("format.key", format);
        if (cloud) {
            movieLoader.onStreamInfo(new Callback<CloudMovieListResponse>() {
                @Override
                public void run() {
                    showMovies(result == null ? null : result.items);
                }
            }, 0, PAGE, args);
        } else {
            // Sort and order come from the built arguments; Bundle.getInt gives 0 when a key is
            // absent.
            movieLoader.onDownloadStarted(new Callback<MovieListResponse>() {
                @Override
                public void run() {
                    showMovies(result == null ? null : result.items);
                }
            }, libraryId, args.getInt("sort.key"), args.getInt("orderby.key"), 0, PAGE, args, false, false, false);
        }
    }

    private void showMovies(List items) {
        movieAdapter.setItems(items, true);
        // The adapter receives even a null list; the empty view shows for a null or empty list.
        emptyView.setVisibility(items == null || items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(ViewGroup parent, int position, FilterMovieAdapter.MovieViewHolder holder) {
        // Assumes the grid holds CloudMovieDetail items, as it does in the cloud variant.
        VideoModel.CloudMovieDetail movie = (VideoModel.CloudMovieDetail) movieAdapter.getItems().get(position);
        Intent intent = new Intent(activity, FragmentManagerActivity.class);
        intent.putExtra("fragment_name", CloudMovieDetailFragment.class.getName());
        // The detail fragment receives these values as Cloud.* extras and does not need to fetch
        // them first.
        intent.putExtra("Cloud.id", movie.id);
        intent.putExtra("Cloud.title", movie.title);
        intent.putExtra("Cloud.year", movie.info.year);
        intent.putExtra("Cloud.rating", movie.info.rating);
        intent.putExtra("Cloud.summary", movie.info.summary);
        intent.putExtra("Cloud.poster_path", movie.info.posterPath);
        activity.startActivity(intent);
    }

    @Override
    public void onItemClick(ViewGroup parent, int position, MovieGridAdapter2.MovieHolder holder) {
        // Assumes the grid holds MovieDetail items, as it does in the box variant.
        VideoModel.MovieDetail movie = (VideoModel.MovieDetail) movieAdapter.getItems().get(position);
        Intent intent = new Intent(activity, FragmentManagerActivity.class);
        intent.putExtra("fragment_name", MovieLibraryDetailFragment.class.getName());
        intent.putExtra("thumbnail", movie.thumbnail);
        intent.putExtra("ext.file", movie.file);
        intent.putExtra("ext.idFile", movie.idFile);
        intent.putExtra("backdrop", movie.backdrop);
        activity.startActivity(intent);
    }

    /**
     * Focus changes need no handling on this screen.
     */
    @Override
    public void onItemFocus(ViewGroup parent, Boolean focus, int position) {
    }

    @Override
    public void onFocusChanged(ViewGroup parent, Boolean focused, int position) {
    }

    /**
     * Passes null to both loaders' onSessionChanged when the screen goes away.
     */
    public void release() {
        filterLoader.onSessionChanged(null);
        movieLoader.onSessionChanged(null);
    }

    @Override
    public void handleError(Exception exception, String requestType) {
        // Every failed request shows the same toast, whatever the requestType.
        showToast(R.string.prompt_getinfo_fail);
    }
}
