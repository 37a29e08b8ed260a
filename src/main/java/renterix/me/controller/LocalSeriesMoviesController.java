/*
 * Shows the movies of one set. The set title from the intent becomes the heading, and each page
 * request asks the box's "VideoLibrary.GetMovies" for movies filtered by the set id, within the
 * paging window LocalListController hands in.
 */
package renterix.me.controller;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import network.api.client.remote.ApiHelper;
import renterix.me.api.bean.local.MoviesResult;
import renterix.me.phone.R;

/**
 * The movies of one series (set) on the current box (SeriesMoviesActivity, type 2): extras "ext.id"
 * (the set's id) and "ext.name" (its title).
 */
public class LocalSeriesMoviesController extends LocalListController {

    public LocalSeriesMoviesController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        // After the base setup, the heading is replaced by the set's title from "ext.name".
        super.initView();
        ((TextView) findViewById(R.id.movies_title)).setText(activity.getIntent().getStringExtra("ext.name"));
    }

    @Override
    protected MoviesResult loadPage(String host, int start, int len) throws IOException {
        Map<String, Object> params = new HashMap<>();
        // Without an "ext.id" extra the collection filter is 0.
        params.put("collection", activity.getIntent().getIntExtra("ext.id", 0));
        return ApiHelper.getInstance().getApi().getLocalMovies(host, "VideoLibrary.GetMovies", params, start, len);
    }
}
