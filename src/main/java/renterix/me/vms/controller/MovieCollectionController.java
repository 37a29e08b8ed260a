/*
 * Drives a grid of movies from a collection. It loads one page through the core manager's
 * MovieCallback, shows a spinner while waiting, opens a detail screen on tap, and reloads the same
 * page when a network reconnect event arrives. Callers set the media type, call start to build the
 * adapter and register for app events, then call initViews to attach it, then call loadMovies;
 * start must come before initViews or the grid gets a null adapter. onResume re-attaches this
 * controller as the loader's session callback, cancelLoad detaches it, and unregister removes the
 * event listener.
 */
package renterix.me.vms.controller;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jsonrpc.api.call.model.VideoModel;

import org.selvevel.box.phone.R;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.MovieCallback;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.CollectionMovieAdapter;
import renterix.me.vms.ui.fragment.MovieLibraryDetailFragment;
import renterix.me.vms.ui.view.CircleProgressBar;
import renterix.me.vms.utils.Event;
import renterix.me.vms.utils.RefreshListener;

public class MovieCollectionController extends AbstractController implements AdapterView.OnItemClickListener, RefreshListener {


    private MovieCallback movieLoader;
    private GridView gridView;
    private CollectionMovieAdapter adapter;
    /**
     * Starts true, so the first showLoading call does nothing and the loading view stays as the
     * layout left it until hideLoading has run once.
     */
    private boolean loading = true;
    //loading view
    private LinearLayout loadingView;
    private CircleProgressBar progressBar;
    /**
     * page and pageSize keep the last request so that onRefresh2 can repeat it.
     */
    private int page;
    private int pageSize;
    private int mediaType;

    public MovieCollectionController(FragmentActivity activity, Handler handler) {
        super(activity, handler);
        movieLoader = ManagerProvider.getCoreManager(activity.getApplicationContext(), this);
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void start() {
        // Each adapter flag is false only for its matching mediaType. mediaType 2 gives (true,
        // false, true), and the default 0 gives all true, so setMediaType must be called before
        // start.
        adapter = new CollectionMovieAdapter(activity, mediaType != 1, mediaType != 2, mediaType != 3);
        VMSApp.getInstance().addListener(this);
    }

    public void unregister() {
        VMSApp.getInstance().removeListener(this);
    }

    @Override
    public void handleError(Exception exception, String requestType) {
        // Only failures of this request type hide the spinner and show a toast; errors from other
        // request types are ignored.
        if ("getVmsMovies".equals(requestType)) {
            hideLoading();
            if (exception instanceof NetworkException) {
                showToast(R.string.wifi_is_off);
            } else {
                showToast(R.string.prompt_toast_timeout);
            }
        }
    }

    public void initViews(View v) {
        gridView = (GridView) v.findViewById(R.id.collection_movie_gr);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        //loading view
        loadingView = (LinearLayout) v.findViewById(R.id.loading_id);
        progressBar = (CircleProgressBar) v.findViewById(R.id.loading_progressbar_id);
        progressBar.setColorSchemeResources(R.color.c_ffc40d, R.color.c_ff514d, R.color.c_00afe7);
        progressBar.setCircleBackgroundEnabled(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageView poster = null;
        // The poster gets the shared transition name only when the tapped cell carries the
        // adapter's view holder; otherwise poster stays null.
        if (view != null && view.getTag() != null && view.getTag() instanceof CollectionMovieAdapter.MovieViewHolder) {
            CollectionMovieAdapter.MovieViewHolder holder = (CollectionMovieAdapter.MovieViewHolder) view.getTag();
            poster = holder.posterView;
            poster.setTransitionName(activity.getResources().getString(R.string.detailPostertransitionName));
        }
        VideoModel.MovieDetail movie = adapter.getItems().get(position);
        String fileName = movie.file;
        Intent intent = new Intent(activity, FragmentManagerActivity.class);
        intent.putExtra("ext.file", fileName);
        intent.putExtra("ext.idFile", movie.idFile);
        intent.putExtra("thumbnail", movie.thumbnail);
        intent.putExtra("backdrop", movie.backdrop);
        intent.putExtra("fragment_name", MovieLibraryDetailFragment.class.getName());
        startDetail(intent, poster);
    }

    @SuppressLint("NewApi")
    private void startDetail(Intent intent, View view) {
        // On API 21 and above the poster animates into the detail screen; on 19 and 20 the screen
        // opens without the transition; below 19 nothing opens. The result comes back to the
        // activity with request code 100.
        if (Build.VERSION.SDK_INT >= 21) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, view, activity.getResources().getString(R.string.detailPostertransitionName));
            activity.startActivityForResult(intent, 100, options.toBundle());
        } else if (Build.VERSION.SDK_INT >= 19) {
            activity.startActivityForResult(intent, 100);
        }
    }

    public void loadMovies(int currentPage, int pageSize) {
        showLoading();
        page = currentPage;
        this.pageSize = pageSize;
        movieLoader.onMovieCollection(new Callback<VideoModel.MovieCollection>() {
            @Override
            public void run() {
                hideLoading();
                // An empty or missing result keeps the previous items, but the grid is refreshed
                // in either case.
                if (result != null && result.movies != null && result.movies.size() > 0) {
                    adapter.setItems(result.movies, true);
                }
                adapter.notifyDataSetChanged();
            }
        }, currentPage, this.pageSize);
    }

    private void showLoading() {
        if (!loading) {
            loadingView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
        }
    }

    private void hideLoading() {
        if (loading) {
            loadingView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            loading = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-attaches this controller as the loader's session callback, undoing the null that
        // cancelLoad passes.
        if (movieLoader != null) {
            movieLoader.onSessionChanged(this);
        }

    }

    public void cancelLoad() {
        if (movieLoader != null) {
            movieLoader.onSessionChanged(null);
        }
    }

    @Override
    public void onRefresh2(Event event) {
        String type = event.getType();
        // Repeats the last loadMovies call; if no load has run yet, page and pageSize are both 0.
        if ("resfresh.connect.networK".equals(type)) {
            loadMovies(page, pageSize);
        }
    }
}
