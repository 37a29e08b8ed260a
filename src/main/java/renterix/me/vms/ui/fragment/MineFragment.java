/*
 * Shows an account screen through a MineController. The controller is created in onCreate,
 * registers a listener there and unregisters it in onDestroy. The inflated view is handed to the
 * controller once the activity exists, and resume and stop are forwarded to it. Expiration data is
 * reloaded when the fragment is shown again, or when a started activity returns request 11 with
 * result 12.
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

import renterix.me.vms.api.InfoProvider;
import renterix.me.vms.controller.MineController;
import renterix.me.vms.lib.util.Logger;

public class MineFragment extends CompatFragment{

    private MineController minePresenter;
    private View rootView;
    private InfoProvider playbackHost;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement InfoProvider.
        this.playbackHost = (InfoProvider) activity;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.minePresenter = new MineController(getActivity(), new Handler());
        // The listener registered here is unregistered in onDestroy, so the two calls bracket the
        // whole life of the fragment.
        this.minePresenter.registerListener();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view reference from onCreateView is passed on here, after the host activity has
        // finished creating.
        if (this.minePresenter != null)
            this.minePresenter.initViews(rootView);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (this.minePresenter != null) {
            this.minePresenter.onResume();
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        if (this.minePresenter != null) {
            this.minePresenter.onStop();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.minePresenter != null)
            this.minePresenter.unregisterListener();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires when a show or hide transaction toggles this fragment; only
        // becoming visible (hidden == false) reloads expiration data.
        if (!hidden) {
            this.minePresenter.loadExpiration(false);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("MineFragment onActivityResult requestCode resultCode " +  requestCode + "  " + resultCode);
        // Both codes must match: request 11 with result 12 reloads, while request 11 with result
        // 0, or result 12 under another request, does nothing.
        if (requestCode == 11 && resultCode == 12) {
            Logger.info("MineFragment onActivityResult  ");
            if (this.minePresenter != null)
                this.minePresenter.loadExpiration(false);  
        }
    }
    
}
