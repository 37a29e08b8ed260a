/*
 * Shows extra movie details through a MovieMoreInfoController. The controller is started in
 * onCreate and binds views right after inflation in onCreateView, so bindData in onActivityCreated
 * works on views that exist. Pause and resume are forwarded, but the controller's stop and destroy
 * both run only when the fragment is destroyed. A child result of 101 under request 101 is passed
 * up and closes the screen.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.MovieMoreInfoController;
import renterix.me.vms.lib.util.Logger;

public class MovieMoreInfoFragment extends BaseFragment {
    
    private MovieMoreInfoController moreInfoPresenter;
    private View rootView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.moreInfoPresenter = new MovieMoreInfoController(getActivity(), new Handler());
        this.moreInfoPresenter.onStart();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the root are not resolved against a
        // container.
        rootView = inflater.inflate(R.layout.fragment_movie_more_info, null);
        if (this.moreInfoPresenter != null) {
            // Views are bound here so they exist before bindData runs in onActivityCreated.
            this.moreInfoPresenter.bindViews(rootView);
        }
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.info("MovieMoreInfoFragment---onActivityCreated()");
        if (this.moreInfoPresenter != null) {
            this.moreInfoPresenter.bindData();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        Logger.info("MovieMoreInfoFragment---onResume()");
        if (this.moreInfoPresenter != null) {
           this.moreInfoPresenter.onResume(); 
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        Logger.info("MovieMoreInfoFragment---onPause()");
        if (moreInfoPresenter != null) {
            this.moreInfoPresenter.onPause();
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // The fragment's onStop only logs; the controller is stopped in onDestroy instead, so it
        // stays active while the fragment is merely stopped.
        Logger.info("MovieMoreInfoFragment---onStop()");
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("MovieMoreInfoFragment" + "onDestroy()");
        if (moreInfoPresenter != null) {
            // The order is stop, then destroy, both on the controller at fragment destruction.
            this.moreInfoPresenter.onStop();
            this.moreInfoPresenter.onDestroy();
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 101. The activity result is set to 101 before finishing, so it
        // reaches whatever started this activity; request 101 with any other result is ignored.
        if (requestCode == 101 && resultCode == 101) {
            getActivity().setResult(resultCode);
            onBackPressed();
        }
    }
    
    @Override
    public void onBackPressed() {
        getActivity().finish();
    }

}
