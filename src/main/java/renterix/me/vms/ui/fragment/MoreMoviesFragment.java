/*
 * Shows a paged list for one category and hands all loading and display work to TvShowController.
 * The category and title come from the launching intent's extras. onCreate builds the controller
 * and its adapter, onActivityCreated binds it to the inflated view and loads the first page, and
 * each lifecycle step is passed on to the controller.
 */
package renterix.me.vms.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.TvShowController;
import renterix.me.vms.lib.util.Logger;

public class MoreMoviesFragment extends BaseFragment {

    private View rootView;
    private TvShowController presenter;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null category skips setCategoryAndTitle, and the title is then ignored too.
        String category = getActivity().getIntent().getStringExtra("more_move_url");
        String title = getActivity().getIntent().getStringExtra("more_move_title");
        presenter = new TvShowController(getActivity(), new Handler());
        presenter.initAdapter();
        if (category != null) {
            presenter.setCategoryAndTitle(category, title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the shared library layout, inflated without attaching it to the container.
        rootView = inflater.inflate(R.layout.fragment_library, container,false);
        return rootView;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.info("TVShowFragment---onActivityCreated()");
        // initViews needs the rootView made in onCreateView, and it must run before loadData.
        presenter.initViews(rootView);
        loadData();
    }



    @Override
    public void onResume() {
        super.onResume();
        Logger.info("TVShowFragment---onResume()");
        if (null != presenter) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("TVShowFragment---onPause()");
        if (null != presenter) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("TVShowFragment---onStop()");
        if (presenter != null) {
            // Stopping is reported to the controller as onHidden.
            presenter.onHidden();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("TVShowFragmentonDestroy()");
        if (null != presenter) {
            presenter.clearRequests();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 201 is acted on: it becomes the source type and the list is refreshed.
        // Other codes are ignored.
        if (resultCode == 201 && presenter != null) {
            presenter.setSourceType(resultCode);
            presenter.onRefresh();
        }
    }

    private void loadData() {
        if (presenter != null) {
            // The old data is cleared before loadTvShows(0) asks for the list again.
            presenter.resetData();
            presenter.loadTvShows(0);
        }
    }

    @Override
    public void onBackPressed() {
        if (presenter != null) {
            // Pending requests are cancelled before the controller closes the screen.
            presenter.cancelRequests();
            presenter.closeWithRefresh();
        }
    }
}
