/*
 * Lists the box's TV shows by asking "VideoLibrary.GetTVShows" for each page window with an empty
 * parameter map, and titles the list. Paging and taps are inherited from LocalListController
 * unchanged.
 */
package renterix.me.controller;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.util.HashMap;

import network.api.client.remote.ApiHelper;
import renterix.me.api.bean.local.MoviesResult;
import renterix.me.phone.R;

/** The TV shows on the current box (MoviesActivity, type 4); a tapped show opens its details. */
public class LocalTvController extends LocalListController {

    public LocalTvController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.local_tv_shows);
    }

    @Override
    protected MoviesResult loadPage(String host, int start, int len) throws IOException {
        return ApiHelper.getInstance().getApi().getLocalMovies(host, "VideoLibrary.GetTVShows", new HashMap<>(), start, len);
    }
}
