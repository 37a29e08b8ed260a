/*
 * Shows the detail screen for one season of a TV show, with its header, meta texts, a grid of
 * episodes, and play-to and season-delete actions. The constructor takes the episode list from the
 * app-wide VMSApp season detail, the setters store the show and season fields, and loadDetailData
 * pushes everything into the base views and the EpisodeAdapter. Tapping a grid item opens the
 * episode detail fragment with that episode's fields as extras. The play actions record
 * selectedEpisode and open the device-search dialog, and a picked device starts the remote control
 * screen for that episode. Deleting asks the server manager to flag the season; a true result
 * finishes the screen with result 201.
 */
package renterix.me.vms.controller;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import org.selvevel.box.phone.R;
import org.selvevel.a.playcontrol.PlayToClientController;
import org.selvevel.a.playcontrol.RemoteSession;

import renterix.me.phone.VMSApp;
import renterix.me.vms.dialog.LoadingDialog;
import renterix.me.vms.dialog.MoreScreenListDialog;
import renterix.me.vms.dialog.TwoButtonDialog;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.TvShowCallback;
import renterix.me.vms.lib.config.ServerInfo;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.model.ItemKey;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.MobileRemoteControlActivity;
import renterix.me.vms.ui.adapter.EpisodeAdapter;
import renterix.me.vms.ui.fragment.TvEpisodeDetailFragment;
import renterix.me.vms.ui.view.MessageToast;
import renterix.me.vms.utils.PlaytoService;

/**
 * Serves two roles: as the grid's item-click listener it opens episode details, and as the
 * adapter's episode-click listener it starts play-to.
 */
public class TvShowSeasonDetailController extends BaseMediaLibraryDetailController implements AdapterView.OnItemClickListener, EpisodeAdapter.OnEpisodeClickListener {

    //------------------------Components------------------------
    protected LinearLayout episodeBottomLayout;
    protected LinearLayout controlLayout;
    protected ImageButton deleteButton;
    protected ImageButton playToButton;
    protected TextView tipView;

    //------------------------Episodes Area------------------------
    protected GridView episodeGrid;
    /**
     * Created in initClient and attached to the grid in bindViews. initClient must therefore run
     * first, or the grid receives a null adapter.
     */
    protected EpisodeAdapter episodeAdapter;


    //----------------------Data----------------------
    private String showName;
    private String seasonTitle;
    /**
     * This is the season poster. It is used for the cover, the episode-detail extra and
     * poster_url_key.
     */
    private String posterPath;//for the season
    private String backdropPath;

    private Double rating;
    private Integer year;
    private String genre;
    private String country;
    /**
     * Shares the list held by VMSApp's season detail rather than a copy. It stays null when that
     * detail is missing or has no episodes.
     */
    private List<VideoModel.EpisodeDetail> episodeDetails;


    private Integer vmdbTvId;
    private Integer seasonId;
    private String clientId;
    /**
     * Starts at -1 and nothing in this class assigns it, so loadDetailData always passes -1 to
     * applyThumbnailColor.
     */
    private Integer pendingId = -1;
    /**
     * showProgress replaces this with a new dialog each time. hideProgress and finishActivity only
     * dismiss the latest one.
     */
    private LoadingDialog progressDialog;
    /**
     * Set by every play path before the device dialog opens. The play-to listener and
     * launchRemoteControl read it, and launchRemoteControl dereferences it without a null check.
     */
    private VideoModel.EpisodeDetail selectedEpisode;
    /**
     * Overwritten with the selected episode's file just before each launch, so launchRemoteControl
     * normally sends that file.
     */
    private String filePath;

    //------------------------Constructor------------------------

    public TvShowSeasonDetailController(
            FragmentActivity activity, Handler uiHandler
    ) {
        super(activity, uiHandler);
        rating = 0.0;
        // The episode list comes from app-wide state when the controller is constructed. A season
        // detail stored in VMSApp later is not picked up by this instance.
        if (VMSApp.getInstance().seasonDetail != null && VMSApp.getInstance().seasonDetail.episodes != null && VMSApp.getInstance().seasonDetail.episodes.size() > 0) {
            episodeDetails = VMSApp.getInstance().seasonDetail.episodes;
        }

    }

    //----------------------Show Data----------------------

    public void setShowData(String tvShowName, String backdropPath, Double rating, Integer year, String country, String genre) {
        this.showName = tvShowName;
        this.backdropPath = backdropPath;
        this.rating = rating;
        this.year = year;
        this.country = country;
        this.genre = genre;
        Logger.info("TvShowSeasonDetailController   tvShowName  " + tvShowName + "   rating  " + rating + "    year  " + year + " country  " + country + "   gener  " + genre);
    }

    //---------------------- Internal Data to set for this activity ----------------------

    public void setSeasonData(Integer vmdbtv_id, Integer season_id, String season_title, String poster_path) {
        // seasonId and vmdbTvId are unboxed with intValue() when a season is deleted, so they must
        // be non-null by then.
        this.vmdbTvId = vmdbtv_id;
        this.seasonId = season_id;
        this.seasonTitle = season_title;
        this.posterPath = poster_path;

        Logger.info("TvShowSeasonDetailController" + " setSeasonData" + "  " + "season_title" + "  " + season_title + "   " + "poster" + "  " + poster_path);
    }

    //----------------------UI Handles----------------------

    public void initClient() {
        clientId = String.valueOf(1);

        Logger.info("TvShowSeasonDetailController" + "   " + "clientID  " + clientId);


        activity.postponeEnterTransition();

        // The adapter exists before bindViews, and its episode clicks come back to onEpisodeClick.
        episodeAdapter = new EpisodeAdapter(activity);
        episodeAdapter.setOnEpisodeClickListener(this);
    }


    public void bindViews(View root
    ) {
        super.bindViews(root, 3);

        //Bottom layout views.
        episodeBottomLayout = (LinearLayout) root.findViewById(R.id.id_season_bottom_layout);
        controlLayout = (LinearLayout) root.findViewById(R.id.id_season_controlllayout);
        deleteButton = (ImageButton) root.findViewById(R.id.id_season_delete);
        deleteButton.setOnClickListener(this);
        playToButton = (ImageButton) root.findViewById(R.id.id_season_playto);
        playToButton.setOnClickListener(this);
        tipView = (TextView) root.findViewById(R.id.id_season_tip);

        //the episodes area
        episodeGrid = (GridView) root.findViewById(R.id.id_tvshow_episode_in_season_gridview);
        episodeGrid.setAdapter(episodeAdapter);
        episodeGrid.setOnItemClickListener(this);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Does nothing if the adapter has no list or the tapped item is null. Each optional extra
        // is added only when its value is non-null, so the receiving fragment has to cope with
        // missing keys.
        List<VideoModel.EpisodeDetail> list = episodeAdapter.getItems();
        if (list != null) {
            VideoModel.EpisodeDetail mEpisodeDetail = list.get(position);
            if (mEpisodeDetail != null) {
                Intent intent = new Intent(activity, FragmentManagerActivity.class);
                intent.putExtra("fragment_name", TvEpisodeDetailFragment.class.getName());
                if (posterPath != null)
                    intent.putExtra("ext.tv.episode.poster", posterPath);
                // The show-level rating only decides whether this extra is added; the value sent
                // is the episode's own rating.
                if (rating != null)
                    intent.putExtra("ext.tv.rating", mEpisodeDetail.rating);
                if (year != null)//year
                    intent.putExtra("ext.tv.episode.year", year);
                if (country != null)//country
                    intent.putExtra("ext.tv.country", country);
                if (genre != null)
                    intent.putExtra("ext.tv.gener", genre);
                if (mEpisodeDetail.thumbnail != null)
                    intent.putExtra("ext.tv.episode.stillpath", mEpisodeDetail.thumbnail);
                if (mEpisodeDetail.episodeId != null)
                    intent.putExtra("ext.tv.episodeid", mEpisodeDetail.episodeId);
                if (mEpisodeDetail.title != null)
                    intent.putExtra("ext.tv.episode.title", mEpisodeDetail.title);
                // A missing season id is sent as 0.
                intent.putExtra("ext.tv.seasonid", seasonId == null ? 0 : seasonId.intValue());
                intent.putExtra("ext.tv.filepath", mEpisodeDetail.file);
                // The Integer argument resolves to the Serializable overload of putExtra, so a
                // null id is stored as null rather than unboxed.
                intent.putExtra("ext.tv.vmdbtvid", vmdbTvId);
                if (mEpisodeDetail.cast != null && mEpisodeDetail.cast.size() > 0) {
                    // The cast succeeds only if the list's runtime class implements Serializable.
                    intent.putExtra("ext.tv.casts", (Serializable) mEpisodeDetail.cast);
                }

                Logger.info("TvShowSeasonDetailController" + " " + "onItemClick" + "  " + "mEpisodeDetail.runtime" + "  " + mEpisodeDetail.runtime);
                // Runtime is sent even when meta and plot are absent.
                intent.putExtra("ext.tv.runtime", mEpisodeDetail.runtime);
                Logger.info("TvShowSeasonDetailController" + " " + "onItemClick" + "  " + "mEpisodeDetail.meta" + "  " + mEpisodeDetail.meta);
                if (mEpisodeDetail.meta != null) {
                    intent.putExtra("ext.tv.meta", mEpisodeDetail.meta);
                }
                Logger.info("TvShowSeasonDetailController" + " " + "onItemClick" + "  " + "mEpisodeDetail.plot" + "  " + mEpisodeDetail.plot);
                if (mEpisodeDetail.plot != null)
                    intent.putExtra("ext.tv.summary", mEpisodeDetail.plot);

                activity.startActivity(intent);
            }

        }
    }
    //----------------------Overrides----------------------

    @Override
    public void onResume() {
        super.onResume();
        // Registers this controller as the manager's current session on every resume;
        // releaseClient clears it by passing null.
        if (tvShowCallback != null)
            tvShowCallback.onSessionChanged(this);

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    public void onCreateExtra() {


    }

    public void releaseClient() {

        if (tvShowCallback != null)
            tvShowCallback.onSessionChanged(null);

    }

    public void releaseImages() {

        // Resource 0 clears each drawable, and the null checks allow a call before bindViews.
        if (posterBg != null)
            posterBg.setImageResource(0);
        if (posterView != null)
            posterView.setImageResource(0);
        if (coverView != null)
            coverView.setImageResource(0);

        Runtime.getRuntime().gc();
    }

    @Override
    public void handleError(Exception exception, String tag) {

        // Only the "getVmsMovieDetail" tag is handled, and the progress dialog is hidden first. A
        // NetworkException then shows the Wi-Fi toast, and anything else is only logged.
        if ("getVmsMovieDetail".equals(tag)) {
            hideProgress();
            if (exception instanceof NetworkException) {
                showToast(R.string.wifi_is_off);
            } else {
                hideProgress();
                Logger.info("TvShowSeasonDetailController  onException  ");
            }
        }

    }

    @Override
    public void playSeason() {
        // Plays the first episode in the adapter. Does nothing when the list is null or empty.
        List<VideoModel.EpisodeDetail> items = episodeAdapter.getItems();
        // With a list such as [e1, e2], e1 becomes the selected episode and goes to the play-to
        // dialog.
        if (items == null || items.isEmpty()) {
            return;
        }
        selectedEpisode = items.get(0);//just the first episode.
        playEpisode(selectedEpisode);
    }


    /**
     * Field initializers run after the base constructor returns, so this reads whatever that
     * constructor stored in activity.
     */
    private TvShowCallback tvShowCallback = ManagerProvider.getServerManager(
            activity.getApplicationContext(), this
    );

    @Override
    public void deleteSeason() {
        // Without a shared season detail the delete is abandoned before any dialog is built.
        if (VMSApp.getInstance().seasonDetail == null) {
            return;
        }

        TwoButtonDialog mFolderDialog = null;
        mFolderDialog = new TwoButtonDialog(activity,
                new TwoButtonDialog.Listener() {
                    @Override
                    public void onOk() {
                        showProgress();
                        // Shows a non-cancelable loading dialog, then asks the manager to flag
                        // this season by seasonId and vmdbTvId. The callback hides the dialog, and
                        // only a non-null true result counts as success.
                        tvShowCallback.onTvShowFlag(new Callback<Boolean>() {
                            @Override
                            public void run() {
                                hideProgress();
                                if (result != null) {
                                    boolean isDel = result.booleanValue();
                                    Logger.info("TvShowSeasonDetailController  delTVShowForCloud  isDel " + isDel);
                                    if (isDel) {
                                        MessageToast tip = new MessageToast(activity);
                                        tip.show(R.string.delete_success);
                                        // Result code 201 tells the calling screen that the season
                                        // was deleted; finishActivity then closes this screen.
                                        activity.setResult(201);

                                        finishActivity();
                                    } else {
                                        showToast(R.string.delete_failed);
                                    }

                                } else {
                                    showToast(R.string.delete_failed);
                                }

                            }
                        }, seasonId.intValue(), vmdbTvId.intValue());
                    }
                });
        mFolderDialog.setButtonTexts(R.string.ok, R.string.cancel);
        mFolderDialog.setTitleText(R.string.clear_choosed_movie);


    }

    @Override
    public void playEpisode() {
        // Always picks the first adapter item, like playSeason, but without the empty-list check.
        selectedEpisode = episodeAdapter.getItems().get(0);//just the first episode.
        playEpisode(selectedEpisode);
    }

    @Override
    public void deleteEpisode() {

    }

    //----------------------EpisodeAdapter.OnEpisodeClickListener----------------------

    @Override
    public void onEpisodeClick(int position) {
        // position indexes the adapter's current list, so it must be within that list's range.
        selectedEpisode = episodeAdapter.getItems().get(position);
        playEpisode(selectedEpisode);
    }

    private void playEpisode(VideoModel.EpisodeDetail episode) {
        // Without Wi-Fi the user gets a toast and neither selectedEpisode nor filePath is used.
        if (!NetworkUtils.isWifiConnected(activity)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.playto_nowifi_tip),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (episode != null) {
            RemoteSession mRemoteSession = PlayToClientController.getInstance();
            MoreScreenListDialog listDialog = new MoreScreenListDialog(activity, 0);
            listDialog.setPlayToCallback(playToListener);
            listDialog.startSearch(mRemoteSession.getHost());
        }

    }

    private MoreScreenListDialog.PlayToCallback playToListener = new MoreScreenListDialog.PlayToCallback() {
        @Override
        public void onSelected(int index, ServerInfo proinfo, ItemKey itemKey) {
            // Both callbacks do the same work, and they act only when an episode is selected and
            // the server has an IP. The local PlaytoService is stopped when the chosen IP differs
            // from the session host or when there is no host.
            if (selectedEpisode != null && proinfo != null && !TextUtils.isEmpty(proinfo.getIp())) {
                RemoteSession mRemoteSession = PlayToClientController.getInstance();
                String host = mRemoteSession.getHost();
                if (host == null || !host.equals(proinfo.getIp())) {
                    Intent intent = new Intent(activity, PlaytoService.class);
                    activity.stopService(intent);
                }
                filePath = selectedEpisode.file;
                mRemoteSession.setPlayToMode(true);
                // The playmode argument is always 1 from this listener.
                launchRemoteControl(proinfo.getIp(), proinfo.getPort(), 1, proinfo.getName());
            }
        }

        @Override
        public void onRefresh(int index, ServerInfo proinfo, ItemKey itemKey) {
            if (selectedEpisode != null && proinfo != null && !TextUtils.isEmpty(proinfo.getIp())) {
                RemoteSession mRemoteSession = PlayToClientController.getInstance();
                String host = mRemoteSession.getHost();
                if (host == null || !host.equals(proinfo.getIp())) {
                    Intent intent = new Intent(activity, PlaytoService.class);
                    activity.stopService(intent);
                }
                filePath = selectedEpisode.file;
                mRemoteSession.setPlayToMode(true);
                launchRemoteControl(proinfo.getIp(), proinfo.getPort(), 1, proinfo.getName());
            }
        }

    };


    public void launchRemoteControl(String host, int port, int playmode, String serverName) {
        Intent intent = new Intent(activity, MobileRemoteControlActivity.class);

        intent.putExtra("isfrompalyto", true);
        intent.putExtra("poster_url_key", posterPath);//key
        // The episode thumbnail serves as the backdrop, and the season poster as the poster.
        intent.putExtra("backdrop_url_key", selectedEpisode.thumbnail);//key
        intent.putExtra("title_key", selectedEpisode.title);//key
        intent.putExtra("serverName", serverName);
        // Falls back to the episode's own file when filePath is null or empty.
        intent.putExtra("file_key", TextUtils.isEmpty(filePath) ? selectedEpisode.file : filePath);//key
        intent.putExtra("resolution_key", getVideoResolution(selectedEpisode.meta));//key
        intent.putExtra("host_key", host);//key
        intent.putExtra("port_key", port);//key
        intent.putExtra("playmode", playmode);
        // Needs a non-null year from setShowData; a null year throws here.
        intent.putExtra("year_key", year.toString());
        intent.putExtra("time_key", selectedEpisode.runtime);//key

        intent.putExtra("conntry_key", country);//key  conntry
        intent.putExtra("gener_key", genre);//key
        intent.putExtra("audio_key", selectedEpisode.meta);
        intent.putExtra("episode_id", selectedEpisode.episodeId);
        intent.putExtra("season_id", seasonId == null ? 0 : seasonId.intValue());
        intent.putExtra("idTVshow", vmdbTvId);
        String formatName = getFileFormat(selectedEpisode.meta);
        boolean isMKu = false;
        // Only the "mkubluray" and "mkudvd" format names add the mkuversion extra, which is read
        // from the episode's meta.
        if ("mkubluray".equals(formatName) || "mkudvd".equals(formatName)) {
            isMKu = true;
        }
        Logger.info("MovieLibraryDetailController  playToPlay isMKU  " + isMKu);
        if (isMKu) {
            int version = getFormatVersion(selectedEpisode.meta);
            Logger.info("MovieLibraryDetailController  playToPlay version  " + version);
            intent.putExtra("mkuversion", version);
        }
        activity.startActivity(intent);

    }


    private void showProgress() {
        // The dialog cannot be dismissed by the user, so every path that shows it must reach
        // hideProgress or finishActivity.
        progressDialog = new LoadingDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgress() {
        // Skips the dismiss while the activity is finishing or when no dialog was ever created.
        if ((progressDialog != null) && (activity != null) && (!activity.isFinishing()))
            progressDialog.dismiss();
    }

    /**
     * Needs bindViews and both setters to have run first. The title recolors bound views, and
     * year.toString() fails on a null year.
     */
    public void loadDetailData() {

        //set poster
        setCover(posterPath);

        //set poster bg
        Logger.info("TvShowSeasonDetailController   loadDetailData()  backdrop  " + backdropPath);
        // The show backdrop is loaded only when its path is non-empty.
        if (!TextUtils.isEmpty(backdropPath)) {
            loadPoster(backdropPath);
        }

        if (pendingId == null || pendingId == -1)
            applyThumbnailColor(pendingId);

        //set title of this tvshow
        setTitle(showName + " : " + seasonTitle);

        //set bg gradient
        applyBackgroundGradient();

        //set meta texts
        setMetaTexts(genre, year.toString(), country);

        //show rating
        showRating(rating);

        //show episode list.
        if (episodeDetails != null && episodeDetails.size() > 0) {
            // The grid is filled only when the constructor found episodes; otherwise the adapter
            // keeps whatever items it already has.
            Logger.info("TvShowSeasonDetailController" + "   " + "loadDetailData()  mEpisodeDetails.size()  " + episodeDetails.size());
            episodeAdapter.setItems(episodeDetails, true);
        }

    }

    @Override
    public void setTitle(String text) {
        // Every title change also applies the dark text colors, which need tipView from bindViews.
        titleView.setText(text);
        setDarkTextColors();
    }

    //close the current activity.
    public void finishActivity() {

        // From API 21, finishAfterTransition runs the exit transition; on older versions both
        // branches call finish.
        if (Build.VERSION.SDK_INT >= 21)
            activity.finishAfterTransition();
        else if (Build.VERSION.SDK_INT >= 19)
            activity.finish();
        else
            activity.finish();

        // Dismisses a still-showing loading dialog when the screen closes.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void setDarkTextColors() {
        super.setDarkTextColors();

        // The season tip text follows the base class's dark scheme, and setLightTextColors mirrors
        // this with the light color.
        int colorValue1 = activity.getResources().getColor(R.color.c_80_000000);
        tipView.setTextColor(colorValue1);
    }

    @Override
    protected void setLightTextColors() {
        super.setLightTextColors();
        int colorValue1 = activity.getResources().getColor(R.color.c_80_ffffff);
        tipView.setTextColor(colorValue1);
    }
}
