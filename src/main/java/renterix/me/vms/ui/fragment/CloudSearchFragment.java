/*
 * Hosts the cloud search screen through a CloudSearchController. The controller is created in
 * onCreate with a Handler on the main thread, gets the inflated layout in onCreateView, and
 * receives each later resume, pause and destroy.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.CloudSearchController;

/**
 * Search of the cloud catalogue, backed by CloudSearchController.
 */
public class CloudSearchFragment extends BaseFragment {
    private View rootView;
    private CloudSearchController presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CloudSearchController(getActivity(), new Handler());
        presenter.initAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's own layout parameters are
        // dropped; the view is also kept in rootView.
        rootView = inflater.inflate(R.layout.fragment_cloud_search, null);
        presenter.initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back cancels any running search first, then finishes the host activity instead of
        // popping the fragment.
        presenter.cancelSearch();
        getActivity().finish();
    }
}
