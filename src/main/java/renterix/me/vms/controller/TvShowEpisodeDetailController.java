/*
 * Shows the detail screen for one TV episode and hands the episode to a play-to device. Callers
 * store the episode's fields through setEpisodeData and setImagePaths, then call initClient and
 * bindViews, and then loadDetailData copies those fields into the base class's views and fills the
 * cast pager. playSeason, deleteSeason and playEpisode all open a device-search dialog, but only
 * when Wi-Fi is connected. Picking a device stops the local PlaytoService if the device differs
 * from the session host, switches the shared RemoteSession to play-to mode and starts
 * MobileRemoteControlActivity with the stored fields as extras.
 */
package renterix.me.vms.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import org.selvevel.box.phone.R;
import org.selvevel.a.playcontrol.PlayToClientController;
import org.selvevel.a.playcontrol.RemoteSession;

import renterix.me.vms.dialog.MoreScreenListDialog;
import renterix.me.vms.lib.config.ServerInfo;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.model.ItemKey;
import renterix.me.vms.ui.activity.MobileRemoteControlActivity;
import renterix.me.vms.ui.view.ImageCastItemTvPagerView;
import renterix.me.vms.utils.PlaytoService;

public class TvShowEpisodeDetailController extends BaseMediaLibraryDetailController {

    //------------------------Bottom Layout------------------------

    protected LinearLayout castLayout;

    //TextViews
    protected TextView castTipView;
    protected TextView plotView2;

    protected TextView plotTipView;

    //Views
    protected ImageCastItemTvPagerView castPager;

    /**
     * Bound in bindViews and hidden right away. It still gets this click listener, and both
     * text-color methods set its icon.
     */
    protected ImageButton deleteButton;
    protected ImageButton playToButton;

    //----------------------Data----------------------
    private String title;
    /**
     * Boxed from the int passed to setEpisodeData. Because it is an Integer, the episode_id extra
     * resolves to the Serializable overload of putExtra rather than the int one.
     */
    private Integer episodeNumber;
    private Double rating;
    /**
     * Taken as seconds by loadDetailData when it shows minutes. launchRemoteControl casts it to
     * int for time_key, which drops the high bits of very large values.
     */
    private long runtime;
    private Integer year;
    private String country;
    private List<VideoModel.Cast> casts;
    private String gener;
    private String summary;
    private int seasonNumber;
    private String clientId;
    private String posterpath;
    private String stillpath;
    private String meta;
    private String filePath;
    private int vmdbtvid;

    /**
     * Starts at -1 and nothing in this class assigns it, so the check in loadDetailData always
     * passes -1 to applyThumbnailColor.
     */
    private Integer pendingId = -1;

    //------------------------Constructor------------------------

    public TvShowEpisodeDetailController(
            FragmentActivity activity, Handler uiHandler
    ) {
        super(activity, uiHandler);
        // These defaults let year.toString() and showRating work before setEpisodeData runs.
        // setEpisodeData overwrites both with whatever it receives, null included.
        year = 0;
        rating = 0.0;
    }

    //----------------------internal Data Methods----------------------

    public void setEpisodeData(
            String title, int episodeNumber, Double
            rating, long runtime, Integer year, String
            country, String gener, String summary, int season_num, String
            filePath, int vmdbtvid, List<VideoModel.Cast> casts
    ) {
        this.title = title;
        this.episodeNumber = episodeNumber;
        this.rating = rating;
        this.runtime = runtime;
        this.year = year;
        this.country = country;
        this.gener = gener;
        this.summary = summary;
        this.seasonNumber = season_num;
        this.filePath = filePath;
        this.vmdbtvid = vmdbtvid;

        Logger.info("TvShowEpisodeDetailController   rating  " + rating + "  runtime  " + runtime + "   year  " + year + "    country  " +
                country + " gener  " + gener + "  summary" + summary + "season_num" + season_num + "filePath" + filePath + "vmdbtvid" + vmdbtvid);

        // Stores the caller's list reference as is. loadDetailData hides the whole cast section
        // when this is null or empty.
        this.casts = casts;

    }

    public void setImagePaths(
            String posterpath, String stillpath, String meta
    ) {
        this.posterpath = posterpath;
        this.stillpath = stillpath;
        this.meta = meta;
        Logger.info("TvShowEpisodeDetailController  posterpath  " + posterpath + "   stillpath  " + stillpath + "   meta  " + meta);
    }

    //----------------------UI Handles----------------------

    public void initClient() {
        // The client id is always the fixed string "1"; only the log line reads it here.
        clientId = String.valueOf(1);

        Logger.info("TvShowEpisodeDetailController   clientID  " + clientId);


        // The enter transition stays postponed until startPostponedEnterTransition is called on
        // the activity.
        activity.postponeEnterTransition();
    }

    public void bindViews(View root) {
        super.bindViews(root, 4);


        deleteButton = (ImageButton) root.findViewById(R.id.id_episode_delete);
        deleteButton.setOnClickListener(this);
        // The delete action is never reachable from this button on the episode screen, because it
        // starts out GONE.
        deleteButton.setVisibility(View.GONE);
        playToButton = (ImageButton) root.findViewById(R.id.id_episode_playto);
        playToButton.setOnClickListener(this);

        // Shows the base class's time view, which loadDetailData fills with the runtime in
        // minutes.
        timeView.setVisibility(View.VISIBLE);//show time view.

        plotTipView = (TextView) root.findViewById(R.id.id_episode_detail_plot_tip);
        plotView2 = (TextView) root.findViewById(R.id.id_episode_detail_plot);
        setTagline(plotView2);

        castLayout = (LinearLayout) root.findViewById(R.id.id_cast_layout);
        castTipView = (TextView) root.findViewById(R.id.id_cast_tip_tv);
        castPager = (ImageCastItemTvPagerView) root.findViewById(R.id.id_cast_scrollview);

    }


    //----------------------Overrides----------------------

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    public void onCreateExtra() {

    }

    public void releaseImages() {

        // Setting resource 0 clears each image view's drawable. The null checks cover a call made
        // before bindViews has bound the views.
        if (posterBg != null)
            posterBg.setImageResource(0);
        if (posterView != null)
            posterView.setImageResource(0);
        if (coverView != null)
            coverView.setImageResource(0);

        // This only asks the runtime for a collection; it does not force one.
        Runtime.getRuntime().gc();
    }

    @Override
    public void handleError(Exception exception, String tag) {

        // Only errors tagged "getVmsMovieDetail" are handled. A NetworkException shows the
        // Wi-Fi-off toast, any other exception is only logged, and errors with any other tag are
        // ignored.
        if ("getVmsMovieDetail".equals(tag)) {
            if (exception instanceof NetworkException) {
                showToast(R.string.wifi_is_off);
            } else {
                Logger.info("TvShowEpisodeDetailController  onException  ");
            }
        }

    }

    @Override
    public void playSeason() {
        showPlayToDialog();
    }

    @Override
    public void deleteSeason() {
        // On this screen deleting a season opens the same play-to dialog as the play actions.
        showPlayToDialog();
    }

    @Override
    public void playEpisode() {
        showPlayToDialog();
    }

    @Override
    public void deleteEpisode() {

    }

    //----------------------Detail Data----------------------

    public void loadDetailData() {


        // Needs bindViews and both setters to have run first. setTitle recolors views bound in
        // bindViews, and year.toString() fails on a null year.
        setCover(posterpath);

        //set poster bg
        Logger.info("TvShowSeasonDetailController   loadDetailData()  backdrop  " + stillpath);
        // The still image becomes the poster background only when its path is non-empty; otherwise
        // loadPoster is skipped.
        if (!TextUtils.isEmpty(stillpath)) {

            loadPoster(stillpath);
        }

        if (pendingId == null || pendingId == -1)
            applyThumbnailColor(pendingId);

        //set title of this episode
        setTitle(activity.getResources().getString(R.string.episode).replace("|", episodeNumber + "") + " : " + title);

        //set bg gradient
        applyBackgroundGradient();

        //set meta texts
        setMetaTexts(gener, year.toString(), country);

        //show rating
        showRating(rating);

        //set time
        String sec = activity.getResources().getString(R.string.minutes);
        // Multiplying by 1000 and then dividing by 1000 cancels out, so the result is whole
        // minutes from seconds, rounded down by integer division. For example, 2700 becomes 45,
        // and 89 becomes 1.
        long ret = runtime * 1000 / 1000 / 60;
        setTime(ret + " " + sec);

        //show summary
        showSubtitle(summary);


        setMediaFlags(meta);


        // If there are casts, the pager is given the list and builds its items. Otherwise the
        // whole cast layout is hidden, including its tip text.
        if (casts != null && casts.size() > 0) {
            castPager.setData(casts);
            castPager.populateCasts();

        } else {
            castLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void setTitle(String text) {
        // Every title change also applies the dark text colors, which touch views bound in
        // bindViews.
        titleView.setText(text);
        setDarkTextColors();
    }

    //close the current activity.
    @SuppressLint("NewApi")
    public void finishActivity() {

        // From API 21, finishAfterTransition runs the activity's exit transition before finishing;
        // on older versions both branches simply call finish.
        if (Build.VERSION.SDK_INT >= 21)
            activity.finishAfterTransition();
        else if (Build.VERSION.SDK_INT >= 19)
            activity.finish();
        else
            activity.finish();
    }


    @Override
    protected void setDarkTextColors() {
        int colorValue1 = activity.getResources().getColor(R.color.c_80_000000);


        super.setDarkTextColors();

        // Both color methods set the same light play-to and delete icons; only the text colors
        // differ between dark and light.
        playToButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.tvshow_details_light_playto, null));
        deleteButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.tvshow_details_light_delete, null));

        plotTipView.setTextColor(colorValue1);
        plotView2.setTextColor(colorValue1);


        castTipView.setTextColor(colorValue1);


    }

    @Override
    protected void setLightTextColors() {
        int colorValue1 = activity.getResources().getColor(R.color.c_80_ffffff);


        super.setLightTextColors();

        playToButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.tvshow_details_light_playto));
        deleteButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.tvshow_details_light_delete));

        plotTipView.setTextColor(colorValue1);
        plotView2.setTextColor(colorValue1);

        castTipView.setTextColor(colorValue1);
    }

    private void showPlayToDialog() {
        // Without Wi-Fi the user gets a toast and no dialog is created.
        if (!NetworkUtils.isWifiConnected(activity)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.playto_nowifi_tip),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        RemoteSession mRemoteSession = PlayToClientController.getInstance();
        MoreScreenListDialog listDialog = new MoreScreenListDialog(activity, 0);

        listDialog.setPlayToCallback(playToListener);
        // The search starts with the session's current host, and selection comes back through
        // playToListener.
        listDialog.startSearch(mRemoteSession.getHost());
    }

    /**
     * onSelected and onRefresh do the same work; each ignores a server with no IP.
     */
    private MoreScreenListDialog.PlayToCallback playToListener = new MoreScreenListDialog.PlayToCallback() {
        @Override
        public void onSelected(int index, ServerInfo proinfo, ItemKey itemKey) {
            if (proinfo != null && !TextUtils.isEmpty(proinfo.getIp())) {
                RemoteSession mRemoteSession = PlayToClientController.getInstance();
                String host = mRemoteSession.getHost();
                // The local play-to service is stopped only when the chosen IP differs from the
                // current session host, or when there is no host yet.
                if (host == null || !host.equals(proinfo.getIp())) {
                    Intent intent = new Intent(activity, PlaytoService.class);
                    activity.stopService(intent);
                }
                mRemoteSession.setPlayToMode(true);
                // The playmode argument is always 1 from this listener.
                launchRemoteControl(proinfo.getIp(), proinfo.getPort(), 1, proinfo.getName());
            }
        }

        @Override
        public void onRefresh(int index, ServerInfo proinfo, ItemKey itemKey) {
            if (proinfo != null && !TextUtils.isEmpty(proinfo.getIp())) {
                RemoteSession mRemoteSession = PlayToClientController.getInstance();
                String host = mRemoteSession.getHost();
                if (host == null || !host.equals(proinfo.getIp())) {
                    Intent intent = new Intent(activity, PlaytoService.class);
                    activity.stopService(intent);
                }
                mRemoteSession.setPlayToMode(true);
                launchRemoteControl(proinfo.getIp(), proinfo.getPort(), 1, proinfo.getName());
            }
        }

    };

    /**
     * Builds the remote-control intent from the fields stored by the two setters, so it reflects
     * whatever those setters were last given.
     */
    public void launchRemoteControl(String host, int port, int playmode, String serverName) {
        Intent intent = new Intent(activity, MobileRemoteControlActivity.class);

        intent.putExtra("isfrompalyto", true);
        intent.putExtra("poster_url_key", posterpath);//key
        intent.putExtra("backdrop_url_key", stillpath);//key
        intent.putExtra("title_key", title);//key
        intent.putExtra("serverName", serverName);
        intent.putExtra("file_key", filePath);//key
        intent.putExtra("resolution_key", getVideoResolution(meta));//key
        intent.putExtra("host_key", host);//key
        intent.putExtra("port_key", port);//key
        intent.putExtra("playmode", playmode);
        intent.putExtra("time_key", (int) runtime);//key
        intent.putExtra("conntry_key", country);//key  conntry
        // String concatenation turns a null year into the text "null" rather than throwing.
        intent.putExtra("year_key", year + "");//key
        intent.putExtra("gener_key", gener);//key
        intent.putExtra("audio_key", meta);//key
        intent.putExtra("episode_id", episodeNumber);
        intent.putExtra("season_id", seasonNumber);
        intent.putExtra("idTVshow", vmdbtvid);
        String formatName = getFileFormat(meta);
        boolean isMKu = false;
        // Only the "mkubluray" and "mkudvd" format names add the mkuversion extra, which is read
        // from the same meta string.
        if ("mkubluray".equals(formatName) || "mkudvd".equals(formatName)) {
            isMKu = true;
        }
        Logger.info("MovieLibraryDetailController  playToPlay isMKU  " + isMKu);
        if (isMKu) {
            int version = getFormatVersion(meta);
            Logger.info("MovieLibraryDetailController  playToPlay version  " + version);
            intent.putExtra("mkuversion", version);
        }
        activity.startActivity(intent);

    }
}
