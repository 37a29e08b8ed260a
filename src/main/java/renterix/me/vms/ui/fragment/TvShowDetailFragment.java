package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.TvShowDetailController;

/**
 * TvShowDetailFragment displays the details of a TV show.
 * <p>
 * The data comes from the hosting activity's intent and is handed to a
 * {@link TvShowDetailController}, which manages the views.
 * </p>
 */
public class TvShowDetailFragment extends BaseFragment {
    
    /**
     * Created in onCreate and never reassigned, so every later callback sees the same controller.
     */
    private TvShowDetailController detailPresenter; 

    private View rootView;

    /**
     * Called when the fragment is created.
     * <p>
     * Initializes the detail presenter with the file, file id, thumbnail, backdrop
     * and origin flag passed from the hosting activity.
     * </p>
     *
     * @param savedInstanceState The saved state of the fragment, if any.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to defaults: false here, -1 for the file id and null for each
        // string. The controller receives these values as they are.
        boolean fromTvShow = getActivity().getIntent().getBooleanExtra("fromtvshow",false);
        String file = getActivity().getIntent().getStringExtra("ext.file");
        int idFile = getActivity().getIntent().getIntExtra("ext.idFile",-1);
        String poster = getActivity().getIntent().getStringExtra("thumbnail");
        String backdrop = getActivity().getIntent().getStringExtra("backdrop");

        // The controller must exist before onCreateView binds views to it and before
        // onActivityCreated starts the load.
        detailPresenter = new TvShowDetailController(getActivity(), new Handler());
        detailPresenter.initSeasons();
        detailPresenter.setDetailArgs(file, idFile, poster, backdrop, fromTvShow);
    }

    /**
     * Called to create the view hierarchy of the fragment.
     *
     * @param inflater The LayoutInflater object used to inflate the fragment's UI.
     * @param container The parent ViewGroup where the fragment's UI will be attached.
     * @param savedInstanceState The saved state of the fragment, if any.
     * @return The View for the fragment's UI.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tvshow_detail_layout, null);
        detailPresenter.bindViews(rootView);
        return rootView;
    }

    /**
     * Called when the fragment's activity is created.
     * <p>
     * Loads the detail data for the TV show.
     * </p>
     *
     * @param savedInstanceState The saved state of the fragment, if any.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after bindViews in onCreateView, so the loaded data has views to fill.
        detailPresenter.loadDetailData2();
    }

    /**
     * Called when the fragment is paused.
     * <p>
     * Pauses the presenter.
     * </p>
     */
    @Override
    public void onPause() {
        super.onPause();
        if(detailPresenter != null){
            detailPresenter.onPause();
        }
    }

    /**
     * Called when the fragment is resumed.
     * <p>
     * Resumes the presenter.
     * </p>
     */
    @Override
    public void onResume() {
        super.onResume();
        if(detailPresenter != null){
            detailPresenter.onResume();
        }
        ImageLoader.getInstance().resume();
    }

    /**
     * Called when the fragment is destroyed.
     * <p>
     * Lets the presenter release its resources.
     * </p>
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(detailPresenter != null){
            detailPresenter.clearImages();
        }
    }

    /**
     * Called when the fragment is stopped.
     * <p>
     * Lets the presenter tear down.
     * </p>
     */
    @Override
    public void onStop() {
        super.onStop();
        if(detailPresenter != null){
            detailPresenter.onTeardown();
        }
    }

    /**
     * Receives the result of another activity started for a result.
     * <p>
     * If the result code is 201, it is passed on to the presenter.
     * </p>
     *
     * @param requestCode The request code used to start the activity.
     * @param resultCode The result code returned by the activity.
     * @param data The Intent containing the result data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 201 reloads the seasons. The request code is ignored, so any activity
        // that returns 201 triggers the reload.
        if(resultCode == 201 && detailPresenter != null){
            detailPresenter.loadSeasons(resultCode);
        }
    }

    @Override
    public void onBackPressed() {
        if(detailPresenter != null){
            // Listeners are released before the finishing transition starts. With no controller,
            // back press does nothing.
            detailPresenter.releaseListeners();
            detailPresenter.finishWithTransition();
        }
    }
    
}
