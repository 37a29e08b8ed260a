/*
 * Shows a three-column grid of candidate pictures for one movie and returns the tapped one to the
 * caller. initView sets the fanart flag from the "ext.picture" extra, wires the grid, then calls
 * load on a worker thread. load is the overridable source; this class asks the box for the movie's
 * own pictures, and EditPosterLocalController overrides it to use the picture library. The picked
 * path goes back as the result intent's data, with result code 4 for fanart and 3 for poster.
 */
package renterix.me.controller;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.client.core.manager.ServerClientManager;
import network.api.client.remote.ApiHelper;
import renterix.me.api.bean.local.MovieDetail;
import renterix.me.api.bean.local.MoviePicInfo;
import renterix.me.api.bean.local.MoviePicInfoResult;
import renterix.me.phone.R;
import timber.log.Timber;

/**
 * The pictures the box found for a movie (EditMoviePosterActivity, type 1): extras "ext.movie" and
 * "ext.picture" ("poster" or "backdrop"). A tapped picture goes back to the edit screen as its path
 * (result 3 poster, 4 fanart).
 */
public class EditPosterOnlineController extends ActivityController {
    private final BaseQuickAdapter<MoviePicInfo, BaseViewHolder> adapter =
            new BaseQuickAdapter<MoviePicInfo, BaseViewHolder>(R.layout.item_edit_poster) {
                @Override
                protected void convert(BaseViewHolder helper, MoviePicInfo item) {
                    // Each cell shows the picture's average score next to a 200 by 300 thumbnail.
                    helper.setText(R.id.poster_item_score, String.valueOf(item.average));
                    Glide.with(mContext).load(ServerClientManager.getInstance().getImageUrlBuilder()
                            .buildImageUrl(item.imagePath, 200, 300)).into((ImageView) helper.getView(R.id.poster_item_img));
                }
            };
    /**
     * Read by load as well as by the click handler, so it has to be set before load runs.
     */
    protected boolean fanart;

    public EditPosterOnlineController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        fanart = "backdrop".equals(activity.getIntent().getStringExtra("ext.picture"));
        findViewById(R.id.poster_back).setOnClickListener(v -> onBackPressed());
        RecyclerView list = findViewById(R.id.poster_list);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter.setOnItemClickListener((a, v, position) -> {
            activity.setResult(fanart ? 4 : 3, new Intent().setData(Uri.parse(adapter.getItem(position).imagePath)));
            activity.finish();
        });
        list.setAdapter(adapter);
        final String host = LocalListController.host();
        final MovieDetail movie = activity.getIntent().getParcelableExtra("ext.movie");
        // Without a box or a movie nothing is fetched, and the grid stays empty.
        if (host == null || movie == null) {
            return;
        }
        new Thread(() -> {
            List<MoviePicInfo> pictures = null;
            try {
                pictures = load(host, movie);
            } catch (Exception e) {
                Timber.e("pictures %s", e.getMessage());
                // After a failure the grid still receives an empty list, so the empty view shows.
                showToast(R.string.util_message_connect_error);
            }
            final List<MoviePicInfo> shown = pictures == null ? new ArrayList<>() : pictures;
            activity.runOnUiThread(() -> {
                adapter.setNewData(shown);
                findViewById(R.id.poster_empty).setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }).start();
    }

    /** The candidates; runs off the main thread. */
    protected List<MoviePicInfo> load(String host, MovieDetail movie) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("idMovie", movie.idMovie);
        MoviePicInfoResult result = ApiHelper.getInstance().getApi().boxCall(host, "VideoLibrary.GetMoviePictures",
                params, MoviePicInfoResult.class);
        // Only the list for the current mode is returned; if it is null, initView shows an empty
        // list instead.
        return fanart ? result.backdropList : result.posterList;
    }
}
