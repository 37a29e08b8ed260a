/*
 * Shows a cloud TV season: its metadata, a two-column grid of episodes taken from the season
 * detail cached on VMSApp, and a download button driven by a state string. The constructor reads
 * the cached episodes, and initAdapter creates the adapter and the storage and playback loaders.
 * populateViews fills the text, asks the storage loader for the download state, and sizes and
 * fills the grid. A download click walks a chain of callbacks: VIP expiry check, then date
 * comparison, then a path query, then either a torrent request or a path dialog. Tapping an
 * episode opens the episode detail fragment, passing season fields and episode fields as extras.
 */
package renterix.me.vms.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;
import jsonrpc.api.call.model.VideoModel;

import org.selvevel.box.phone.R;

import pl.droidsonroids.gif.GifImageView;

import renterix.me.phone.VMSApp;
import renterix.me.vms.dialog.BottomPromptDialog;
import renterix.me.vms.dialog.VipPromptDialog;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.ExpirationCallback;
import renterix.me.vms.lib.api.TorrentCallback;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.manager.ManagerCallback;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.ui.adapter.TvshowEpisodeAdapter;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.CloudEpisodeDetailFragment;
import renterix.me.vms.ui.fragment.VipWebViewFragment;
import renterix.me.vms.ui.view.MessageToast;

/**
 *  cloud电影剧集加载详情
 */

public class CloudTvshowSeasonDetailController extends BaseDetailController implements View.OnClickListener,TvshowEpisodeAdapter.ItemListener {

    private String episodeTitle;
    private String episodeNumber;
    private String overview;
    private String backdropUrl;
    private String releaseDate;
    private String posterUrl;  //海报图
    private String vmdbTvId;
    private String genres;
    private String countries;
    private TvshowEpisodeAdapter episodeAdapter;
    private List<VideoModel.CloudTvshowEpisodeDetail> episodes ;
    private String seasonNumber;
    private String episodeListId;
    private String tvId;
    private GifImageView downloadIcon;
    private Button downloadButton;
    /**
     * Holds one of "undownloaded", "downloading", "downloaded" or "processing". It starts as
     * "undownloaded"; the server state replaces it, and a successful add sets it to "downloading".
     */
    private String downloadState = "undownloaded";
    private TorrentCallback downloadLoader;
    private ExpirationCallback expirationLoader;

    /**
     * A non-null server state is stored as-is and redraws the button. A null result keeps the
     * previous state.
     */
    Callback<String> downloadStateCallback = new Callback<String>() {
        @Override
        public void run() {
            if (result != null) {
                downloadState = result;
                Logger.info("CloudCollectDetailController  "+ result);
                updateDownloadButton();
            }
        }
    };

    /**
     * A true result switches to the downloading look and announces the addition. A false or null
     * result only shows the failure toast, leaving the state unchanged.
     */
    Callback<Boolean> downloadCallback = new Callback<Boolean>() {
        @Override
        public void run() {
            if (result != null) {
                Logger.info("CloudTVShowSeasonDetailController  : " + result);
                if (result) {
                    downloadState = "downloading";
                    downloadButton.setText(R.string.remote_downloading);
                    downloadButton.setBackgroundResource(R.drawable.bg_tv_downbtn_ing);
                    downloadIcon.setBackgroundResource(R.drawable.special_download);
                    new MessageToast(activity).show(R.string.remote_download_added);
                } else
                    new MessageToast(activity).show(R.string.remote_download_exceptions);
            } else
                new MessageToast(activity).show(R.string.remote_download_exceptions);
        }
    };

    public CloudTvshowSeasonDetailController(FragmentActivity activity, Handler handler) {
        super(activity, handler);
        // episodes stays null when the cache is absent or empty. populateViews then skips the grid
        // and never attaches the adapter.
        if (VMSApp.getInstance().cloudTvShowSeasonDetail != null) {
            if (VMSApp.getInstance().cloudTvShowSeasonDetail.episodes != null && VMSApp.getInstance().cloudTvShowSeasonDetail.episodes.size() > 0)
                episodes  = VMSApp.getInstance().cloudTvShowSeasonDetail.episodes;
        }
    }

    public void setDetail(String episodeTitle, String episodeNumber, String overview, String backgroundUrl, String releaseYear,
                          String thumbnailUrl, String vmdbTvId, String genres, String countries, String seasonNumber, String episodelistId, String theTvId){
        this.episodeTitle = episodeTitle;
        this.episodeNumber = episodeNumber;
        this.overview = overview;
        this.backdropUrl = backgroundUrl;
        this.releaseDate = releaseYear;
        this.posterUrl = thumbnailUrl;
        this.vmdbTvId = vmdbTvId;
        this.genres = genres;
        this.countries = countries;
        this.seasonNumber = seasonNumber;
        this.episodeListId = episodelistId;
        this.tvId = theTvId;
    }

    @Override
    @SuppressLint("NewApi")
    public void initAdapter() {
        activity.postponeEnterTransition();
        episodeAdapter = new TvshowEpisodeAdapter(activity, this);
        // Both loaders use this controller as their session; onResume re-registers it and
        // unregisterLoaders detaches it.
        downloadLoader = ManagerProvider.getStorageManager(activity.getApplicationContext(), this);
        expirationLoader = ManagerProvider.getPlaybackManager(activity.getApplicationContext(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (downloadLoader != null)
            downloadLoader.onSessionChanged(this);
        if (expirationLoader != null)
            expirationLoader.onSessionChanged(this);
    }

    @Override
    public void bindViews(View v) {
        super.bindViews(v);
        downloadButton = (Button) v.findViewById(R.id.id_btn_down);
        downloadIcon = (GifImageView) v.findViewById(R.id.id_btn_down_leftImg);
        downloadButton.setOnClickListener(this);
        // The season screen does not use overviewView, so it is hidden here.
        overviewView.setVisibility(View.GONE);
        int rightVal = activity.getResources().getDimensionPixelSize(R.dimen.fragment_margin_27px);
        int bottomVal = activity.getResources().getDimensionPixelSize(R.dimen.tvshow_margin_45px);
        // The decoration's column count of 2 must match the GridLayoutManager span count, or first
        // and last columns would be misidentified. The 45px dimension is passed as the top margin.
        recyclerView.addItemDecoration(new GridSpacingDecoration(rightVal,bottomVal,2));
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        backButton.setOnClickListener(this);
    }

    public void populateViews() {
        if (!TextUtils.isEmpty(posterUrl)) {
            setCover(posterUrl);
        } else {
            Logger.info("MovieDetailsController   mthumbnail  null  ");
            startPostponedTransition(coverView);
        }
        if (!TextUtils.isEmpty(episodeNumber) && !TextUtils.isEmpty(episodeTitle)) {
            String text = episodeNumber + " : " + episodeTitle;
            episodeTitleView.setText(text);
        }

        if (!TextUtils.isEmpty(overview))
            yearView.setText(overview);
        if (!TextUtils.isEmpty(genres)) {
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
        // The download state is looked up by episode list id, and the reply goes to
        // downloadStateCallback.
        downloadLoader.onStringResult(downloadStateCallback, episodeListId);
        if (episodes != null && episodes.size() > 0) {
            Logger.info("TvShowSeasonDetailController   loadDetailData()  mEpisodeDetails.size()  "+episodes.size());
            // The list does not scroll itself, so it gets the full height of all its rows
            int rightVal = activity.getResources().getDimensionPixelSize(R.dimen.tvshow_margin_45px);
            int column = 2;
            // Number of grid rows rounded up, e.g. 5 episodes give (5-1)/2+1 = 3 rows and 4 give
            // 3/2+1 = 2. Each row is counted as its top spacing (the same dimension the decoration
            // uses) plus the row height.
            int count = (episodes.size() - 1)/column + 1;
            int heightVal = activity.getResources().getDimensionPixelSize(R.dimen.tvshow_height_283px);
            int totalHeight = rightVal*count + heightVal*count;
            // The cast assumes the recycler sits in a LinearLayout; any other parent throws
            // ClassCastException.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)recyclerView.getLayoutParams();
            param.height= totalHeight;
            recyclerView.setLayoutParams(param);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(episodeAdapter);
            episodeAdapter.setItems(episodes, true);
        }
    }

    /**
     * Maps the state string to button text, background and icon. "undownloaded" and "processing"
     * leave the background as it was, and an unknown string changes nothing.
     */
    private void updateDownloadButton(){
        if ("downloaded".equals(downloadState)) {
            downloadButton.setText(R.string.remote_downloaded);
            downloadButton.setBackgroundResource(R.drawable.bg_tv_downbtn_ing);
            downloadIcon.setBackgroundResource(R.drawable.special_download_default);
        } else if ("downloading".equals(downloadState)) {
            downloadButton.setText(R.string.remote_downloading);
            downloadButton.setBackgroundResource(R.drawable.bg_tv_downbtn_ing);
            downloadIcon.setBackgroundResource(R.drawable.special_download);
        } else if ("undownloaded".equals(downloadState)) {
            downloadButton.setText(R.string.remote_down);
            downloadIcon.setBackgroundResource(R.drawable.special_download_default);
        } else if ("processing".equals(downloadState)) {
            downloadButton.setText(R.string.remote_download_process);
            downloadIcon.setBackgroundResource(R.drawable.special_download_default);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Detaches both loaders so no further replies reach this controller; it runs before the
     * activity finishes.
     */
    public void unregisterLoaders() {
        if (downloadLoader != null)
            downloadLoader.onSessionChanged((ManagerCallback) null);
        if (expirationLoader != null)
            expirationLoader.onSessionChanged((ManagerCallback) null);
    }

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
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.id_btn_down:
                // Without a network the click only shows a toast and the download state stays
                // unchanged.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    onDownloadClick();
                } else
                    new MessageToast(activity).show(R.string.no_net);
                break;
            case R.id.left:
                unregisterLoaders();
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

    private void onDownloadClick() {
        // Only "undownloaded" starts the download chain; every other known state just repeats its
        // status as a toast.
        if ("undownloaded".equals(downloadState)) {
            checkVipExpiration();
        } else if ("downloading".equals(downloadState))
            new MessageToast(activity).show(R.string.remote_downloading);
        else if ("downloaded".equals(downloadState))
            new MessageToast(activity).show(R.string.remote_downloaded);
        else if ("processing".equals(downloadState)) {
            new MessageToast(activity).show(R.string.remote_download_process);
        }
    }

    private void checkDownloadPath() {
        // An empty reply starts the download. A non-empty reply is shown in a dialog as a path
        // instead, and no download starts.
        downloadLoader.onVersion(new Callback<String>() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(result)) {
                    startDownload();
                } else
                    showDownloadPathDialog(result);
            }
        });
    }

    private void checkVipExpiration() {
        // A null reply is only logged, so the click ends with no visible response.
        expirationLoader.onExpirationDate(new Callback<SelveVelMode.ExpirationDate>() {
            @Override
            public void run() {
                if (result != null) {
                    Logger.info("CloudMovieDetailController   getVipExprationInfo   value   "+result.getNode());
                    checkExpiration(result);
                } else
                    Logger.info("CloudMovieDetailController   getVipExprationInfo   value=null   ");
            }
        });
    }

    private void checkExpiration(SelveVelMode.ExpirationDate date) {
        // Both strings are required; otherwise nothing happens. They are parsed as yyyy-MM-dd, so
        // the comparison is at day precision.
        if (!TextUtils.isEmpty(date.expiration) && !TextUtils.isEmpty(date.serverTime)) {
            Date enDate = null;
            Date sererDate = null;
            String endTime = date.expiration;
            String serverTime = date.serverTime;
            SimpleDateFormat myFmt1 =   new   SimpleDateFormat("yyyy-MM-dd");
            try {
                sererDate = myFmt1.parse(serverTime);
                enDate = myFmt1.parse(endTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Despite its name, dayDiff is in milliseconds, and only its sign is used. Expiry on
            // the server's own day gives 0 and proceeds; expiry one day earlier gives -86,400,000
            // and shows the VIP dialog.
            long dayDiff = calculateTimeDiff(sererDate,enDate);
            if (dayDiff >= 0) {//check if it's out of date
                checkDownloadPath();
            } else {
//                vip到期或者为非vip
                showVipDialog();
            }
        }
    }

    /**
     * The buy action opens VipWebViewFragment inside FragmentManagerActivity. The dialog is shown
     * only while the activity is not finishing, and is widened to the display width after show so
     * its window attributes exist.
     */
    private void showVipDialog() {
        VipPromptDialog vipDialog = new VipPromptDialog(activity, new VipPromptDialog.Listener() {
            @Override
            public void onBuy() {
                Intent intent = new Intent(activity, FragmentManagerActivity.class);
                intent.putExtra("fragment_name", VipWebViewFragment.class.getName());
                activity.startActivity(intent);
            }
        });
        if (activity != null && !activity.isFinishing())  {
            vipDialog.show();
            Display display = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = vipDialog.getWindow().getAttributes();
            params.width = display.getWidth();
            vipDialog.getWindow().setAttributes(params);
        }
    }

    // Milliseconds from startTime to endTime, negative when endTime is earlier
    public static long calculateTimeDiff(Date startTime, Date endTime) {
        // Both calendars use the default time zone, but converting back to milliseconds gives
        // plain epoch times, so the result is simply end minus start.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(startTime);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(endTime);

        long measuredTime = cal1.getTimeInMillis();
        long getTime = cal2.getTimeInMillis();
        long value = getTime - measuredTime;
        return value;
    }

    private void startDownload() {
        // An empty tvId silently skips the request. The request names the whole season ("tv", show
        // id, season number), and its outcome goes to downloadCallback.
        if (!TextUtils.isEmpty(tvId)) {
            downloadLoader.onTorrentAdded(downloadCallback, "tv", tvId, seasonNumber);
        }
    }

    private void showDownloadPathDialog(String path) {
        // The acknowledge action does nothing, and closing the dialog is left to the dialog
        // itself. Sizing follows the same rules as showVipDialog.
        BottomPromptDialog promptDialog = new BottomPromptDialog(activity, new BottomPromptDialog.Listener() {
            @Override
            public void onKnow() {
            }
        });
        if (activity != null && !activity.isFinishing())  {
            promptDialog.showPrompt(path);
            Display display = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = promptDialog.getWindow().getAttributes();
            params.width = display.getWidth();
            promptDialog.getWindow().setAttributes(params);
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, int position, TvshowEpisodeAdapter.EpisodeHolder cvh) {
        // The item at the clicked position is cast to an episode. The controller's own fields are
        // passed only when non-null, while the five episode fields are always passed.
        VideoModel.CloudTvshowEpisodeDetail episode = (VideoModel.CloudTvshowEpisodeDetail) episodeAdapter.getItems().get(position);
        if (episode != null) {
            Intent intent = new Intent(activity, FragmentManagerActivity.class);
            intent.putExtra("fragment_name", CloudEpisodeDetailFragment.class.getName());
            if (posterUrl != null)
                intent.putExtra("Cloud.poster_path", posterUrl);
            if (countries != null)
                intent.putExtra("Cloud.countries", countries);
            if (genres != null)
                intent.putExtra("Cloud.genres", genres);
            if (vmdbTvId != null)
                intent.putExtra("Cloud.vmdbtvid", vmdbTvId);
            if (seasonNumber != null)
                intent.putExtra("Cloud.seasonnumber", seasonNumber);
            intent.putExtra("Cloud.summary", episode.summary);
            intent.putExtra("Cloud.title", episode.title);
            intent.putExtra("Cloud.year", episode.year);
            intent.putExtra("Cloud.episode_number", episode.episodeNumber);
            intent.putExtra("Cloud.rating", episode.rating);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onItemFocus(ViewGroup parent, Boolean hasFocus, int position) {

    }

    /**
     * Adds spacing around grid items by column. The first column gets 24px on the left and
     * rightMargin on the right, the last column gets 24px on the right, any middle column gets
     * rightMargin, and every item gets topMargin on top.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int columnCount;
        private int topMargin;
        private final int rightMargin;

        public GridSpacingDecoration(int rightMargin, int topMargin,int columnCount) {
            this.topMargin = topMargin;
            this.rightMargin = rightMargin;
            this.columnCount = columnCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // For a view with no adapter position this is -1, and -1 % 2 is -1 in Java. Such a
            // view matches neither end column and falls into the middle branch.
            int position = parent.getChildAdapterPosition(view);
            if (isFirstColumn(position)) {
                outRect.left = 24;
                outRect.right = rightMargin;
            }else if(isLastColumn(position)){
                outRect.right = 24;
            }else {
                outRect.right = rightMargin;
            }
            outRect.top = topMargin;
        }

        boolean isFirstColumn(int pos) {
            // With 2 columns, even positions are first-column items, e.g. position 4 gives 4 % 2 =
            // 0.
            return (pos % columnCount == 0);
        }

        boolean isLastColumn(int pos) {
            // With 2 columns, odd positions are last-column items, e.g. position 3 gives 3 % 2 =
            // 1.
            return (pos % columnCount == columnCount - 1);
        }
    }


}
