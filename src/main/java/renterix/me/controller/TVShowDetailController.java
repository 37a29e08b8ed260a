/*
 * Shows a TV show in two steps: the object handed in is drawn at once, then refreshData() fetches
 * details, episodes and cast from the box on a worker thread and redraws. The three box calls run
 * one after another. Any failure stops the rest and only shows a toast, so the screen keeps what
 * it had. show holds the current show and is replaced by the box's details, and play() reads the
 * show's ids from it.
 */
package renterix.me.controller;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.api.client.remote.ApiHelper;
import renterix.me.adapter.MovieDetailActorAdapter;
import renterix.me.adapter.MoviesAdapter;
import renterix.me.api.bean.local.ActorResult;
import renterix.me.api.bean.local.MovieDetail;
import renterix.me.api.bean.local.MovieDetailResult;
import renterix.me.api.bean.local.MoviesResult;
import renterix.me.phone.R;
import renterix.me.services.PlayToCmd;
import timber.log.Timber;

/**
 * A TV show of the current box (TVShowDetailActivity): extra "ext.movie" (the show a list handed
 * over) is shown at once, then the box's details, cast and episodes (each with its season and
 * episode number); a tapped episode plays on the TV. refreshData() reads them again.
 */
public class TVShowDetailController extends ActivityController {
    private MovieDetail show;
    private final MoviesAdapter episodes = new MoviesAdapter();
    private MovieDetailActorAdapter castAdapter;

    public TVShowDetailController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void init(Object data) {
        // Connects the play-to channel that play() sends episodes through.
        RemoteControllerController.connectPlayTo(activity);
    }

    @Override
    public void initView() {
        // This screen has no tag editing, so that group is hidden.
        findViewById(R.id.tag_edit_group).setVisibility(View.GONE);
        findViewById(R.id.detail_back).setOnClickListener(v -> onBackPressed());
        RecyclerView castList = findViewById(R.id.detail_cast);
        castList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        castAdapter = new MovieDetailActorAdapter(new ArrayList<>());
        castList.setAdapter(castAdapter);
        RecyclerView episodeList = findViewById(R.id.tv_episodes);
        episodeList.setLayoutManager(new LinearLayoutManager(activity));
        episodeList.setAdapter(episodes);
        episodes.setOnItemClickListener((a, v, position) -> play(episodes.getItem(position)));
        show = activity.getIntent().getParcelableExtra("ext.movie");
        // Without a show in the extras, nothing is drawn or loaded.
        if (show != null) {
            show(show);
            refreshData();
        }
    }

    public void refreshData() {
        final String host = LocalListController.host();
        // With no show or no box host, nothing is asked for.
        if (show == null || host == null) {
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("idMovie", show.idMovie);
        final Map<String, Object> castParams = new HashMap<>();
        // Details and episodes are looked up by idMovie and the cast by idShow, both set to the
        // show's idMovie.
        castParams.put("idShow", show.idMovie);
        new Thread(() -> {
            try {
                ApiHelper.Api api = ApiHelper.getInstance().getApi();
                MovieDetailResult detail = api.boxCall(host, "VideoLibrary.GetTVShowDetails", params, MovieDetailResult.class);
                MoviesResult list = api.boxCall(host, "VideoLibrary.GetEpisodes", params, MoviesResult.class);
                ActorResult cast = api.boxCall(host, "VideoLibrary.GetMovieCast", castParams, ActorResult.class);
                activity.runOnUiThread(() -> {
                    // A reply that arrives after the screen starts closing is dropped.
                    if (activity.isFinishing()) {
                        return;
                    }
                    show = detail.movieDetils;
                    show(show);
                    for (MovieDetail episode : list.movieList) {
                        // The episode's rating field is reused for its season and episode label,
                        // formatted from local_episode_number.
                        episode.rating = activity.getString(R.string.local_episode_number, episode.season, episode.episode);
                    }
                    episodes.setNewData(list.movieList);
                    castAdapter.setNewData(cast.castList);
                });
            } catch (Exception e) {
                Timber.e("tv show %s", e.getMessage());
                showToast(R.string.util_message_connect_error);
            }
        }).start();
    }

    /**
     * Fills in the title, info and overview. A year above 0 is shown before the genre, two spaces
     * apart (2010 and Drama give 2010  Drama); otherwise only the genre is shown.
     */
    private void show(MovieDetail show) {
        ((TextView) findViewById(R.id.detail_title)).setText(show.title);
        ((TextView) findViewById(R.id.detail_info)).setText(show.year > 0 ? show.year + "  " + show.genre : show.genre);
        ((TextView) findViewById(R.id.detail_overview)).setText(show.overview);
    }

    /** Opens the episode's file on the TV through the play-to channel. */
    private void play(MovieDetail episode) {
        // Episode extras come from the episode; the show id and library id come from show, which
        // refreshData may have replaced.
        activity.startService(new Intent(activity, PlayToCmd.class).setAction("open")
                .putExtra("ext.file", episode.path)
                .putExtra("ext.title", episode.title)
                .putExtra("ext.season", episode.season)
                .putExtra("ext.esisode", episode.episode)
                .putExtra("ext.idtvshow", show.idMovie)
                .putExtra("ext.idlib", show.idLib));
    }
}
