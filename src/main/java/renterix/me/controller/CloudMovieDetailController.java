/*
 * Shows a cloud movie's details in two passes: the list's copy from the intent fills the screen at
 * once, then a background thread fetches the full details by vmdbid and shows them over it.
 * Without the extra the screen stays blank and nothing is fetched. A failed fetch keeps the first
 * copy on screen and shows a connection-error toast.
 */
package renterix.me.controller;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import network.api.client.remote.ApiHelper;
import renterix.me.adapter.CloudMovieDetailActorAdapter;
import renterix.me.api.bean.BaseDataBean;
import renterix.me.api.bean.CloudCast;
import renterix.me.api.bean.CloudMovieDetail;
import renterix.me.api.utils.ImageUrlUtils;
import renterix.me.phone.R;
import renterix.me.utils.JoinUtils;
import timber.log.Timber;

/**
 * Cloud movie details with the cast (MovieDetailActivity, type 1): extra "ext.movie" (the
 * CloudMovieDetail a list handed over) is shown at once, then replaced by the cloud's full details.
 */
public class CloudMovieDetailController extends ActivityController {
    private TextView titleView;
    private TextView ratingView;
    private TextView infoView;
    private TextView overviewView;
    private ImageView posterView;
    private CloudMovieDetailActorAdapter castAdapter;

    public CloudMovieDetailController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        findViewById(R.id.detail_back).setOnClickListener(v -> onBackPressed());
        titleView = findViewById(R.id.detail_title);
        ratingView = findViewById(R.id.detail_rating);
        infoView = findViewById(R.id.detail_info);
        overviewView = findViewById(R.id.detail_overview);
        posterView = findViewById(R.id.detail_poster);
        RecyclerView castList = findViewById(R.id.detail_cast);
        castList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        castAdapter = new CloudMovieDetailActorAdapter(new ArrayList<>());
        castList.setAdapter(castAdapter);
        CloudMovieDetail movie = activity.getIntent().getParcelableExtra("ext.movie");
        // No extra means no movie to show or fetch, so only the back button and the empty cast
        // list are set up.
        if (movie == null) {
            return;
        }
        show(movie);
        final String vmdbid = movie.vmdbid;
        new Thread(() -> {
            try {
                BaseDataBean<CloudMovieDetail> detail = ApiHelper.getInstance().getApi().getMovieDetail(vmdbid);
                if (detail.cscode == 0 && detail.data != null) {
                    activity.runOnUiThread(() -> show(detail.data));
                    // Returning skips the toast below, which is reached on a non-zero cscode, null
                    // data or any exception.
                    return;
                }
            } catch (Exception e) {
                Timber.e("movie detail %s", e.getMessage());
            }
            showToast(R.string.util_message_connect_error);
        }).start();
    }

    private void show(CloudMovieDetail movie) {
        // The fetch may finish after the screen has begun closing; then nothing is updated.
        if (activity.isFinishing()) {
            return;
        }
        titleView.setText(movie.title);
        ratingView.setText(String.valueOf(movie.vote_average));
        // Joins date, runtime and genres with two spaces and skips missing parts, so a movie with
        // runtime 0 and no genres shows only its release date, or an empty line when that is null
        // too.
        StringBuilder info = new StringBuilder(movie.release_date == null ? "" : movie.release_date);
        if (movie.runtime > 0) {
            info.append("  ").append(activity.getString(R.string.detail_runtime, movie.runtime));
        }
        if (movie.genres != null && !movie.genres.isEmpty()) {
            info.append("  ").append(JoinUtils.join(" | ", movie.genres));
        }
        infoView.setText(info);
        overviewView.setText(movie.overview);
        int width = activity.getResources().getDimensionPixelSize(R.dimen.detail_poster_width);
        int height = activity.getResources().getDimensionPixelSize(R.dimen.detail_poster_height);
        // The poster URL is sized to the poster view's pixel dimensions from resources; an empty
        // poster path passes through unchanged.
        Glide.with(activity).load(ImageUrlUtils.buildImageUrl(movie.poster_path, width, height)).into(posterView);
        // A missing credits object or cast list clears the cast row instead of leaving the cast
        // shown before.
        castAdapter.setNewData(movie.credits == null || movie.credits.cast == null
                ? new ArrayList<CloudCast>() : movie.credits.cast);
    }
}
