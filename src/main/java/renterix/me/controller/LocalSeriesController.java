/*
 * Lists the box's movie sets as one page of tiles. loadPage fetches every set in a single
 * "VideoLibrary.GetMovieSets" call and maps each set onto a MovieDetail, so the list machinery of
 * LocalListController can show sets like movies. A tapped tile hands the set's id and title to the
 * series-movies screen, which then loads that set's movies.
 */
package renterix.me.controller;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import network.api.client.remote.ApiHelper;
import renterix.me.activity.SeriesMoviesActivity;
import renterix.me.api.bean.local.MovieDetail;
import renterix.me.api.bean.local.MovieSet;
import renterix.me.api.bean.local.MovieSetsResult;
import renterix.me.api.bean.local.MoviesResult;
import renterix.me.phone.R;

/**
 * The movie series (sets) on the current box with the number of their movies (MoviesActivity, type 3);
 * a tapped series opens its movies (SeriesMoviesActivity, type 2).
 */
public class LocalSeriesController extends LocalListController {

    public LocalSeriesController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.local_series);
    }

    @Override
    protected void onItemClick(MovieDetail item) {
        // The set's id travels in idMovie (filled in loadPage), so "ext.id" here is a set id,
        // which LocalSeriesMoviesController sends as its "collection" filter.
        activity.startActivity(new Intent(activity, SeriesMoviesActivity.class).putExtra("ext.show.type", 2)
                .putExtra("ext.id", item.idMovie).putExtra("ext.name", item.title));
    }

    @Override
    protected MoviesResult loadPage(String host, int start, int len) throws IOException {
        // start and len are ignored: the call has no paging, so every set comes back in one reply.
        MovieSetsResult sets = ApiHelper.getInstance().getApi().boxCall(host, "VideoLibrary.GetMovieSets",
                new HashMap<>(), MovieSetsResult.class);
        MoviesResult page = new MoviesResult();
        // The list starts empty, so a reply with no groups still yields a valid page with zero
        // items.
        page.movieList = new ArrayList<>();
        if (sets.groups != null) {
            for (MovieSet set : sets.groups) {
                MovieDetail item = new MovieDetail();
                item.idMovie = set.idGroup;
                item.title = set.title;
                item.poster = set.poster;
                item.overview = set.overview;
                // The rating slot is reused to show the set's movie count, formatted through a
                // string resource.
                item.rating = activity.getString(R.string.local_series_count, set.fileCount);
                page.movieList.add(item);
            }
        }
        // The total equals the items built, e.g. 7 sets give movieTotal 7, so the total always
        // matches what this page holds.
        page.movieTotal = page.movieList.size();
        return page;
    }
}
