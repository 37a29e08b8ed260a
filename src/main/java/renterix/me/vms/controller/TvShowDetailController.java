/*
 * Drives the TV show detail page. The caller passes the show id, cached images and origin through
 * setDetailArgs, then calls initSeasons, bindViews and loadDetailData2 in that order, since
 * bindViews gives the grid the adapter that initSeasons creates. loadDetailData2 shows any cached
 * cover and backdrop, then asks the server manager for the show detail and its seasons.
 * tvShowDetailCallback fills only values still empty or default, and seasonsCallback fills the
 * season grid. Tapping a season stores it in the VMSApp singleton and opens the season page with a
 * shared poster transition.
 */
package renterix.me.vms.controller;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import renterix.me.vms.lib.util.TimeUtils;
import renterix.me.vms.lib.view.ExtensibleTextView;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.SeasonAdapter;
import renterix.me.vms.ui.fragment.TvSeasonDetailFragment;
import renterix.me.vms.utils.Event;

/**
 * Handles general functionality for the TV show details page
 */
public class TvShowDetailController extends BaseMediaLibraryDetailController implements AdapterView.OnItemClickListener {

    /**
     * Show id sent with both the detail request and the seasons request.
     */
    private int fileId;
    private String filePath;
    private String clientId;
    private String genreText;
    private String countryText2;
    private String title;
    /**
     * Decides how a refresh that finds no seasons is reported: as an activity result when true, as
     * an app-wide event otherwise.
     */
    private boolean fromTv;
    private String pendingTitle = null;
    private String thumbnail;
    private String backdrop;
    /**
     * 0 means no year is known, and the page then shows an empty year.
     */
    private Integer year = 0;
    private String plot;
    private LinearLayout bottomLayout;
    private ExtensibleTextView plotBox;
    private TextView plotTip;
    private LinearLayout expansionLayout;
    private ImageButton expansionButton;
    private TextView expansionLine;

    private GridView seasonGrid;
    /**
     * White counts as unset, so the detail callback replaces it with the poster colour.
     */
    private Integer thumbnailColor = Color.WHITE;
    private Double rating = 0.0;
    private List<String> genres;
    private List<String> countries;
    private VideoModel.TVShowDetail tvShowDetail;
    private SeasonAdapter seasonAdapter;
    /**
     * Code given to loadSeasons; seasonsCallback reads it only when the season list comes back
     * empty.
     */
    private int resultCode;

    private TvShowCallback detailLoader;

    /**
     * handle callback item response of service
     */
    Callback<VideoModel.TVShowDetail> tvShowDetailCallback = new Callback<VideoModel.TVShowDetail>() {
        @Override
        public void run() {
            Logger.info("TvShowDetailController  getTVShowDetailForCloud   value  " + result);
            if (result != null) {
                tvShowDetail = result;
                // Each block below fills only a value that is still empty, null or default, so
                // values passed through setDetailArgs win over the server's.
                if (thumbnailColor == null || thumbnailColor == Color.WHITE) {
                    thumbnailColor = tvShowDetail.posterColor == null ? Color.WHITE : tvShowDetail.posterColor;
                    applyThumbnailColor(thumbnailColor);
                }

                if (TextUtils.isEmpty(title)) {
                    title = tvShowDetail.title;
                    setTitle(title);
                }

                // Runs after setTitle, which forces dark text, so the gradient can still switch
                // the page to light text.
                applyBackgroundGradient();

                Logger.info("TvShowDetailController   value  backdrop  " + backdrop);
                if (TextUtils.isEmpty(backdrop)) {
                    backdrop = result.backdrop;
                    loadPoster(result.backdrop);
                }

                if (TextUtils.isEmpty(thumbnail)) {
                    thumbnail = tvShowDetail.thumbnail;
                    setCover(thumbnail);
                }

                // At most two genres and three countries are kept, as subList views of the server
                // lists, and are then passed to TimeUtils.join with a comma separator.
                if (genres == null || genres.size() <= 0) {
                    genres = tvShowDetail.genres;
                    if (genres != null && genres.size() > 2) {
                        genres = genres.subList(0, 2);
                    }
                    genreText = genres == null ? "" : TimeUtils.join(",", genres);
                }

                if (countries == null || countries.size() <= 0) {
                    countries = result.countries;
                    if (countries != null && countries.size() > 3) {
                        countries = countries.subList(0, 3);
                    }
                    countryText2 = countries == null ? "" : TimeUtils.join(",", countries);
                }

                // A null year from the server becomes 0, which reaches setMetaTexts as an empty
                // string.
                if (year == null || year == 0) {
                    year = result.year == null ? 0 : result.year;
                }

                if (year == 0) {
                    setMetaTexts(genreText, "", countryText2);
                } else {
                    setMetaTexts(genreText, Integer.valueOf(year).toString(), countryText2);
                }

                if (TextUtils.isEmpty(plot)) {
                    plot = result.plot;
                    bindPlot(plot);
                }

                // A null rating or one equal to zero is replaced by the server value and formatted
                // by showRating.
                if (rating == null || rating == 0) {
                    rating = result.rating;
                    showRating(rating);
                }
            }

        }
    };

    /**
     * handle callback list response of service
     */
    Callback<List<VideoModel.SeasonDetail>> seasonsCallback = new Callback<List<VideoModel.SeasonDetail>>() {
        @Override
        public void run() {
            if (result != null && result.size() > 0) {
                Logger.info("TvShowDetailController  GetSeasonsForCloud   value  " + result.toString());
                List<VideoModel.SeasonDetail> items = result;
                // A non-empty list replaces the grid's items.
                seasonAdapter.setItems(items, true);
            } else {
                Logger.info("TvShowDetailController  GetSeasonsForCloud   value ==null  ");
                // An empty or null list closes the page only when loadSeasons was given 201; the
                // first load passes -1, so an empty first result leaves the page open. With 201,
                // the caller gets setResult when the page was opened from TV; otherwise a
                // refresh.tvshows.data event is dispatched.
                if (resultCode == 201) {
                    if (fromTv) {
                        activity.setResult(resultCode);
                    } else {
                        VMSApp.getInstance().dispatchEvent(new Event("refresh.tvshows.data", null));
                    }
                    finishWithTransition();
                }
            }
        }
    };

    public void setDetailArgs(String file, int id, String thumb, String bd, boolean fromTv) {
        filePath = file;
        fileId = id;
        thumbnail = thumb;
        backdrop = bd;
        this.fromTv = fromTv;
        Logger.info("TvShowDetailController   file  " + file + "   idFile  " + id + "    mthumbnail  " + thumb + " backdrop  " + backdrop + "  fromTV  " + this.fromTv);
    }

    public TvShowDetailController(FragmentActivity activity, Handler incomingHandler) {
        super(activity, incomingHandler);
        // The loader is made once here; onResume re-attaches this controller to it and
        // releaseListeners detaches it.
        detailLoader = ManagerProvider.getServerManager(activity.getApplicationContext(), this);
    }

    /**
     * Must run before bindViews, which hands the grid this adapter. It also postpones the enter
     * transition, which startPostponedTransition later starts.
     */
    @SuppressLint("NewApi")
    public void initSeasons() {
        clientId = String.valueOf(1);
        Logger.info("TvShowDetailController   clientID  " + clientId);
        activity.postponeEnterTransition();
        seasonAdapter = new SeasonAdapter(activity);
    }

    public void bindViews(View v) {
        // Type 2 makes the base class hide the time view.
        super.bindViews(v, 2);
        bottomLayout = (LinearLayout) v.findViewById(R.id.id_detail_bottom_layout);
        plotTip = (TextView) v.findViewById(R.id.id_detail_plot_tip);
        plotBox = (ExtensibleTextView) v.findViewById(R.id.id_detail_plot);
        expansionLayout = (LinearLayout) v.findViewById(R.id.id_detail_expansion_layout);
        expansionButton = (ImageButton) v.findViewById(R.id.id_detail_expansion_btn);
        // The plot text, the expansion row and the arrow all route to the shared toggle in the
        // base onClick.
        plotBox.setOnClickListener(this);
        expansionLayout.setOnClickListener(this);
        expansionButton.setOnClickListener(this);
        expansionLine = (TextView) v.findViewById(R.id.id_detail_expansion_line);
        bindPlotViews(plotBox, expansionButton, expansionLine);
        // Setup seasons gridview
        seasonGrid = (GridView) v.findViewById(R.id.id_tvshow_season_in_all_gridview);
        seasonGrid.setAdapter(seasonAdapter);
        seasonGrid.setOnItemClickListener(this);

        // Applies the current colour, which stays white until the detail callback supplies the
        // poster colour.
        applyThumbnailColor(thumbnailColor);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (detailLoader != null) {
            detailLoader.onSessionChanged(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onTeardown() {

    }

    /**
     * Passing null detaches this controller from the loader; the shared season is cleared so it
     * does not outlive the page.
     */
    public void releaseListeners() {
        if (detailLoader != null) {
            detailLoader.onSessionChanged(null);
        }

        if (VMSApp.getInstance().seasonDetail != null) {
            VMSApp.getInstance().seasonDetail = null;
        }
    }

    /**
     * Setting resource 0 drops the current drawables from the image views before the runtime is
     * asked to collect garbage.
     */
    public void clearImages() {
        if (posterBg != null)
            posterBg.setImageResource(0);
        if (posterView != null)
            posterView.setImageResource(0);
        if (coverView != null)
            coverView.setImageResource(0);

        Runtime.getRuntime().gc();
    }

    @Override
    public void handleError(Exception ex, String method) {
        // Only errors for the getVmsMovieDetail method are handled: network failures show a toast
        // and others are logged. Errors from any other method are ignored.
        if ("getVmsMovieDetail".equals(method)) {
            if (ex instanceof NetworkException) {
                showToast(R.string.wifi_is_off);
            } else {
                Logger.info("TvShowDetailController  onException  ");
            }
        }
    }

    @Override
    public void playSeason() {

    }

    @Override
    public void deleteSeason() {

    }

    @Override
    public void playEpisode() {

    }

    @Override
    public void deleteEpisode() {

    }


    public void loadDetailData2() {

        if (!TextUtils.isEmpty(thumbnail)) {
            setCover(thumbnail);

        } else {
            // With no cover URL, the postponed enter transition is started from coverView's first
            // frame instead.
            Logger.info("TvShowDetailController   mthumbnail  null  ");
            startPostponedTransition(coverView);
        }

        Logger.info("TvShowDetailController   loadDetailData()  backdrop  " + backdrop);
        if (!TextUtils.isEmpty(backdrop)) {
            loadPoster(backdrop);
        }

        detailLoader.onTvShowDetail(tvShowDetailCallback, fileId);
        // -1 means an empty season list leaves the page open.
        loadSeasons(-1);
    }

    /**
     * Pass 201 to close the page when the reloaded list comes back empty.
     */
    public void loadSeasons(int resultCode) {
        this.resultCode = resultCode;
        detailLoader.onSeasonDetails(seasonsCallback, fileId);
    }

    /**
     * Unlike the base version, sets titleView directly and then applies dark text.
     */
    @Override
    public void setTitle(String s) {
        titleView.setText(s);

        setDarkTextColors();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Position indexes the adapter's current items; when that list is null the tap is ignored.
        List<VideoModel.SeasonDetail> items = seasonAdapter.getItems();
        if (items != null) {
            VideoModel.SeasonDetail item = items.get(position);
            openSeason(item, v, position);
        }
    }

    private void openSeason(VideoModel.SeasonDetail season, View v, int postion) {
        ImageView poster = null;
        // The tapped cell's poster becomes the shared element, named to match the name
        // startActivityWithTransition uses.
        if (v != null &&
                v.getTag() != null &&
                v.getTag() instanceof SeasonAdapter.SeasonHolder) {
            SeasonAdapter.SeasonHolder holder = (SeasonAdapter.SeasonHolder) v.getTag();
            poster = holder.poster;
            poster.setTransitionName(activity.getResources().getString(R.string.tvshowdetailPostertransitionName));
        }

        if (season == null) return;

        // Seasons without episodes do not open. The season object goes through VMSApp.seasonDetail
        // rather than the intent. The extras carry the show-level texts plus the season's id,
        // number, title and poster.
        if (season.episodes != null && season.episodes.size() > 0) {
            ImageLoader.getInstance().pause();
            VMSApp.getInstance().seasonDetail = season;
            Intent intent = new Intent(activity, FragmentManagerActivity.class);
            intent.putExtra("fragment_name", TvSeasonDetailFragment.class.getName());
            intent.putExtra("ext.tv.season", postion);

            if (title != null)
                intent.putExtra("ext.tv.name", title);

            if (backdrop != null)
                intent.putExtra("ext.tv.backdrop", backdrop);

            if (rating != null)
                intent.putExtra("ext.tv.rating", rating);

            if (year != null)
                intent.putExtra("ext.tv.season.year", year);
            if (countryText2 != null)
                intent.putExtra("ext.tv.country", countryText2);

            if (genreText != null)
                intent.putExtra("ext.tv.gener", genreText);

            intent.putExtra("ext.tv.season.vmdbtvid", season.vmdbtvid);
            intent.putExtra("ext.tv.season.number", season.number);
            intent.putExtra("ext.tv.season.title", season.title);
            //get season poster

            intent.putExtra("ext.tv.season.poster", season.poster);
            startActivityWithTransition(intent, poster);
        }
    }

    protected void startActivityWithTransition(Intent intent, View view) {
        // API 21 and up use a scene transition with the poster as the shared element, and API
        // 19–20 start without one; both use request code 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions
                    .makeSceneTransitionAnimation(activity, view, activity.getResources().getString(R.string.tvshowdetailPostertransitionName));
            activity.startActivityForResult(intent, 100, options.toBundle());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.startActivityForResult(intent, 100);
        }
    }

    @SuppressLint("NewApi")
    public void finishWithTransition() {
        // On API 21 and up, finishAfterTransition plays the shared-element return animation; older
        // versions simply finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.finishAfterTransition();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.finish();
        } else {
            activity.finish();
        }
    }

    @Override
    protected void setDarkTextColors() {
        int plotTextsColor = activity.getResources().getColor(R.color.c_80_000000);
        // super sets the base colours and marks dark text. This method then adds the plot colours
        // and the selected drop icon, matching what onClick picks for a trimmed plot on dark text.
        super.setDarkTextColors();
        plotTip.setTextColor(plotTextsColor);
        plotBox.setTextColor(plotTextsColor);
        expansionButton.setImageResource(R.drawable.plot_btn_drop_selsected);
        expansionLine.setBackgroundResource(R.color.c_15_000000);
    }

    @Override
    protected void setLightTextColors() {
        int plotTextsColor = activity.getResources().getColor(R.color.c_80_ffffff);
        // The light counterpart: super marks light text, and the normal drop icon matches
        // onClick's choice for a trimmed plot on light text.
        super.setLightTextColors();
        plotTip.setTextColor(plotTextsColor);
        plotBox.setTextColor(plotTextsColor);
        expansionButton.setImageResource(R.drawable.plot_btn_drop_normal);
        expansionLine.setBackgroundResource(R.color.c_15_ffffff);
    }
}
