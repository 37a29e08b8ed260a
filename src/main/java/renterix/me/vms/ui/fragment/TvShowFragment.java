/*
 * Shows a paged grid through a HistoryGridController. onCreate initialises the adapter and applies
 * the "more_move_title" extra as the title when present. After the activity is created, the
 * controller binds its views and page 0 is loaded with a loading indicator. Stop is forwarded as
 * onPageHidden and destroy as onPageShown. A result of 201 refreshes, and back cancels loading
 * before finishing.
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

import renterix.me.vms.controller.HistoryGridController;
import renterix.me.vms.lib.util.Logger;

public class TvShowFragment extends BaseFragment {
	private HistoryGridController libraryPresenter;
	private View rootView;
	
	@Override
    public void onAttach(Activity activity) {
        // Only delegates to the superclass.
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getActivity().getIntent().getStringExtra("more_move_title");
    	this.libraryPresenter = new HistoryGridController(getActivity(), new Handler());
		// The adapter is set up before the title and before initViews, so both later steps run on
		// an existing adapter.
		this.libraryPresenter.initAdapter();
    	// A missing extra gives null, and the title is then left as the controller has it.
    	if (title != null) {
    	    this.libraryPresenter.setTitle(title);
    	}
    }
 
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.fragment_library, container, false);
		return rootView;
	}
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.info("TVShowFragment---onActivityCreated()");
        this.libraryPresenter.initViews(rootView);
		loadFirstPage();
        
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.info("TVShowFragment---onResume()");
        if (this.libraryPresenter != null) {
        	this.libraryPresenter.onResume();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();  
        Logger.info("TVShowFragment---onPause()");
        if (libraryPresenter != null) {
        	this.libraryPresenter.onPause();
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        Logger.info("TVShowFragment---onStop()");
        if (libraryPresenter != null) {
        	// onStop forwards onPageHidden, so the controller is told before any later destroy
        	// call.
        	this.libraryPresenter.onPageHidden();
        }
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	Logger.info("TVShowFragment" + "onDestroy()");
    	if (libraryPresenter != null) {
    		// Destruction is forwarded as onPageShown; onPageHidden has already been sent from
    		// onStop by the time this runs.
    		this.libraryPresenter.onPageShown();
        }

    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only result 201 with a controller present refreshes; requestCode is not checked.
    	if (resultCode == 201 && libraryPresenter != null) 
        	this.libraryPresenter.onRefresh();
    	 
    }

    @Override
    public void onBackPressed() {
    	
    	if (this.libraryPresenter != null) {
    		// Pending loading is cancelled before the activity finishes.
    		this.libraryPresenter.cancelLoading();
    	}
    	getActivity().finish();
    }

    
	/**
	 * Shows the loading state, then requests page 0; it is called only from onActivityCreated.
	 */
	private void loadFirstPage() {
		if (this.libraryPresenter != null) {
			this.libraryPresenter.showLoading();
			this.libraryPresenter.loadPage(0);
		}
		  
	}

}
