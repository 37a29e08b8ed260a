/*
 * Edits one movie's title, year, overview, poster and fanart on the current box. initView reads
 * the movie from the intent, fills the fields and shows its current pictures. The picker buttons
 * start EditMoviePosterActivity or request the gallery permission, and the public on-methods take
 * the results. poster and fanart hold box paths; a gallery picture reaches them only after upload
 * has sent its bytes to the box and got a path back. save gathers everything into a params map,
 * and saveDetails sends it from a worker thread, posts DETAIL_CHANGED and closes the screen.
 */
package renterix.me.controller;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import app.client.core.manager.ServerClientManager;
import network.api.client.remote.ApiHelper;
import renterix.me.activity.EditMoviePosterActivity;
import renterix.me.activity.EditMovieTagActivity;
import renterix.me.api.bean.local.MovieDetail;
import renterix.me.api.bean.local.UpdateResult;
import renterix.me.api.bean.local.UploadFile;
import renterix.me.api.bean.local.UploadPicInfo;
import renterix.me.phone.R;
import renterix.me.utils.ActivityBinder;
import renterix.me.utils.ChannelEvent;
import timber.log.Timber;

/**
 * Edits a movie of the current box (EditMovieActivity): extra "ext.movie". Title, year and
 * overview are typed; the poster and the fanart are picked among the box's pictures, found for the
 * movie or kept in its picture library (EditMoviePosterActivity, request 1, result 3 poster / 4 fanart) or in the phone's gallery
 * (request 2 poster / 3 fanart), a gallery picture being uploaded to the box first. Save writes it all
 * to the box and tells the detail screen.
 */
public class EditMovieController extends ActivityController {
    /**
     * Null when the intent lacks the extra; the fields then stay empty and save does nothing.
     */
    private MovieDetail movie;
    private EditText titleView;
    private EditText yearView;
    private EditText overviewView;
    /**
     * Box paths of the chosen poster and fanart. They start as the movie's own paths and go into
     * save's params unchanged, even when null.
     */
    private String poster;
    private String fanart;

    public EditMovieController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        movie = activity.getIntent().getParcelableExtra("ext.movie");
        findViewById(R.id.edit_back).setOnClickListener(v -> onBackPressed());
        titleView = findViewById(R.id.edit_title);
        yearView = findViewById(R.id.edit_year);
        overviewView = findViewById(R.id.edit_overview);
        findViewById(R.id.edit_poster_online).setOnClickListener(v -> pickOnBox(1, "poster"));
        // Fanart is requested as "backdrop", the value EditPosterOnlineController checks to switch
        // to its fanart list.
        findViewById(R.id.edit_fanart_online).setOnClickListener(v -> pickOnBox(1, "backdrop"));
        findViewById(R.id.edit_poster_local).setOnClickListener(v -> pickOnBox(2, "poster"));
        findViewById(R.id.edit_fanart_local).setOnClickListener(v -> pickOnBox(2, "backdrop"));
        // Gallery picks use 2 for the poster and 3 for the fanart as their permission request
        // codes.
        findViewById(R.id.edit_poster_gallery).setOnClickListener(v -> pickInGallery(2));
        findViewById(R.id.edit_fanart_gallery).setOnClickListener(v -> pickInGallery(3));
        findViewById(R.id.edit_tags).setOnClickListener(v -> activity.startActivity(
                new Intent(activity, EditMovieTagActivity.class).putExtra("ext.movie", movie)));
        findViewById(R.id.edit_save).setOnClickListener(v -> save());
        if (movie != null) {
            titleView.setText(movie.title);
            // A year of 0 or less shows as an empty field rather than "0".
            yearView.setText(movie.year > 0 ? String.valueOf(movie.year) : "");
            overviewView.setText(movie.overview);
            // Going through the setters both stores the paths and loads the images, so save sends
            // the current pictures even when none is changed.
            onLocalPosterPath(movie.poster);
            onLocalFanartPath(movie.backdrop);
        }
    }

    /** type 1: the pictures the box found for the movie, 2: those in the box's picture library. */
    private void pickOnBox(int type, String picture) {
        activity.startActivityForResult(new Intent(activity, EditMoviePosterActivity.class).putExtra("ext.show.type", type)
                .putExtra("ext.movie", movie).putExtra("ext.picture", picture), 1);
    }

    /** The screen opens the gallery with the same request code once reading pictures is granted. */
    private void pickInGallery(int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }

    public void onLocalPosterPath(String path) {
        poster = path;
        showImage(R.id.edit_poster, path);
    }

    public void onLocalFanartPath(String path) {
        fanart = path;
        showImage(R.id.edit_fanart, path);
    }

    public void onPosterImage(Uri uri) {
        upload(uri, 1);
    }

    public void onFanartImage(Uri uri) {
        upload(uri, 2);
    }

    private void showImage(int view, String path) {
        // A null or empty path leaves the view as it was, and no image request is made.
        if (path != null && !path.isEmpty()) {
            // The image is requested at 300 by 450 through the server client's URL builder.
            Glide.with(activity).load(ServerClientManager.getInstance().getImageUrlBuilder()
                    .buildImageUrl(path, 300, 450)).into((ImageView) findViewById(view));
        }
    }

    /** Sends a gallery picture (type 1 poster, 2 fanart) to the box; its path there becomes the picture. */
    private void upload(Uri uri, int type) {
        final String host = LocalListController.host();
        // Without a box host the picked picture is dropped without a message.
        if (host == null) {
            return;
        }
        final UploadPicInfo info = new UploadPicInfo();
        info.uri = uri;
        info.type = type;
        // The URI's last segment is the fallback name when the content resolver returns no row.
        info.name = uri.getLastPathSegment();
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                info.name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                info.size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
            }
        } catch (Exception e) {
            // A failed query is only logged; the upload still goes ahead with the fallback name.
            Timber.e("picture %s", e.getMessage());
        }
        new Thread(() -> {
            try (InputStream in = activity.getContentResolver().openInputStream(info.uri)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // The whole picture is read into memory before the upload; the loop stops as soon
                // as read returns 0 or -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                UploadFile file = ApiHelper.getInstance().getApi().uploadPicture(host, info.name, bytes.toByteArray());
                // Success needs both ret and an upload entry; the new path is applied on the main
                // thread because the setters update views.
                if (file.ret && file.upload != null) {
                    activity.runOnUiThread(() -> {
                        if (info.type == 1) {
                            onLocalPosterPath(file.upload.path);
                        } else {
                            onLocalFanartPath(file.upload.path);
                        }
                    });
                    return;
                }
            } catch (Exception e) {
                Timber.e("upload %s", e.getMessage());
            }
            // Reached after a failed answer or any exception, including a failed read of the
            // picture.
            showToast(R.string.util_message_connect_error);
        }).start();
    }

    private void save() {
        final String host = LocalListController.host();
        // The title is trimmed, so a title of only spaces fails the empty check below.
        String title = titleView.getText().toString().trim();
        if (movie == null || host == null) {
            return;
        }
        if (title.isEmpty()) {
            showToast(R.string.edit_title_empty);
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("idMovie", movie.idMovie);
        params.put("title", title);
        params.put("overview", overviewView.getText().toString());
        String year = yearView.getText().toString().trim();
        // Only exactly four digits are sent: "1999" becomes 1999, while "99" or an empty field
        // leaves year out of the update.
        if (year.matches("\\d{4}")) {
            params.put("year", Integer.parseInt(year));
        }
        // poster and backdrop are put in even when null.
        params.put("poster", poster);
        params.put("backdrop", fanart);
        saveDetails(activity, host, params);
    }

    /** Writes the fields to the box; the detail screen reads the movie again, and this screen closes. */
    static void saveDetails(FragmentActivity activity, String host, Map<String, Object> params) {
        new Thread(() -> {
            try {
                // The answer is parsed as UpdateResult but never read; only an exception counts as
                // failure.
                ApiHelper.getInstance().getApi().boxCall(host, "VideoLibrary.SetMovieDetails", params, UpdateResult.class);
                activity.runOnUiThread(() -> {
                    // EditTagController uses this same path, so after a save both screens post
                    // DETAIL_CHANGED and then close.
                    ActivityBinder.post(new ChannelEvent(null, ChannelEvent.DETAIL_CHANGED));
                    activity.finish();
                });
            } catch (Exception e) {
                Timber.e("save %s", e.getMessage());
                // The toast uses the application context because this static method has no
                // controller on which to call showToast.
                activity.runOnUiThread(() -> android.widget.Toast.makeText(activity.getApplicationContext(),
                        R.string.util_message_connect_error, android.widget.Toast.LENGTH_SHORT).show());
            }
        }).start();
    }
}
