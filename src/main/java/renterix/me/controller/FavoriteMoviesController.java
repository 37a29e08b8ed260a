package renterix.me.controller;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.util.HashMap;

import network.api.client.remote.ApiHelper;
import renterix.me.api.bean.local.MoviesResult;
import renterix.me.phone.R;

/**
 * The movies marked favorite on the current box (MoviesActivity, types 2, 5, 6 and 7); they load
 * again when the screen comes back, as a detail may have changed a mark.
 */
public class FavoriteMoviesController extends LocalListController {
    private boolean shown;

    public FavoriteMoviesController(FragmentActivity activity, int showType) {
        super(activity);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.local_favorites);
    }

    @Override
    public void onResume() {
        if (shown) {
            reload();
        }
        shown = true;
    }

    @Override
    protected MoviesResult loadPage(String host, int start, int len) throws IOException {
        return ApiHelper.getInstance().getApi().getLocalMovies(host, "VideoLibrary.GetFavoritesMovies", new HashMap<>(), start, len);
    }
}
