/*
 * Shows all movies with filters through a FilterCloudMovieController. The controller is made in
 * onCreate with the intent's source flag, then binds the layout and starts loading in
 * onCreateView, and is released on destroy.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.FilterCloudMovieController;

/**
 * All movies with filters; "comefrom" 1 opens the cloud catalogue, 0 the box library.
 */
public class FilterCloudMovieFragment extends BaseFragment {
    private FilterCloudMovieController presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // comefrom defaults to 1 when the intent lacks it, so the cloud catalogue is the default
        // source.
        presenter = new FilterCloudMovieController(getActivity(), new Handler(),
                getActivity().getIntent().getIntExtra("comefrom", 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.filter_cloud_movie, null);
        presenter.bindViews(rootView);
        // Loading starts in onCreateView right after binding, so each time the view is recreated,
        // the data loads again.
        presenter.loadData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resume and pause are not forwarded; release is the controller's only cleanup call.
        presenter.release();
    }

    @Override
    public void onBackPressed() {
        getActivity().finish();
    }
}
