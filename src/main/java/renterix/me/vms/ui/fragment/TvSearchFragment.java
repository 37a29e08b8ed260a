/*
 * Shows the search screen and leaves the work to SearchController. The controller starts in
 * onCreate and binds to the layout in onActivityCreated. Resume, pause, stop and destroy map to
 * onResume, onPause, onResume2 and onPause2. A child result of 99 is stored, set as this
 * activity's result and passed to the controller. It is set again on back, when the search is also
 * cancelled.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.SearchController;
import renterix.me.vms.lib.util.Logger;

public class TvSearchFragment extends BaseFragment {
    private View rootView;
    private SearchController presenter;
    /**
     * Stays 0 until a child activity returns 99, and is then reused on back.
     */
    private int resultCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("TvSearchFragment  onCreate");
        presenter = new SearchController(getActivity(), new Handler());
        presenter.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info("TvSearchFragment  onCreateView");
        // Inflated with no parent, so the root's layout parameters from the XML are not applied.
        rootView = inflater.inflate(R.layout.tvfragment_search, null);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.info("TvSearchFragment  onActivityCreated");
        presenter.bindViews(rootView);
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.info("TvSearchFragment  onResume");
        if (presenter != null) {
            presenter.onResume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        Logger.info("TvSearchFragment  onPause");
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("TvSearchFragment  onStop");
        if (presenter != null) {
            presenter.onResume2();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("TvSearchFragment  onDestroy");
        if (null != presenter) {
            presenter.onPause2();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 99 is kept; any other code leaves the stored value and the activity
        // result unchanged.
        if (resultCode == 99) {
            this.resultCode = resultCode;
            getActivity().setResult(resultCode);
            if (presenter != null) {
                presenter.setSourceType(this.resultCode);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (resultCode == 99) {
            // The stored 99 is set again before finishing, so the caller receives it.
            getActivity().setResult(resultCode);
        }
        if (null != presenter) {
            // The search is cancelled before the activity closes.
            presenter.cancelSearch();
        }
        getActivity().finish();
    }
}
