/*
 * Hosts a media screen whose work lives in a MediaPresenter built in onCreate, where onPauseView
 * is called on it straight away. The layout is inflated in onCreateView but bound to the presenter
 * only in onActivityCreated, so bindViews receives a rootView that is already set. Lifecycle
 * callbacks are forwarded: onResume and onPause go to their namesakes, onStop goes to onResumeView
 * and onDestroy goes to release. Two public methods let a holder ask for a refresh or a reload.
 */
package renterix.me.vms.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.MediaPresenter;
import renterix.me.vms.lib.util.Logger;

public class MediaFragment extends CompatFragment {

    private MediaPresenter presenter;
    private View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MediaPresenter(getActivity(), new Handler());
        presenter.onPauseView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager; the container only
        // supplies layout parameters.
        rootView = inflater.inflate(R.layout.fragment_new_media, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.info("MediaFragment---onActivityCreated()");
        presenter.bindViews(rootView);
    }

    @Override
    public void onResume() {
        Logger.info("MediaFragment---onResume()");
        super.onResume();
        if(presenter != null){
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("MediaFragment---onPause()");
        if(presenter != null){
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("MediaFragment---onStop()");
        if(presenter != null){
            presenter.onResumeView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("MediaFragmentonDestroy()");
        if(presenter != null){
            presenter.release();
        }
    }

    /**
     * Forces a refresh through refresh(true); does nothing if onCreate has not yet created the
     * presenter.
     */
    public void loadData2(){
        Logger.info("MediaFragment  resultCode------loadData()-----");
        if(presenter != null){
            presenter.refresh(true);
        }
    }

    /**
     * Delegates to the presenter's reload and is a no-op before onCreate.
     */
    public void releaseData(){
        if(presenter != null){
            presenter.reload();
        }
    }

}
