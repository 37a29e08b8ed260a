/*
 * Shows the detail screen for one cloud item: onCreate reads the id, title, summary and poster
 * path extras from the hosting activity's intent and hands them to a CloudDetailController.
 * onCreateView lets the controller bind to the inflated layout, and onActivityCreated then asks it
 * to load data, so setDetail and bindViews always run before loadData.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.CloudDetailController;

public class CloudCollectDetailFragment extends BaseFragment {

    private CloudDetailController presenter;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra comes back as null and is passed on unchanged.
        String cloud_id = getActivity().getIntent().getStringExtra("Cloud.id");
        String cloud_title = getActivity().getIntent().getStringExtra("Cloud.title");
        String cloud_summary = getActivity().getIntent().getStringExtra("Cloud.summary");
        String cloud_poster_path = getActivity().getIntent().getStringExtra("Cloud.poster_path");
        // The Handler binds to the looper of the thread running onCreate, which is the main
        // thread.
        presenter = new CloudDetailController(getActivity(), new Handler());
        presenter.initAdapter();
        presenter.setDetail(cloud_id,cloud_title,cloud_summary,cloud_poster_path);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cloud_collect_detail, null);
        presenter.bindViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.loadData();
    }

    /**
     * Calling super first keeps BaseFragment's resumed flag, which gates showToast, in step with
     * the controller.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(presenter != null){
            presenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(presenter != null){
            presenter.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null){
            presenter.releaseImage();
        }
    }

    /**
     * The controller's onDestroy runs on stop, while image release waits for the fragment's
     * onDestroy.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(presenter != null){
            presenter.onDestroy();
        }
    }

    /**
     * The controller is unregistered before the host activity finishes; the finish happens even
     * when the controller is null.
     */
    @Override
    public void onBackPressed() {
        if(presenter != null){
            presenter.unregister();
        }
        getActivity().finish();
    }
}
