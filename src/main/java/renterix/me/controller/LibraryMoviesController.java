/*
 * Lists the movies of one library on the current box. LocalListController handles paging, the grid
 * and the filter head. This class only names the library in each page request and opens a search
 * scoped to that library.
 */
package renterix.me.controller;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import network.api.client.remote.ApiHelper;
import renterix.me.api.bean.local.MoviesResult;
import renterix.me.phone.R;

/** The movies of one library of the current box, filtered and sorted by the head (FilterMoviesActivity, type 3). */
public class LibraryMoviesController extends LocalListController {
    private final int libraryId;

    public LibraryMoviesController(FragmentActivity activity, int libraryId) {
        super(activity);
        this.libraryId = libraryId;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.library_movies);
        findViewById(R.id.movies_search).setOnClickListener(v -> SearchController.openLocal(activity, libraryId));
    }

    @Override
    protected MoviesResult loadPage(String host, int start, int len) throws IOException {
        Map<String, Object> params = new HashMap<>();
        // The library id goes into the map before withHead, which adds the head's filters and sort
        // to the same map.
        params.put("libraryid", libraryId);
        return ApiHelper.getInstance().getApi().getLocalMovies(host, "VideoLibrary.GetMovies", withHead(params), start, len);
    }
}
