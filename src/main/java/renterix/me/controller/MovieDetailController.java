/*
 * Shows one movie of the current box and acts on it. initView wires the buttons, takes the
 * MovieDetail passed in extra ext.movie and shows it at once, then refreshDetail asks the box, on
 * a plain thread, for the details, the cast and the favorite mark and puts them on screen on the
 * UI thread. The movie field is shared by every action: refresh, play, edit and favorite all read
 * it, and a refresh replaces it with the box's copy. init opens the play-to channel to the box so
 * that play can reach the TV.
 */
package renterix.me.controller;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.client.core.manager.ServerClientManager;
import network.api.client.remote.ApiHelper;
import renterix.me.activity.EditMovieActivity;
import renterix.me.adapter.MovieDetailActorAdapter;
import renterix.me.api.bean.local.ActorResult;
import renterix.me.api.bean.local.MovieDetail;
import renterix.me.api.bean.local.MovieDetailResult;
import renterix.me.api.bean.local.UpdateResult;
import renterix.me.phone.R;
import renterix.me.services.PlayToCmd;
import timber.log.Timber;

/**
 * A movie of the current box (MovieDetailActivity, type 2): extra "ext.movie" (the MovieDetail a
 * list handed over) is shown at once, then the box's details, cast and favorite mark; play sends it
 * to the TV, edit opens its metadata. refreshDetail() reads it again after an edit.
 */
public class MovieDetailController extends ActivityController {
    /**
     * This is null until initView reads the extra. Refresh, play and favorite return early while
     * it is null.
     */
    private MovieDetail movie;
    private TextView titleView;
    private TextView ratingView;
    private TextView infoView;
    private TextView overviewView;
    private ImageView posterView;
    private CheckBox favoriteView;
    private MovieDetailActorAdapter castAdapter;

    public MovieDetailController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void init(Object data) {
        // The same rule applies as on the remote screen: the channel is started or restarted only
        // when it is not already open to the current box's IP.
        RemoteControllerController.connectPlayTo(activity);
    }

    @Override
    public void initView() {
        findViewById(R.id.detail_back).setOnClickListener(v -> onBackPressed());
        titleView = findViewById(R.id.detail_title);
        ratingView = findViewById(R.id.detail_rating);
        infoView = findViewById(R.id.detail_info);
        overviewView = findViewById(R.id.detail_overview);
        posterView = findViewById(R.id.detail_poster);
        favoriteView = findViewById(R.id.detail_favorite);
        RecyclerView castList = findViewById(R.id.detail_cast);
        castList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The cast row starts empty and is filled by refreshDetail.
        castAdapter = new MovieDetailActorAdapter(new ArrayList<>());
        castList.setAdapter(castAdapter);
        findViewById(R.id.detail_play).setOnClickListener(v -> play());
        // The edit screen gets the current movie field, so after a refresh it receives the box's
        // copy rather than the one from the list.
        findViewById(R.id.detail_edit).setOnClickListener(v -> activity.startActivity(
                new Intent(activity, EditMovieActivity.class).putExtra("ext.movie", movie)));
        // By the time the click listener runs, isChecked already holds the new state, so the box
        // is asked to store exactly what the user now sees.
        favoriteView.setOnClickListener(v -> setFavorite(favoriteView.isChecked()));
        // getParcelableExtra returns null when the extra is missing; in that case nothing is shown
        // and no request is made.
        movie = activity.getIntent().getParcelableExtra("ext.movie");
        if (movie != null) {
            show(movie);
            refreshDetail();
        }
    }

    /** Reads the movie, its cast and its favorite mark from the box again. */
    public void refreshDetail() {
        // The host is read at call time, so the refresh goes to whatever box is current now. With
        // no box, no request is made.
        final String host = LocalListController.host();
        if (movie == null || host == null) {
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("idMovie", movie.idMovie);
        // The three blocking boxCall requests run one after another on a new thread. An exception
        // in any of them drops all three results.
        new Thread(() -> {
            try {
                ApiHelper.Api api = ApiHelper.getInstance().getApi();
                MovieDetailResult detail = api.boxCall(host, "VideoLibrary.GetMovieDetails", params, MovieDetailResult.class);
                ActorResult cast = api.boxCall(host, "VideoLibrary.GetMovieCast", params, ActorResult.class);
                Boolean favorite = api.boxCall(host, "VideoLibrary.IsFavoritesMovie", params, Boolean.class);
                activity.runOnUiThread(() -> {
                    // The thread may finish after the screen has started closing; in that case the
                    // update is skipped.
                    if (activity.isFinishing()) {
                        return;
                    }
                    // The movie field is replaced with the box's copy, so later play, edit and
                    // favorite actions use the fresh fields.
                    movie = detail.movieDetils;
                    show(movie);
                    // A null cast list is replaced by an empty one, so the adapter always receives
                    // a list.
                    castAdapter.setNewData(cast.castList == null ? new ArrayList<>() : cast.castList);
                    favoriteView.setChecked(favorite);
                });
            } catch (Exception e) {
                // A failure is logged and toasted, and the screen keeps the details it already
                // had.
                Timber.e("movie detail %s", e.getMessage());
                showToast(R.string.util_message_connect_error);
            }
        }).start();
    }

    private void show(MovieDetail movie) {
        titleView.setText(movie.title);
        ratingView.setText(movie.rating);
        // This builds the info line: the year only if it is above zero, then the runtime, genre
        // and tags, each after two spaces. For example, with year 0 the line starts with the two
        // spaces before the runtime.
        StringBuilder info = new StringBuilder(movie.year > 0 ? String.valueOf(movie.year) : "");
        if (movie.runtime != null && !movie.runtime.isEmpty()) {
            // The runtime arrives as text and is parsed to an int for the detail_runtime format.
            info.append("  ").append(activity.getString(R.string.detail_runtime, Integer.parseInt(movie.runtime)));
        }
        if (movie.genre != null && !movie.genre.isEmpty()) {
            info.append("  ").append(movie.genre);
        }
        if (movie.metaTags != null && !movie.metaTags.isEmpty()) {
            // Each comma becomes " #", so metaTags "a,b" prints as "  #a #b".
            info.append("  #").append(movie.metaTags.replace(",", " #"));
        }
        infoView.setText(info);
        overviewView.setText(movie.overview);
        // Without a poster, Glide is not called and the ImageView keeps its earlier image.
        if (movie.poster != null && !movie.poster.isEmpty()) {
            // The poster URL is built for the view's pixel size, taken from the dimension
            // resources.
            int width = activity.getResources().getDimensionPixelSize(R.dimen.detail_poster_width);
            int height = activity.getResources().getDimensionPixelSize(R.dimen.detail_poster_height);
            Glide.with(activity).load(ServerClientManager.getInstance().getImageUrlBuilder()
                    .buildImageUrl(movie.poster, width, height)).into(posterView);
        }
    }

    private void setFavorite(boolean favorite) {
        final String host = LocalListController.host();
        if (movie == null || host == null) {
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("idMovie", movie.idMovie);
        params.put("favorite", favorite);
        // The call runs on its own thread. Its UpdateResult is not read; only whether the call
        // throws matters.
        new Thread(() -> {
            try {
                ApiHelper.getInstance().getApi().boxCall(host, "VideoLibrary.SetFavorite", params, UpdateResult.class);
            } catch (Exception e) {
                Timber.e("favorite %s", e.getMessage());
                // On failure the box still holds the old mark, so the checkbox is set back to
                // !favorite on the UI thread.
                activity.runOnUiThread(() -> favoriteView.setChecked(!favorite));
                showToast(R.string.util_message_connect_error);
            }
        }).start();
    }

    /** Opens the movie's file on the TV through the play-to channel. */
    private void play() {
        if (movie == null) {
            return;
        }
        // PlayToCmd gets action open, the file path and what the TV shows alongside it. A missing
        // meta block sends a null resolution.
        Intent intent = new Intent(activity, PlayToCmd.class).setAction("open")
                .putExtra("ext.file", movie.path)
                .putExtra("ext.title", movie.title)
                .putExtra("ext.resolution", movie.meta == null ? null : movie.meta.VideoResolution)
                .putExtra("ext.thumnail", movie.poster)
                .putExtra("ext.backdrop", movie.backdrop)
                .putExtra("ext.idMovie", movie.idMovie)
                .putExtra("ext.idlib", movie.idLib);
        activity.startService(intent);
    }
}
