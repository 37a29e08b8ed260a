/*
 * Lists the cloud's movies on a CloudListController screen. initView lets the base class set up
 * its views, sets the title and calls reload. loadPage fetches one page from the cloud API,
 * starting at offset start and len items long.
 */
package renterix.me.controller;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.util.HashMap;

import network.api.client.remote.ApiHelper;
import renterix.me.api.bean.BaseDataBean;
import renterix.me.api.bean.CloudMovieDataDetail;
import renterix.me.phone.R;

/**
 * The cloud's movies, newest first (MoviesActivity, type 1).
 */
public class CloudMoviesListController extends CloudListController {

    public CloudMoviesListController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(activity.getString(R.string.cloud_movies_title));
        reload();
    }

    @Override
    protected BaseDataBean<CloudMovieDataDetail> loadPage(int start, int len) throws IOException {
        HashMap<String, String> query = new HashMap<>();
        // The same sort and order values go with every page, so all pages of one listing ask for
        // the same ordering.
        query.put("sort", "1");
        query.put("order", "1");
        return ApiHelper.getInstance().getApi().getMovies(query, start, len);
    }
}
