/*
 * Drives a cloud movie detail screen. It first shows the title, year, rating, description and
 * cover handed in, then asks the core manager for the full detail and fills whatever is still
 * blank. The first source URL of that detail is passed to the storage manager, whose reply sets
 * the download state string that labels the button and decides what a click does. A click in the
 * undownloaded state runs a chain of callbacks: a VIP expiration check, a storage check, then the
 * torrent request or a dialog. Expected call order is setMovieInfo, prepareTransition, bindViews,
 * refreshViews.
 */
package renterix.me.vms.controller;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;
import jsonrpc.api.call.model.VideoModel;

import org.selvevel.box.phone.R;

import renterix.me.vms.dialog.BottomPromptDialog;
import renterix.me.vms.dialog.VipPromptDialog;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.ExpirationCallback;
import renterix.me.vms.lib.api.MovieCallback;
import renterix.me.vms.lib.api.TorrentCallback;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.manager.ManagerCallback;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.lib.util.TimeUtils;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.CastAdapter;
import renterix.me.vms.ui.fragment.VipWebViewFragment;
import renterix.me.vms.ui.view.ExpandView;
import renterix.me.vms.ui.view.MessageToast;

/**
 * Listens to its own back and download buttons and to the cast list's item events; both cast
 * handlers are empty, so tapping a cast member does nothing.
 */
public class CloudMovieDetailController extends MediaDetailController implements View.OnClickListener,CastAdapter.ItemActionListener {

    private RecyclerView recyclerView;

    private CastAdapter adapter;

    private Button downloadButton;

    /**
     * Holds one of "undownloaded", "downloading", "downloaded" or "processing", as reported by
     * stateCallback or set after a successful add. It starts as undownloaded, so a click before
     * any report goes straight to the VIP check.
     */
    private String downloadState = "undownloaded";

    private String title;

    private String year;

    /**
     * Zero is read as no rating given, and detailCallback then replaces it with the fetched
     * rating.
     */
    private double rating;

    private String description;

    private String thumbnailUrl;
    private String movieId;

    private TextView titleView3;

    private MovieCallback movieLoader;

    private TorrentCallback downloadLoader;

    /**
     * Stays null until the first detail reply arrives; once set, later replies do not reload the
     * cast list.
     */
    private List<VideoModel.CloudCast> casts;

    private String genresText;

    private List<String> genres;

    private List<String> countries;

    private String countriesText;

    /**
     * Kept from the detail reply; requestDownload takes its id and does nothing while it is still
     * null.
     */
    private VideoModel.CloudMovieDetail movieDetail;

    private String remark;

    private ExpirationCallback vipLoader;

    private ExpandView descriptionView;

    private TextView ratingView;

    public CloudMovieDetailController(FragmentActivity activity, Handler mHandler) {
        super(activity, mHandler);
        // This controller is the session listener for all three managers, and each field is typed
        // by the callback interface this class uses from it.
        movieLoader = ManagerProvider.getCoreManager(activity.getApplicationContext(), this);
        downloadLoader = ManagerProvider.getStorageManager(activity.getApplicationContext(), this);
        vipLoader = ManagerProvider.getPlaybackManager(activity.getApplicationContext(), this);
    }

    /**
     * Only stores the values; nothing is shown until refreshViews runs. Empty strings, or a rating
     * of 0, are filled in later by detailCallback.
     */
    public void setMovieInfo( String id, String title, String year, double rating, String description, String img){
        this.movieId = id;
        this.title = title;
        this.year = year;
        this.rating = rating;
        this.description = description;
        this.thumbnailUrl = img;
    }

    /**
     * Must run before bindViews, because bindViews hands this adapter to the RecyclerView. The
     * enter transition stays postponed; refreshViews starts it directly when there is no
     * thumbnail.
     */
    public void prepareTransition(){
        activity.postponeEnterTransition();
        adapter = new CastAdapter(activity,0,this);
        activity.postponeEnterTransition();

    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-registers this controller with each manager on every resume, undoing
        // unregisterCallbacks.
        if(movieLoader!=null){
            movieLoader.onSessionChanged(this);
        }
        if(downloadLoader!=null){
            downloadLoader.onSessionChanged(this);
        }
        if (vipLoader!=null){
            vipLoader.onSessionChanged(this);
        }
    }

    public void bindViews(View view){
        timeView = (TextView) view.findViewById(R.id.time_content);
        yearView = (TextView) view.findViewById(R.id.year_content);
        countryText = (TextView) view.findViewById(R.id.country_content);
        genreView = (TextView) view.findViewById(R.id.gener_content);
        coverView = (ImageView) view.findViewById(R.id.cover);
        titleView3 = (TextView) view.findViewById(R.id.tv_title);
        ratingView = (TextView) view.findViewById(R.id.rate_content);
        descriptionView = (ExpandView) view.findViewById(R.id.expand_text_view);

        // The left header button is the back action. The right one is set INVISIBLE, so it still
        // keeps its place in the layout.
        View backView = view.findViewById(R.id.left);
        ((ImageButton)backView).setImageResource(R.drawable.goback_selector);
        downloadButton = (Button) view.findViewById(R.id.id_btn_down);
        downloadButton.setOnClickListener(this);
        View favView = view.findViewById(R.id.right);
        favView.setVisibility(View.INVISIBLE);

        backView.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.id_item_recylerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setClipToPadding(false);
        // SpacingDecoration puts this many pixels to the right of each cast item.
        int spacingInPixels = activity.getResources().getDimensionPixelSize(R.dimen.activity_media_item_right);
        recyclerView.addItemDecoration(new SpacingDecoration(spacingInPixels));

        LinearLayoutManager lm = new LinearLayoutManager(activity);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the values given to setMovieInfo, then requests the full detail for movieId. The reply
     * goes to detailCallback, which only writes fields that are still empty.
     */
    public void refreshViews(){
        if(!TextUtils.isEmpty(thumbnailUrl)){
            setCover(thumbnailUrl);
        }else{
            Logger.info("MovieDetailsController   mthumbnail  null  ");
            // With no cover image to load, the postponed enter transition is started here so the
            // screen is not left waiting.
            startPostponedTransition(coverView);
        }
        if(!TextUtils.isEmpty(title)){
            titleView3.setText(title);
        }
        if(!TextUtils.isEmpty(year)){
            yearView.setText(year);
        }
        if(!TextUtils.isEmpty(description)){
            descriptionView.setText(description);
        }

        // Always written, even for a rating of 0, which shows "0.0" until the detail reply
        // replaces it.
        setRatingText(String.valueOf(rating));

        movieLoader.onCloudMovie(detailCallback, movieId);
    }

    /**
     * A state string outside the four known ones leaves the previous label in place.
     */
    private void updateDownloadButton(){
        if ("downloaded".equals(downloadState)) {
            downloadButton.setText(R.string.remote_downloaded);
        } else if("downloading".equals(downloadState)){
            downloadButton.setText(R.string.remote_downloading);
        } else if("undownloaded".equals(downloadState)){
            downloadButton.setText(R.string.remote_down);
        }else if("processing".equals(downloadState)){
            downloadButton.setText(R.string.remote_download_process);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onPause4() {
    }

    /**
     * Passing null detaches this controller from each manager; the back button calls this before
     * the activity closes.
     */
    public void unregisterCallbacks() {
        if(movieLoader!=null){
            movieLoader.onSessionChanged(null);
        }
        if(downloadLoader!=null){
            downloadLoader.onSessionChanged((ManagerCallback)null);
        }
        if (vipLoader!=null){
            vipLoader.onSessionChanged((ManagerCallback)null);
        }
    }

    /**
     * Clears the images of the three image views and then asks the runtime to collect garbage.
     */
    public void releaseImages(){
        if(posterBg!=null){
            posterBg.setImageResource(0);
        }
        if(posterView!=null){
            posterView.setImageResource(0);
        }
        if(coverView!=null){
            coverView.setImageResource(0);
        }
        Runtime.getRuntime().gc();
    }
    @Override
    public void handleError( Exception ex, String requestName){
        // Only errors from these four requests are reported. Network and timeout errors show the
        // Wi-Fi-off toast; any other error is only logged.
        if("getCloudVmsMovieDetail".equals(requestName) || "getExpirationDate".equals(requestName) || "diskstatus".equals(requestName) || "downloadMovieCloud".equals(requestName)){
            if (ex instanceof NetworkException|| ex instanceof SocketTimeoutException) {
                showToast(R.string.wifi_is_off);
            } else{
                Logger.info("CloudMovieDetailController  onException  ");
            }
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.left:
                unregisterCallbacks();
                // On API 21 and above, finishAfterTransition lets the return transition play
                // before the activity closes; older versions simply finish.
                if(Build.VERSION.SDK_INT >= 21) {
                    activity.finishAfterTransition();
                } else if (Build.VERSION.SDK_INT >= 19) {
                    activity.finish();
                }else {
                    activity.finish();
                }
                break;
            case R.id.id_btn_down:
                // Network availability is checked before any request, so an offline tap only shows
                // a toast.
                if(NetworkUtils.isNetworkAvailable(activity)){
                    onDownloadClick();
                }else{
                    new MessageToast(activity).show(R.string.no_net);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only the undownloaded state starts a request; each of the other three states just shows its
     * status as a toast.
     */
    private void onDownloadClick(){
        if ("undownloaded".equals(downloadState)) {
            checkVipExpiration();
        }else if("downloading".equals(downloadState)){
            new MessageToast(activity).show(R.string.remote_downloading);
        }else if("downloaded".equals(downloadState)){
            new MessageToast(activity).show(R.string.remote_downloaded);
        }else if("processing".equals(downloadState)){
            new MessageToast(activity).show(R.string.remote_download_process);
        }
    }

    /**
     * 检查vip是否过期
     */
    private void checkVipExpiration(){
       // The reply is passed to handleExpiration. A null result is only logged, so the click has
       // no visible effect.
       vipLoader.onExpirationDate(new Callback<SelveVelMode.ExpirationDate>() {
            @Override
            public void run() {
                if (result !=null){
                    Logger.info("CloudMovieDetailController   getVipExprationInfo   value   " + result.getNode());
                    handleExpiration(result);
                }else {
                    Logger.info("CloudMovieDetailController   getVipExprationInfo   value=null   ");
                }

            }
        });
    }

    private void checkDownloadAllowed(){
        // An empty reply lets the download go ahead; any non-empty text is shown to the user in a
        // bottom dialog instead.
        downloadLoader.onVersion(new Callback<String>() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(result)) {
                    requestDownload();
                } else{
                    showMessageDialog(result);
                }
            }
        });
    }

    private void showMessageDialog(String msg){
        BottomPromptDialog promptDialog;
        promptDialog = new BottomPromptDialog(activity, new BottomPromptDialog.Listener() {
            @Override
            public void onKnow() {
            }
        });
        // The dialog is shown only while the activity is not finishing, and its window is then
        // stretched to the full display width.
        if (activity != null && !activity.isFinishing()) {
            promptDialog.showPrompt(msg);
            Display display = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = promptDialog.getWindow().getAttributes();
            layoutParams.width = display.getWidth();
            promptDialog.getWindow().setAttributes(layoutParams);
        }
    }

    private void showVipDialog(){
        VipPromptDialog vipPromptDialog;
        vipPromptDialog = new VipPromptDialog(activity, new VipPromptDialog.Listener() {
            @Override
            public void onBuy() {
                // Buying opens the fragment host activity, and the fragment_name extra tells it to
                // show the VIP web page fragment.
                Intent intent = new Intent(activity, FragmentManagerActivity.class);
                intent.putExtra("fragment_name", VipWebViewFragment.class.getName());
                activity.startActivity(intent);
            }
        });
        if (activity != null && !activity.isFinishing()) {
            vipPromptDialog.show();
            Display display = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = vipPromptDialog.getWindow().getAttributes();
            layoutParams.width = display.getWidth();
            vipPromptDialog.getWindow().setAttributes(layoutParams);
        }
    }

    private void requestDownload(){
        if(movieDetail!=null){
            // Asks the storage manager to add the movie by its detail id; the outcome arrives in
            // downloadCallback.
            downloadLoader.onTorrentAdded(downloadCallback, "movie", movieDetail.id, null);
        }
    }

    /**
     * 分析vip是否过期
     * @param vipDate
     */
    private void handleExpiration(SelveVelMode.ExpirationDate vipDate){
        // If either date is missing, the check stops silently and shows no dialog.
        if (TextUtils.isEmpty(vipDate.expiration) || TextUtils.isEmpty(vipDate.serverTime)) {
            return;
        }
        String vipDateString = vipDate.expiration;
        String cDateString = vipDate.serverTime;
        // Both strings are parsed as plain yyyy-MM-dd dates, so only the day counts and not the
        // time of day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date cData = null;
        Date vipData = null;
        try {
            cData = format.parse(cDateString);
            vipData = format.parse(vipDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Compares expiration minus server time. A result of zero, the same day, still allows the
        // download, while an earlier expiration shows the VIP dialog. For example, expiration one
        // day after server time gives 86400000, which is at least 0, so checkDownloadAllowed runs.
        if(daysBetween(cData,vipData) >=0){
            checkDownloadAllowed();
        }else{
            showVipDialog();
        }
    }

    /**
     * Returns bdate minus smdate in milliseconds, read from calendars set to the two dates; the
     * caller here uses only its sign.
     */
    public static long daysBetween(Date smdate,Date bdate )
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(bdate);
        long time1 = cal.getTimeInMillis();
        long time2 = cal1.getTimeInMillis();
        long day = (time2-time1);
        return day;
    }

    @Override
    public void onItemClick(ViewGroup parent, int position, CastAdapter.CastViewHolder holder) {

    }

    @Override
    public void onItemFocus(ViewGroup parent, Boolean hasFocus, int position) {
    }

    /**
     * The first character is drawn at the larger size and the rest at the smaller one. For a
     * rating of 7.5, "7" uses the 60 dimension and ".5" uses the 48 dimension.
     */
    public void setRatingText(String rate) {
        SpannableStringBuilder ss = new SpannableStringBuilder(rate);
        int big = (int)activity.getResources().getDimension(R.dimen.text_number_60);
        int small = (int)activity.getResources().getDimension(R.dimen.text_number_48);
        ss.setSpan(new AbsoluteSizeSpan(big), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体大小的改变
        ss.setSpan(new AbsoluteSizeSpan(small),1, rate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ratingView.setText(ss);
    }

    /**
     * Adds a fixed gap on the right of every item in the horizontal cast list; the other sides are
     * left at zero.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = spacing; // item column padding
        }
    }


    /**
     * Writes only fields that are still empty, so values passed to setMovieInfo take priority over
     * the server's.
     */
    Callback<VideoModel.CloudMovieDetail> detailCallback = new Callback<VideoModel.CloudMovieDetail>() {
        @Override
        public void run() {
            if( result!=null){
                movieDetail = result;
                if(TextUtils.isEmpty(title)){
                    title = movieDetail.title;
                    titleView3.setText(title);
                }
                if(TextUtils.isEmpty(thumbnailUrl)){
                    thumbnailUrl = movieDetail.info.thumbnail;
                    setCover(thumbnailUrl);
                }
                if (genres == null || genres.size() <= 0 ){
                    genres = movieDetail.info.genres;
                    // Caps genres at three by taking a subList view of the first three entries.
                    // The list is then joined with two spaces, and a missing list shows empty
                    // text.
                    if (genres != null && genres.size() > 3){
                        genres = genres.subList(0,3);
                    }

                    genresText = genres == null ? "":TimeUtils.join("  ",genres);
                    genreView.setText(genresText);
                }
                if (countries == null || countries.size() <= 0){
                    countries = result.info.countries;
                    countriesText = countries == null ? "" : TimeUtils.join("  ",countries);
                    countryText.setText(countriesText);
                }

                if(TextUtils.isEmpty(year)){
                    year = result.year;
                    yearView.setText(year);
                }
                if(TextUtils.isEmpty(description)){
                    description = result.info.plot;
                    descriptionView.setText(description);
                }

                if(rating == 0){
                    rating = result.info.rating;
                    setRatingText(String.valueOf(rating));
                }
                if(casts == null){
                    casts = movieDetail.info.casts;
                    adapter.setItems(casts, true);
                }

                //  启动监听
                if(result.sources !=null && result.sources.size()>0){
                    // The download state is looked up by the first source's URL. With no sources,
                    // no state query is made and downloadState keeps its current value.
                    String snapUrl = result.sources.get(0).url;
                    downloadLoader.onStringResult(stateCallback,snapUrl);
                }
                remark = result.remark;
            }
        }
    };

    Callback<String> stateCallback = new Callback<String>() {
        @Override
        public void run() {
            // A null reply keeps the previous state and label.
            if(result!=null){
                downloadState = result;
                Logger.info("CloudMovieDetailController  "+result);
                updateDownloadButton();
            }
        }
    };

    Callback<Boolean> downloadCallback = new Callback<Boolean>() {
        @Override
        public void run() {
            // A false or null result shows the same failure toast and leaves downloadState
            // unchanged.
            if(result!=null){
                Logger.info("CloudMovieDetailController  : "+result);
                // On success downloadState becomes downloading until stateCallback reports again.
                if(result){
                    downloadState = "downloading";
                    downloadButton.setText(R.string.remote_downloading);

                    new MessageToast(activity).show(R.string.remote_download_added);

                }else{
                    new MessageToast(activity).show(R.string.remote_download_exceptions);
                }
            }  else{
                new MessageToast(activity).show(R.string.remote_download_exceptions);
            }
        }
    };

}
