/*
 * Shows the detail screen of one cloud TV episode: the text fields and images come from strings
 * stored by setDetail, and the cast list is fetched from the server loader. The calls must run in
 * order. initAdapter creates episodeAdapter before bindViews attaches it to the horizontal
 * recycler, and setDetail must run before populateViews, which fills the views and requests the
 * cast. The cast reply arrives in episodeCallback, which shows or hides the cast heading. onResume
 * re-registers this controller with the loader, and the back button unregisters it before closing
 * the activity.
 */
package renterix.me.vms.controller;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jsonrpc.api.call.model.VideoModel;

import org.selvevel.box.phone.R;

import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.TvShowCallback;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.adapter.CastAdapter;

/**
 *  cloud 电影网剧剧集剧情介绍      CloudTvshowEpisodeDetailController
 */

public class CloudTvshowEpisodeDetailController extends BaseDetailController implements View.OnClickListener, CastAdapter.ItemActionListener{

    private String tvShowId;
    private String episodeTitle;
    private String summary;
    private String backdropUrl;
    private String seasonNumber;
    private String thumbnailUrl;  //使用的图
    private String vmdbTvId;
    private TvShowCallback episodeLoader;
    private String genres;
    private String countries;
    private String episodeIndex;
    private CastAdapter episodeAdapter;
    private TextView castTitleView;

    /**
     * Handles the cast reply for the episode. A null result changes nothing, so the heading stays
     * hidden as bindViews left it. A missing or empty cast list hides the heading; otherwise the
     * heading is shown and the adapter receives the cast.
     */
    Callback<VideoModel.CloudTvshowEpisodeDetail> episodeCallback = new Callback<VideoModel.CloudTvshowEpisodeDetail>() {
        @Override
        public void run() {
            if (result != null) {
                if (result.cast != null && result.cast.size() > 0) {
                    castTitleView.setVisibility(View.VISIBLE);
                    episodeAdapter.setItems(result.cast, true);
                } else
                    castTitleView.setVisibility(View.GONE);
            }
        }
    };

    public CloudTvshowEpisodeDetailController(FragmentActivity activity, Handler handler) {
        super(activity, handler);
        // The loader is bound to this controller as its session, so replies and errors come back
        // through its callbacks and handleError.
        episodeLoader = ManagerProvider.getServerManager(activity.getApplicationContext(), this);
    }

    public void setDetail(String tvshowId, String title, String summary, String backdrop, String seasonNumber, String thumbnailUrl, String vmdbTvId, String genres, String countries, String episodeIndex) {
        this.tvShowId = tvshowId;
        this.episodeTitle = title;
        this.summary = summary;
        this.backdropUrl = backdrop;
        this.seasonNumber = seasonNumber;
        this.thumbnailUrl = thumbnailUrl;
        this.vmdbTvId = vmdbTvId;
        this.genres = genres;
        this.countries = countries;
        this.episodeIndex = episodeIndex;
    }

    @Override
    @SuppressLint("NewApi")
    public void initAdapter() {
        // The enter transition waits until the cover is ready; when there is no thumbnail,
        // populateViews resumes it at once with startPostponedTransition.
        activity.postponeEnterTransition();
        episodeAdapter = new CastAdapter(activity, 1, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (episodeLoader != null)
            episodeLoader.onSessionChanged(this);
    }

    @Override
    public void bindViews(View v) {
        super.bindViews(v);
        castTitleView = (TextView) v.findViewById(R.id.id_tv_detail_cast);
        // Hidden until episodeCallback reports a non-empty cast.
        castTitleView.setVisibility(View.GONE);
        recyclerView.setHasFixedSize(true);
        recyclerView.setClipToPadding(false);
        // Every cast item gets this right-hand spacing, applied through RightSpacingDecoration.
        int rightVal = activity.getResources().getDimensionPixelSize(R.dimen.activity_media_item_right);
        recyclerView.addItemDecoration(new RightSpacingDecoration(rightVal));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // episodeAdapter is null here unless initAdapter ran first.
        recyclerView.setAdapter(episodeAdapter);
        backButton.setOnClickListener(this);
    }

    public void populateViews() {
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            setCover(thumbnailUrl);
        } else {
            Logger.info("CloudTVShowEpsiodeDetailController   mthumbnail  null  ");
            startPostponedTransition(coverView);
        }
        // Both the index and the title are needed; if either is empty, the title view keeps
        // whatever it already shows.
        if (!TextUtils.isEmpty(episodeTitle) && !TextUtils.isEmpty(episodeIndex)) {
            // Every "|" in the resource string is replaced by the episode index, and the result is
            // joined to the title with " : ".
            String episode = activity.getResources().getString(R.string.whichepsode).replace("|", episodeIndex);
            episodeTitleView.setText(episode + " : " +episodeTitle);
        }

        if (!TextUtils.isEmpty(summary))
            yearView.setText(summary);
        if (!TextUtils.isEmpty(seasonNumber))
            overviewView.setText(seasonNumber);
        if (!TextUtils.isEmpty(genres)) {
            // A comma-separated list is shown with two spaces per comma, e.g. "Drama,Comedy"
            // becomes "Drama  Comedy".
            String text = genres.replace(",", "  ");
            genreView.setText(text);
        }
        if (!TextUtils.isEmpty(countries)) {
            String text = countries.replace(",", "  ");
            countryText.setText(text);
        }
        if (backdropUrl != null) {
            loadPoster(backdropUrl);
        }
        // The cast request is sent on every call, and its result is delivered to episodeCallback.
        episodeLoader.onCloudEpisode(episodeCallback, vmdbTvId, tvShowId, episodeIndex);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Passing null detaches this controller from the loader so no further replies reach it. It
     * runs before the activity finishes.
     */
    public void unregisterLoader() {
        if (episodeLoader != null)
            episodeLoader.onSessionChanged(null);
    }

    /**
     * Clears the three image views so their bitmaps can be reclaimed, then asks the VM to collect
     * garbage.
     */
    @Override
    public void releaseImages() {
        if (posterBg != null)
            posterBg.setImageResource(0);
        if (posterView != null)
            posterView.setImageResource(0);
        if (coverView != null)
            coverView.setImageResource(0);
        Runtime.getRuntime().gc();
    }

    @Override
    public void handleError(Exception exception, String method) {
        // Errors from any other method name are ignored. For this one, a NetworkException shows a
        // toast and any other exception is only logged.
        if ("getCloudLibTVshowEposideForCloud".equals(method)) {
            if (exception instanceof NetworkException) {
                showToast(R.string.wifi_is_off);
            } else {
                Logger.info("CloudTVShowEpsiodeDetailController  onException  ");
            }
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, int position, CastAdapter.CastViewHolder cvh) {
    }

    @Override
    public void onItemFocus(ViewGroup parent, Boolean hasFocus, int position) {

    }

    /**
     * Gives every item, the last one included, the same right offset and no other spacing.
     */
    public class RightSpacingDecoration extends RecyclerView.ItemDecoration {

        private int rightMargin;

        public RightSpacingDecoration(int rightMargin) {
            this.rightMargin = rightMargin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = rightMargin;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled. On API 21 and above, finishAfterTransition plays the
        // return transition; on older versions the activity simply finishes.
        switch (v.getId()) {
            case R.id.left:
                unregisterLoader();
                if (Build.VERSION.SDK_INT >= 21) {
                    activity.finishAfterTransition();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        activity.finish();
                    } else{
                        activity.finish();
                    }
                }
                break;
        }
    }
}
