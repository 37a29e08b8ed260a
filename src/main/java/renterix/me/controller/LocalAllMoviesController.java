package renterix.me.controller;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.util.HashMap;

import network.api.client.remote.ApiHelper;
import renterix.me.api.bean.local.MoviesResult;
import renterix.me.phone.R;

/** All the movies on the current box, filtered and sorted by the head (FilterMoviesActivity, type 2). */
public class LocalAllMoviesController extends LocalListController {
    /** libraryId is FilterMoviesActivity's; this list and its search cover every library. */
    public LocalAllMoviesController(FragmentActivity activity, int libraryId) {
        super(activity);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.local_all_movies);
        findViewById(R.id.movies_search).setOnClickListener(v -> SearchController.openLocal(activity, 0));
    }

    @Override
    protected MoviesResult loadPage(String host, int start, int len) throws IOException {
        return ApiHelper.getInstance().getApi().getLocalMovies(host, "VideoLibrary.GetMovies", withHead(new HashMap<>()), start, len);
    }
}
