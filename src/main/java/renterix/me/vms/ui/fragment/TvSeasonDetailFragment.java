package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.TvShowSeasonDetailController;

/**
 * TvSeasonDetailFragment displays detailed information about a TV season.
 * <p>
 * This fragment retrieves TV show and season details from the intent, and displays them
 * using the TvShowSeasonDetailController.
 * </p>
 */
public class TvSeasonDetailFragment extends BaseFragment {

    private TvShowSeasonDetailController seasonPresenter;
    private View rootView;

    /**
     * Called when the fragment is first created.
     * <p>
     * Retrieves show and season data from the intent and initializes the presenter.
     * </p>
     *
     * @param savedInstanceState The saved instance state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Show-level extras come first, then season-level ones. Missing ints default to -1, the
        // rating to 0.0 and strings to null.
        String ext_tv_name = getActivity().getIntent().getStringExtra("ext.tv.name");
        String ext_tv_backdrop = getActivity().getIntent().getStringExtra("ext.tv.backdrop");
        Double ext_tv_rating = getActivity().getIntent().getDoubleExtra("ext.tv.rating", 0.0);
        Integer ext_tv_year = getActivity().getIntent().getIntExtra("ext.tv.season.year", -1);
        String ext_tv_country = getActivity().getIntent().getStringExtra("ext.tv.country");
        String ext_tv_gener = getActivity().getIntent().getStringExtra("ext.tv.gener");
        String ext_tv_season_title = getActivity().getIntent().getStringExtra("ext.tv.season.title");
        // Boxed from primitive results, so these Integer values are never null.
        Integer ext_tv_season_vmdb = getActivity().getIntent().getIntExtra("ext.tv.season.vmdbtvid", -1);
        Integer ext_tv_season_num = getActivity().getIntent().getIntExtra("ext.tv.season.number", -1);
        String ext_tv_season_poster = getActivity().getIntent().getStringExtra("ext.tv.season.poster");
        seasonPresenter = new TvShowSeasonDetailController(getActivity(), new Handler());
        // The client is set up before data, and both setters run before onCreateView binds the
        // views.
        seasonPresenter.initClient();
        seasonPresenter.setShowData(ext_tv_name, ext_tv_backdrop, ext_tv_rating, ext_tv_year, ext_tv_country, ext_tv_gener);
        // The season setter takes the vmdb id first, then the season number, title and poster.
        seasonPresenter.setSeasonData(ext_tv_season_vmdb, ext_tv_season_num, ext_tv_season_title, ext_tv_season_poster);
    }

    /**
     * Returns the view hierarchy for the fragment.
     *
     * @param inflater The LayoutInflater object.
     * @param container The parent view.
     * @param savedInstanceState The saved instance state.
     * @return The view for the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tvshow_season_detail_layout, null);
        seasonPresenter.bindViews(rootView);
        return rootView;
    }

    /**
     * Called when the activity is created.
     * <p>
     * Triggers loading of the season detail data.
     * </p>
     *
     * @param savedInstanceState The saved instance state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after bindViews, so the loaded season detail has views to fill.
        seasonPresenter.loadDetailData();
    }

    /**
     * Called when the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (seasonPresenter != null) {
            seasonPresenter.onPause();
        }
    }

    /**
     * Called when the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (seasonPresenter != null) {
            seasonPresenter.onResume();
        }
        ImageLoader.getInstance().resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (seasonPresenter != null) {
            seasonPresenter.releaseImages();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (seasonPresenter != null) {
            seasonPresenter.onCreateExtra();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class. Results are not passed to the controller here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (seasonPresenter != null) {
            // The client is released before the activity finishes. A null controller leaves back
            // press unhandled.
            seasonPresenter.releaseClient();
            seasonPresenter.finishActivity();
        }
    }
    
}
