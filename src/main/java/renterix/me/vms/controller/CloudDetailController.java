/*
 * Runs a detail screen for a cloud movie collection. It fills the cover, title, summary and a
 * horizontal movie list, and shows a download button whose label follows a download-state string.
 * loadData first shows the values given to setDetail, then asks the core manager for the
 * collection detail and the storage manager for the current state. The callbacks fill in only what
 * is still empty and share the fields downloadState, collectionDetail and movies. A download click
 * passes a network check, a server expiration check and a version check before a torrent request
 * is sent, and the three managers are attached to this controller in the constructor and onResume
 * and detached in unregister.
 */
package renterix.me.vms.controller;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;
import jsonrpc.api.call.model.VideoModel;

import org.selvevel.box.phone.R;

import pl.droidsonroids.gif.GifImageView;

import renterix.me.vms.dialog.BottomPromptDialog;
import renterix.me.vms.dialog.VipPromptDialog;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.ExpirationCallback;
import renterix.me.vms.lib.api.MovieCallback;
import renterix.me.vms.lib.api.TorrentCallback;
import renterix.me.vms.lib.exception.VMSNetException;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.CloudMovieAdapter;
import renterix.me.vms.ui.fragment.CloudMovieDetailFragment;
import renterix.me.vms.ui.fragment.VipWebViewFragment;
import renterix.me.vms.ui.view.ExpandView;
import renterix.me.vms.ui.view.MessageToast;

public class CloudDetailController extends MediaDetailController implements View.OnClickListener, CloudMovieAdapter.ItemActionListener {

    private RecyclerView recyclerView;
    private CloudMovieAdapter adapter;
    private ExpandView summaryView;
    private String summary;
    private String posterUrl;
    private String collectionId;
    private TextView titleView2;
    private String title;
    private List<VideoModel.CloudMovieDetail> movies;
    private Button downloadButton;
    private GifImageView downloadIconView;
    /**
     * Starts as "undownloaded", so the first click asks for a download until the storage manager
     * reports another state; the recognised values are "undownloaded", "downloading", "downloaded"
     * and "processing".
     */
    private String downloadState = "undownloaded";
    /**
     * Set only by collectionDetailCallback; requestDownload needs its id, so a download request is
     * skipped until the detail has arrived.
     */
    private VideoModel.CollectionDetail collectionDetail;
    /*** 各种数据的回调 */
    Callback<String> downloadStateCallback = new Callback<String>() {
        @Override
        public void run() {
            // A null result keeps the previous state and leaves the button as it was.
            if (result != null) {
                downloadState = result;
                Logger.info("CloudCollectDetailController  " + result);
                updateDownloadButton();
            }
        }
    };
    /**
     * On a non-null result collectionDetail is always replaced, but title, poster and summary are
     * taken from it only when setDetail left them empty, so values supplied by the caller win; the
     * views used here must already be bound by bindViews.
     */
    Callback<VideoModel.CollectionDetail> collectionDetailCallback = new Callback<VideoModel.CollectionDetail>() {
        @Override
        public void run() {
            if (result != null) {
                collectionDetail = result;
                if (TextUtils.isEmpty(title)) {
                    title = collectionDetail.title;
                    titleView2.setText(title);
                }
                if (TextUtils.isEmpty(posterUrl)) {
                    posterUrl = collectionDetail.poster;
                    loadCover(posterUrl, coverView);
                }
                if (TextUtils.isEmpty(summary)) {
                    summary = result.summary;
                    summaryView.setText(summary);
                }
                // The movie list goes to the adapter only once; a later result does not reset it.
                if (movies == null) {
                    movies = collectionDetail.movies;
                    adapter.setItems(movies, true);
                }
            }
        }
    };
    /**
     * True means the request was accepted: the state moves to "downloading" and the button gets
     * the same text and icon updateDownloadButton would give it. False or null only shows the
     * error toast and keeps the old state, so the user can click again.
     */
    Callback<Boolean> downloadCallback = new Callback<Boolean>() {
        @Override
        public void run() {
            if (result != null) {
                Logger.info("CloudMovieDetailController  : " + result);
                if (result) {
                    downloadState = "downloading";
                    downloadButton.setText(R.string.remote_downloading);
                    downloadIconView
                            .setBackgroundResource(R.drawable.special_download);
                    new MessageToast(activity)
                            .show(R.string.remote_download_added);
                } else {
                    new MessageToast(activity)
                            .show(R.string.remote_download_exceptions);
                }
            } else {
                new MessageToast(activity)
                        .show(R.string.remote_download_exceptions);
            }
        }
    };
    /**
     * Storage manager: reports the download state and a version message and accepts the download
     * request.
     */
    private TorrentCallback cloudApi;
    private MovieCallback collectionApi;
    /**
     * Playback manager, used here only to look up the subscription expiration.
     */
    private ExpirationCallback expirationLoader;

    /**
     * Each manager is created with this controller as its session, the same link onResume restores
     * and unregister clears.
     */
    public CloudDetailController(FragmentActivity activity, Handler handler) {
        super(activity, handler);
        cloudApi = ManagerProvider.getStorageManager(activity.getApplicationContext(),
                this);
        collectionApi = ManagerProvider.getCoreManager(activity.getApplicationContext(),
                this);
        expirationLoader = ManagerProvider.getPlaybackManager(activity.getApplicationContext(),
                this);
    }

    /**
     * The id is used by both requests in loadData, so setDetail must run first; an empty or null
     * title, summary or poster is filled later from the server's detail.
     */
    public void setDetail(String id, String title, String summary, String
            posterUrl) {
        collectionId = id;
        this.title = title;
        this.summary = summary;
        this.posterUrl = posterUrl;
    }

    /**
     * Must run before bindViews, which hands this adapter to the RecyclerView; without it the list
     * would have no adapter.
     */
    @SuppressLint("NewApi")
    public void initAdapter() {
        adapter = new CloudMovieAdapter(activity, this);
    }

    /**
     * 将manager与界面关联
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reattaches each manager, so results are delivered again after unregister set their
        // session to null.
        if (collectionApi != null)
            collectionApi.onSessionChanged(this);
        if (cloudApi != null)
            cloudApi.onSessionChanged(this);
        if (expirationLoader != null)
            expirationLoader.onSessionChanged(this);
    }

    /**
     * 绑定到activity的各项元素
     */
    public void bindViews(View parentView) {
        // coverView comes from MediaDetailController and is also used by loadData and
        // releaseImage.
        coverView = (ImageView) parentView.findViewById(R.id.cover);
        titleView2 = (TextView) parentView.findViewById(R.id.tv_title);
        summaryView = (ExpandView) parentView
                .findViewById(R.id.expand_text_view);
        ImageButton leftButton = (ImageButton) parentView
                .findViewById(R.id.left);
        leftButton.setImageResource(R.drawable.goback_selector);
        downloadButton = (Button) parentView.findViewById(R.id.id_btn_down);
        downloadIconView = (GifImageView) parentView
                .findViewById(R.id.id_btn_down_leftImg);
        downloadButton.setOnClickListener(this);
        ImageButton rightButton = (ImageButton) parentView
                .findViewById(R.id.right);
        // INVISIBLE keeps the button's layout space while hiding it.
        rightButton.setVisibility(View.INVISIBLE);
        leftButton.setOnClickListener(this);
        recyclerView = (RecyclerView) parentView.findViewById(R.id
                .id_item_recylerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setClipToPadding(false);
        int rightPadding = activity.getResources().getDimensionPixelSize(R
                .dimen.activity_media_item_right);
        // SpaceDecoration adds rightPadding pixels to the right of every item, including the last.
        recyclerView.addItemDecoration(new SpaceDecoration(rightPadding));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // The movie list scrolls sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 载入数据到界面
     */
    public void loadData() {
        // With no poster URL, loadCover is skipped and the postponed transition is started at once
        // instead.
        if (!TextUtils.isEmpty(posterUrl)) {
            loadCover(posterUrl, coverView);
        } else {
            Logger.info("MovieDetailsController   mthumbnail  null  ");
            startPostponedTransition(coverView);
        }
        if (!TextUtils.isEmpty(title))
            titleView2.setText(title);
        if (!TextUtils.isEmpty(summary))
            summaryView.setText(summary);
        // Both requests are keyed by collectionId and answer through the callbacks above, which
        // write to views, so bindViews must have run before this.
        collectionApi.onCollectionDetail(collectionDetailCallback,
                collectionId);
        cloudApi.onTorrentName(downloadStateCallback, collectionId);
    }

    /**
     * Maps the state string to a label and icon, and only "downloading" uses the special_download
     * icon; any unknown string leaves the button unchanged.
     */
    private void updateDownloadButton() {
        if ("downloaded".equals(downloadState)) {
            downloadButton.setText(R.string.remote_downloaded);
            downloadIconView
                    .setBackgroundResource(R.drawable.special_download_default);
        } else if ("downloading".equals(downloadState)) {
            downloadButton.setText(R.string.remote_downloading);
            downloadIconView.setBackgroundResource(R.drawable.special_download);
        } else if ("undownloaded".equals(downloadState)) {
            downloadButton.setText(R.string.remote_down);
            downloadIconView
                    .setBackgroundResource(R.drawable.special_download_default);
        } else if ("processing".equals(downloadState)) {
            downloadButton.setText(R.string.remote_download_process);
            downloadIconView
                    .setBackgroundResource(R.drawable.special_download_default);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
    }

    /**
     * 取消各manager与界面的关联
     */
    public void unregister() {
        // Also called by the back button before finish, so no manager result reaches this screen
        // while it closes.
        if (collectionApi != null)
            collectionApi.onSessionChanged(null);
        if (cloudApi != null)
            cloudApi.onSessionChanged(null);
        if (expirationLoader != null)
            expirationLoader.onSessionChanged(null);
    }

    public void releaseImage() {
        // Resource id 0 removes the cover drawable; the gc call that follows only requests a
        // collection.
        if (coverView != null)
            coverView.setImageResource(0);
        Runtime.getRuntime().gc();
    }

    @Override
    public void handleError(Exception e, String name) {
        // Only failures of the request named "getCloudVmsCollectDetail" are handled: a network
        // exception shows the wifi toast and others are only logged. Errors from any other request
        // are ignored here.
        if ("getCloudVmsCollectDetail".equals(name)) {
            if (e instanceof VMSNetException) {
                showToast(R.string.wifi_is_off);
            } else {
                Logger.info("CloudCollectDetailController  onException  ");
            }
        }
    }

    /**
     * 视图点击响应
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_down:// 下载按钮
                // Without a network no request in the download chain is started; only a toast
                // appears.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    onDownloadClick();
                } else {
                    new MessageToast(activity).show(R.string.no_net);
                }
                break;
            case R.id.left:
                unregister();
                activity.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Only "undownloaded" starts the download chain; the other known states show a toast matching
     * the button text, and an unknown state does nothing.
     */
    private void onDownloadClick() {
        if ("undownloaded".equals(downloadState)) {
            checkVipAndDownload();
        } else if ("downloading".equals(downloadState)) {
            new MessageToast(activity).show(R.string.remote_downloading);
        } else if ("downloaded".equals(downloadState)) {
            new MessageToast(activity).show(R.string.remote_downloaded);
        } else if ("processing".equals(downloadState)) {
            new MessageToast(activity).show(R.string.remote_download_process);
        }

    }

    private void checkVipAndDownload() {
        // The lookup is asynchronous; a null result is only logged, so the click then has no
        // visible effect.
        expirationLoader.onExpirationDate(new
                                   Callback<SelveVelMode.ExpirationDate>() {
                                       @Override
                                       public void run() {
                                           if (result != null) {
                                               Logger.info("CloudMovieDetailController   " +
                                                       "getVipExprationInfo   value   " +
                                                       result.getNode());
                                               checkExpiration(result);
                                           } else {
                                               Logger.info("CloudMovieDetailController   getVipExprationInfo   value=null   ");
                                           }
                                       }
                                   });
    }

    /**
     * Nothing happens if either string is empty. Both dates are parsed with the day-only pattern,
     * so time of day is ignored: an expiration on the same day as the server time gives 0 and
     * still starts the download, while one a day earlier gives about -86,400,000 and shows the VIP
     * dialog.
     */
    private void checkExpiration(SelveVelMode.ExpirationDate value) {
        if (!TextUtils.isEmpty(value.expiration) && !TextUtils
                .isEmpty(value.serverTime)) {
            String payTimeStr = value.expiration;
            String currentTimeStr = value.serverTime;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date nowDate = null;
            Date payDate = null;
            try {
                nowDate = format.parse(currentTimeStr);
                payDate = format.parse(payTimeStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long diff = millisBetween(nowDate, payDate);
            if (diff >= 0) {
                startDownload();
            } else {
                showVipDialog();
            }
        }
    }

    /**
     * Returns end minus start in milliseconds, positive when endDate is later; the Calendar round
     * trip keeps the same instants as the Dates, so two local midnights a day apart usually give
     * 86,400,000.
     */
    public static long millisBetween(Date startDate, Date endDate) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);
        long start = startCalendar.getTimeInMillis();
        long end = endCalendar.getTimeInMillis();
        return end - start;
    }

    /**
     * An empty or null version message lets the download go ahead; any text is shown in a bottom
     * prompt instead, and no download is requested.
     */
    private void startDownload() {
        cloudApi.onVersion(new Callback<String>() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(result)) {
                    requestDownload();
                } else {
                    showMessageDialog(result);
                }
            }
        });

    }

    /**
     * Buying opens VipWebViewFragment inside FragmentManagerActivity through the "fragment_name"
     * extra. The dialog is shown only while the activity is not finishing, and its window is
     * widened to the display width after show.
     */
    private void showVipDialog() {
        VipPromptDialog dialog = new VipPromptDialog(activity, new
                VipPromptDialog.Listener() {
            @Override
            public void onBuy() {
                Intent intent = new Intent(activity, FragmentManagerActivity.class);
                intent.putExtra("fragment_name", VipWebViewFragment.class.getName());
                activity.startActivity(intent);
            }
        });
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
            Display display = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = dialog.getWindow()
                    .getAttributes();
            params.width = display.getWidth();
            dialog.getWindow().setAttributes(params);
        }
    }

    /**
     * Shows the server text in a bottom prompt whose confirm action does nothing here, widened the
     * same way as the VIP dialog.
     */
    private void showMessageDialog(String content) {
        BottomPromptDialog dialog = new BottomPromptDialog(activity, new
                BottomPromptDialog.Listener() {
            @Override
            public void onKnow() {

            }
        });
        if (activity != null && !activity.isFinishing()) {
            dialog.showPrompt(content);
            Display display = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = dialog.getWindow()
                    .getAttributes();
            params.width = display.getWidth();
            dialog.getWindow().setAttributes(params);
        }
    }

    /**
     * Sends the "subject" kind with the collection id, and the answer goes to downloadCallback; if
     * the detail has not loaded, nothing is sent and no toast appears.
     */
    private void requestDownload() {
        if (collectionDetail != null) {
            cloudApi.onTorrentAdded(downloadCallback,
                    "subject",
                    collectionDetail.id, null);
        }
    }

    /**
     * Sets only the right offset of each item; the left, top and bottom offsets stay zero.
     */
    public class SpaceDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView
                parent, RecyclerView.State state) {
            outRect.right = space;
        }
    }

    @Override
    public void onItemClick(ViewGroup holder, int position, CloudMovieAdapter.MovieViewHolder item) {
        // Pauses the shared ImageLoader before the detail screen opens.
        ImageLoader.getInstance().pause();
        ImageView imageView = null;
        // Only a given holder gets its poster tagged with the shared transition name; otherwise
        // imageView stays null.
        if (item != null && item instanceof CloudMovieAdapter.MovieViewHolder) {
            imageView = item.posterImage;
            imageView.setTransitionName(activity.getResources().getString(R.string.detailPostertransitionName));
        }
        // The movie is read from the adapter by position, and its id, title and info fields travel
        // to CloudMovieDetailFragment as "Cloud." extras.
        VideoModel.CloudMovieDetail file = (VideoModel.CloudMovieDetail) adapter.getItems()
                .get(position);
        if (file != null) {
            Intent intent = new Intent(activity, FragmentManagerActivity.class);
            intent.putExtra("fragment_name", CloudMovieDetailFragment.class.getName());
            intent.putExtra("Cloud.id", file.id);
            intent.putExtra("Cloud.title", file.title);
            intent.putExtra("Cloud.year", file.info.year);
            intent.putExtra("Cloud.rating", file.info.rating);
            intent.putExtra("Cloud.summary", file.info.summary);
            intent.putExtra("Cloud.poster_path", file.info.posterPath);
            startDetailActivity(intent, imageView);
        }
    }

    @Override
    public void onItemFocus(ViewGroup holder, Boolean isHasFocus, int position) {

    }

    /**
     * On Lollipop and later the poster is shared under the same transition name set in
     * onItemClick; on KitKat the activity starts without that animation, and below KitKat no
     * activity is started. Both started paths use request code 100.
     */
    @SuppressLint("NewApi")
    private void startDetailActivity(Intent intent, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity,
                    view, activity.getResources().getString(R.string.detailPostertransitionName));
            activity.startActivityForResult(intent,
                    100,
                    options.toBundle());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.startActivityForResult(intent,
                    100);
        }
    }
}
