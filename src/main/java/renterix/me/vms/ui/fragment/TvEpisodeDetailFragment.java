package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.TvShowEpisodeDetailController;

/**
 * TvEpisodeDetailFragment displays the details of a TV episode.
 * <p>
 * This fragment reads the details of a TV episode from the intent, including
 * its poster, still frame, title, summary, and metadata like rating and runtime.
 * It interacts with a Presenter class to manage data and UI updates.
 * </p>
 */
public class TvEpisodeDetailFragment extends BaseFragment {

    private View rootView;
    private TvShowEpisodeDetailController episodePresenter;

    /**
     * Called when the fragment is created and sets up necessary data.
     * <p>
     * Retrieves information about the TV episode (poster, title, summary, etc.) from the intent
     * and configures the presenter for loading episode details.
     * </p>
     *
     * @param savedInstanceState The saved instance state, if any.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing string extra arrives as null. Missing ints and the runtime default to -1,
        // which marks an absent value. The rating defaults to 0.0.
        String ext_tv_episode_poster = getActivity().getIntent().getStringExtra("ext.tv.episode.poster");
        String ext_tv_episode_stillpath = getActivity().getIntent().getStringExtra("ext.tv.episode.stillpath");
        String ext_tv_episode_title = getActivity().getIntent().getStringExtra("ext.tv.episode.title");
        int ext_tv_episodeid = getActivity().getIntent().getIntExtra("ext.tv.episodeid",-1);
        // getDoubleExtra and getIntExtra return primitives, which are boxed into Double and
        // Integer here, so these values are never null.
        Double ext_tv_rating = getActivity().getIntent().getDoubleExtra("ext.tv.rating", 0.0);
        long ext_tv_runtime = getActivity().getIntent().getIntExtra("ext.tv.runtime",-1);
        Integer ext_tv_episode_year = getActivity().getIntent().getIntExtra("ext.tv.episode.year", -1);
        String ext_tv_country = getActivity().getIntent().getStringExtra("ext.tv.country");
        String ext_tv_gener = getActivity().getIntent().getStringExtra("ext.tv.gener");
        String ext_tv_meta = getActivity().getIntent().getStringExtra("ext.tv.meta");
        String ext_tv_summary = getActivity().getIntent().getStringExtra("ext.tv.summary");
        int ext_tv_seasonid = getActivity().getIntent().getIntExtra("ext.tv.seasonid",-1);
        String ext_tv_filepath = getActivity().getIntent().getStringExtra("ext.tv.filepath");
        int ext_tv_vmdbtvid = getActivity().getIntent().getIntExtra("ext.tv.vmdbtvid",-1);
        // The cast list is optional. When present it must be a List, or the cast below throws
        // ClassCastException.
        Serializable castsObj = getActivity().getIntent().getSerializableExtra("ext.tv.casts");
        // Stays null when the extra is absent, and null is passed to the controller as is.
        List casts = null;
        if(castsObj != null){
            casts = (List) castsObj;
        }
        episodePresenter = new TvShowEpisodeDetailController(getActivity(), new Handler());
        // The client is set up before any episode data is set. The controller is built here so
        // that onCreateView can bind views to it.
        episodePresenter.initClient();
        episodePresenter.setEpisodeData(ext_tv_episode_title, ext_tv_episodeid, ext_tv_rating,
                ext_tv_runtime, ext_tv_episode_year, ext_tv_country, ext_tv_gener, ext_tv_summary,
                ext_tv_seasonid, ext_tv_filepath, ext_tv_vmdbtvid, casts);
        // Image paths are set separately from the text data, and the meta string goes with them.
        episodePresenter.setImagePaths(ext_tv_episode_poster,ext_tv_episode_stillpath,ext_tv_meta);
    }

    /**
     * Inflates the layout for the fragment and initializes the presenter with views.
     *
     * @param inflater  The LayoutInflater object used to inflate the layout.
     * @param container The parent view that the fragment's UI should be attached to.
     * @param savedInstanceState The saved instance state.
     * @return The root view for the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tvshow_episode_detail_layout, null);
        episodePresenter.bindViews(rootView);
        return rootView;
    }

    /**
     * Called when the activity is created. Loads the episode details.
     *
     * @param savedInstanceState The saved instance state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after bindViews, so the loaded episode data has views to fill.
        episodePresenter.loadDetailData();
    }

    /**
     * Called when the fragment is paused. Pauses the presenter.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(episodePresenter != null) {
            episodePresenter.onPause();
        }
    }

    /**
     * Called when the fragment is resumed. Resumes the presenter.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(episodePresenter != null){
            episodePresenter.onResume();
        }
        ImageLoader.getInstance().resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(episodePresenter != null){
            episodePresenter.releaseImages();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(episodePresenter != null){
            // Runs on each stop, which can happen several times before onDestroy.
            episodePresenter.onCreateExtra();
        }
    }

    @Override
    public void onBackPressed() {
        if(episodePresenter != null){
            // Back press is handled only through the controller. With no controller it does
            // nothing.
            episodePresenter.finishActivity();
        }
    }

}
