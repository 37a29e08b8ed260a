package renterix.me.vms.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.CloudMovieDetailController;

/**
 * CloudMovieDetailFragment displays the detailed information for a cloud movie.
 * <p>
 * This fragment retrieves movie details such as title, year, rating, summary, and poster path
 * from the intent extras. It uses the CloudMovieDetailController to manage the UI and logic.
 * </p>
 */
public class CloudMovieDetailFragment extends BaseFragment {

    private CloudMovieDetailController presenter;
    private View rootView;

    /**
     * Called when the fragment is being created.
     *
     * @param savedInstanceState The saved instance state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing string extras are null and the rating defaults to 0.0. The year arrives as a
        // string, not an int.
        String cloud_id = getActivity().getIntent().getStringExtra("Cloud.id");
        String cloud_title = getActivity().getIntent().getStringExtra("Cloud.title");
        String cloud_year = getActivity().getIntent().getStringExtra("Cloud.year");
        double cloud_rating = getActivity().getIntent().getDoubleExtra("Cloud.rating", 0.0);
        String cloud_summary = getActivity().getIntent().getStringExtra("Cloud.summary");
        String cloud_poster_path = getActivity().getIntent().getStringExtra("Cloud.poster_path");
        presenter = new CloudMovieDetailController(getActivity(), new Handler());
        // Called before the movie info is set and before onCreateView binds the views.
        presenter.prepareTransition();
        presenter.setMovieInfo(cloud_id, cloud_title, cloud_year, cloud_rating, cloud_summary, cloud_poster_path);
    }

    /**
     * Returns the view for the fragment.
     *
     * @param inflater The LayoutInflater object.
     * @param container The parent view.
     * @param savedInstanceState The saved instance state.
     * @return The view for the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cloudmovie_detail, null);
        presenter.bindViews(rootView);
        return rootView;
    }

    /**
     * Called when the activity is created.
     *
     * @param savedInstanceState The saved instance state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after bindViews in onCreateView, so the views exist.
        presenter.refreshViews();
    }

    /**
     * Called when the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    /**
     * Called when the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        ImageLoader.getInstance().resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.releaseImages();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            // Runs on every stop, possibly several times before onDestroy.
            presenter.onPause4();
        }
    }

    @Override
    public void onBackPressed() {
        if (presenter != null) {
            // Callbacks are unregistered before the activity closes. With no controller, back
            // press does nothing.
            presenter.unregisterCallbacks();
            // finishAfterTransition exists only from API 21. Both lower branches simply finish.
            if(Build.VERSION.SDK_INT >= 21){
                getActivity().finishAfterTransition();
            }else if(Build.VERSION.SDK_INT >= 19){
                getActivity().finish();
            }else {
                getActivity().finish();
            }
        }
    }

}
