/*
 * Shows a TV show's detail page and its seasons. setMovieInfo stores the values passed in,
 * initAdapter postpones the activity's enter transition and creates the season adapter, bindViews
 * lays the seasons out in a four-column grid, and fillViews fills the labels and requests the
 * seasons. The season list arrives through seasonCallback and replaces the adapter's items.
 * Choosing a season that has episodes stores it on the VMSApp instance and opens the season detail
 * screen with a shared poster transition, while releaseRequest and releaseImages detach the server
 * manager session and clear the image views.
 */
package renterix.me.vms.controller;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import org.selvevel.box.phone.R;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.TvShowCallback;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.TvshowSeasonAdapter;
import renterix.me.vms.ui.fragment.CloudSeasonDetailFragment;

public class TvShowDetailController2 extends BaseDetailController
        implements
        View.OnClickListener, TvshowSeasonAdapter.SeasonItemListener {

    private TvshowSeasonAdapter seasonAdapter;

    private String cloudId;

    private String title;
    private String year;
    private String rating;
    private String summary;
    private String posterPath;
    private String tvShowId;
    private String genres;
    private String countries;


    public TvShowDetailController2(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    /**
     * Must be called before fillViews, which reads these values and requests the seasons for
     * tvShowId.
     */
    public void setMovieInfo(String id, String title, String year, String rating, String summary, String posterPath, String tvShowId, String genres, String countries) {
        this.cloudId = id;
        this.title = title;
        this.year = year;
        this.rating = rating;
        this.summary = summary;
        this.posterPath = posterPath;
        this.tvShowId = tvShowId;
        this.genres = genres;
        this.countries = countries;
    }


    @SuppressLint("NewApi")
    @Override
    public void initAdapter() {
        // The enter transition stays postponed until startPostponedTransition is called; fillViews
        // calls it directly when there is no poster path.
        activity.postponeEnterTransition();
        this.seasonAdapter = new TvshowSeasonAdapter(activity, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-attaches this controller to the server manager after releaseRequest has set its
        // session to null.
        if (seasonRequest != null) {
            seasonRequest.onSessionChanged(this);
        }
    }

    @Override
    public void bindViews(View root) {
        super.bindViews(root);
        int fragmentMargin = activity.getResources().getDimensionPixelSize(
                R.dimen.fragment_margin_15px);
        int tvshowMargin = activity.getResources().getDimensionPixelSize(
                R.dimen.tvshow_margin_66px);

        // The fragment margin becomes each cell's right offset and the show margin its top offset,
        // over four columns that match the layout manager's span count.
        recyclerView.addItemDecoration(new SpacingItemDecoration(fragmentMargin, tvshowMargin,4));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity,4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(this.seasonAdapter);

        backButton.setOnClickListener(this);
    }

    public void fillViews() {
        if (!TextUtils.isEmpty(posterPath)) {
            setCover(posterPath);
        } else {

            Logger.info("MovieDetailsController   mthumbnail  null  ");
            // Without a poster path, the postponed transition is started here so the screen is not
            // left waiting.
            startPostponedTransition(coverView);
        }
        if (!TextUtils.isEmpty(title)) {
            titleLabel.setText(title);
        }

        if (!TextUtils.isEmpty(year)) {
            yearView.setText(year);
        }


        if (!TextUtils.isEmpty(summary)) {
            overviewView.setText(summary);
        }
        if (!TextUtils.isEmpty(genres)) {
            // Commas become two spaces, so "Drama,Crime" shows as "Drama  Crime"; countries are
            // formatted the same way below.
            String replace = genres.replace(",", "  ");
            genreView.setText(replace);
        }
        if (!TextUtils.isEmpty(countries)) {
            String replace2 = countries.replace(",", "  ");
            countryText.setText(replace2);
        }
        if (!TextUtils.isEmpty(rating)) {
            setRateText(rating);
        }

        // The seasons for tvShowId are delivered to seasonCallback, so setMovieInfo must have run
        // first.
        seasonRequest.onCloudSeasons(seasonCallback, tvShowId);

    }

    /**
     * Replaces the adapter's items with the received season list; a null result leaves the current
     * items in place.
     */
    Callback<List<VideoModel.CloudTvShowSeasonDetail>> seasonCallback = new Callback<List<VideoModel.CloudTvShowSeasonDetail>>() {
        @Override
        public void run() {
            if (result != null) {
                List<VideoModel.CloudTvShowSeasonDetail> seasons = (List<VideoModel.CloudTvShowSeasonDetail>) result;
                seasonAdapter.setItems(seasons, true);
            }
        }
    };

    /**
     * Field initializers run after the superclass constructor returns, in declaration order, so
     * activity must already be set by that constructor.
     */
    private TvShowCallback seasonRequest = ManagerProvider.getServerManager(activity.getApplicationContext(), this);


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {

    }

    public void releaseRequest() {
        if (seasonRequest != null) {
            seasonRequest.onSessionChanged(null);
        }
    }

    @Override
    public void releaseImages() {
        if (posterBg != null) {
            // Resource id 0 clears each image view's drawable before a garbage collection is
            // requested.
            this.posterBg.setImageResource(0);
        }
        if (posterView != null) {
            this.posterView.setImageResource(0);
        }
        if (coverView != null) {
            this.coverView.setImageResource(0);
        }
        Runtime.getRuntime().gc();
    }

    @Override
    public void handleError(Exception ex, String tag) {
        // Only season-request errors are handled: a network failure shows a toast, and any other
        // failure is logged.
        if ("getCloudLibTVshowSeasonsForCloud".equals(tag)) {
            if (ex instanceof NetworkException) {
                showToast(R.string.wifi_is_off);
            } else {
                Logger.info("MovieLibraryDetailController  onException  ");
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                // The session is detached before closing; on Lollipop and later the activity
                // closes with its shared-element return transition.
                releaseRequest();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.finishAfterTransition();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    activity.finish();
                } else {
                    activity.finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, int mCurrentPosition, TvshowSeasonAdapter.SeasonHolder holder) {
        ImageView imageView = null;
        // The instanceof test fails only for a null holder, in which case imageView stays null.
        if ((holder != null && holder instanceof TvshowSeasonAdapter.SeasonHolder)) {
            TvshowSeasonAdapter.SeasonHolder viewHolder = (TvshowSeasonAdapter.SeasonHolder) holder;
            imageView = viewHolder.posterImage;
            imageView.setTransitionName(activity.getResources().getString(R.string.detailPostertransitionName));
        }
        // Image loading is paused while the next screen starts and resumed only when nothing is
        // opened.
        ImageLoader.getInstance().pause();
        // mCurrentPosition must index getItems().
        VideoModel.CloudTvShowSeasonDetail seasonDetail = (VideoModel.CloudTvShowSeasonDetail) seasonAdapter.getItems().get(mCurrentPosition);
        // A season without episodes opens nothing.
        if (seasonDetail != null && seasonDetail.episodes != null && seasonDetail.episodes.size() > 0) {
            // The season object is handed over through the VMSApp instance rather than the intent;
            // the extras carry the show's fields and the season's own fields.
            VMSApp.getInstance().cloudTvShowSeasonDetail = seasonDetail;
            Intent intent = new Intent(activity, FragmentManagerActivity.class);
            intent.putExtra("fragment_name", CloudSeasonDetailFragment.class.getName());
            if (title != null) {
                intent.putExtra("Cloud.title", title);
            }
            if (rating != null) {
                intent.putExtra("Cloud.rating", rating);
            }
            if (genres != null) {
                intent.putExtra("Cloud.genres", genres);
            }
            if (countries != null) {
                intent.putExtra("Cloud.countries", countries);
            }
            intent.putExtra("Cloud.season.title", seasonDetail.title);
            intent.putExtra("Cloud.summary", seasonDetail.summary);
            intent.putExtra("Cloud.year", seasonDetail.year);
            intent.putExtra("Cloud.poster_path", seasonDetail.posterPath);
            intent.putExtra("Cloud.vmdbtvid", seasonDetail.vmdbTvId);
            intent.putExtra("Cloud.seasonnumber", seasonDetail.seasonNumber);
            intent.putExtra("Cloud.filekey", seasonDetail.fileKey);
            intent.putExtra("Cloud.vtvid", seasonDetail.vtvId);
            startTransition(intent,imageView);
        } else {
            ImageLoader.getInstance().resume();
        }
    }

    private void startTransition(Intent intent, View imageView) {
        // Lollipop and later launch with a scene transition on the poster, KitKat launches plainly
        // and older versions launch nothing; both launch paths use request code 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, imageView, activity.getResources().getString(R.string.detailPostertransitionName));
            activity.startActivityForResult(intent, 100, options.toBundle());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onItemFocus(ViewGroup parent, Boolean hasFocus, int mCurrentPosition) {
    }

    /**
     * Spacing per grid position: the first column gets left 24 and rightOffset on the right, the
     * last column gets right 24, the other columns get rightOffset, and every cell gets topOffset
     * at the top. With spanCount 4, positions 0 and 4 are first and 3 and 7 are last.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int rightOffset;
        private int spanCount;

        public SpacingItemDecoration(int rightOffset, int topOffset,int spanCount) {
            this.topOffset = topOffset;
            this.rightOffset = rightOffset;
            this.spanCount = spanCount;
        }

        private int topOffset;


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A view with no adapter position yields -1, and -1 % 4 is -1 in Java, so it counts as
            // neither first nor last and gets rightOffset.
            int position = parent.getChildAdapterPosition(view);
            boolean isFirstColumn = isFirstColumn(position);
            if (isFirstColumn){
                outRect.left = 24;
                outRect.right =  rightOffset;
            }else {
                if (isLastColumn(position)){
                    outRect.right =  24;
                }else {
                    outRect.right = rightOffset ;

                }
            }
            outRect.top = topOffset;
        }
        boolean isFirstColumn(int position){
            return position % spanCount == 0;
        }

        boolean isLastColumn(int position){
            return position % spanCount == spanCount-1;
        }
    }
}
