/*
 * Runs a media screen whose work is done by a MediaPresenter2 that is created in onCreate and
 * driven through the fragment lifecycle. On attach, the host activity is cast to InfoProvider.
 * Once the activity is created, the presenter binds to the inflated view. It is then given the
 * host's current player status, or told to hide its play-to bar when the host reports none. Public
 * methods let the host forward reload, unload, empty-state, seek and player-status events. Each of
 * these does nothing while the presenter is null.
 */
package renterix.me.vms.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.selvevel.a.playcontrol.PlayerStatusMessage;
import org.selvevel.a.playcontrol.SeekStatusMessage;
import org.selvevel.box.phone.R;

import renterix.me.vms.api.InfoProvider;
import renterix.me.vms.controller.MediaPresenter2;
import renterix.me.vms.lib.util.Logger;

public class MediaFragment2 extends CompatFragment {

	/**
	 * Assigned in onCreate, so it is null before that point; the null checks below let the host
	 * call in at any time without a crash.
	 */
	private MediaPresenter2 mediaPresenter;
	private View rootView;
	private InfoProvider playbackHost;
	
	 @Override
	public void onAttach(Activity activity) {
		 super.onAttach(activity);
		 // Throws ClassCastException if the hosting activity does not implement InfoProvider.
		 this.playbackHost = (InfoProvider) activity;
	}
	 
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	    	this.mediaPresenter = new MediaPresenter2(getActivity(), new Handler());
	    	this.mediaPresenter.resetLoaders();
	    }
	 
	 @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
		 	rootView = inflater.inflate(R.layout.fragment_media, container, false);
			return rootView;
		}
	 
	 @Override
		public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        Logger.info("MediaFragment---onActivityCreated()");
	        // Views are bound before the status branch below, so the presenter already holds
	        // rootView when it receives a status or the hide call.
	        this.mediaPresenter.bindViews(rootView);
	        PlayerStatusMessage playerStatus = playbackHost.getInfo();
		       
	        // A null status from the host takes the else branch, which hides the play-to bar, the
	        // same call that showEmpty makes.
	        if (playerStatus != null)
	        	this.mediaPresenter.onPlayerStatus(playerStatus);
	        else
	        	this.mediaPresenter.hidePlaytoBar();
	    }
	 
	 @Override
	    public void onResume() {
			Logger.info("MediaFragment---onResume()");
	        super.onResume();
	        // ImageLoader.getInstance() returns the library-wide singleton, so resuming it affects
	        // every user of that loader, not only this fragment.
	        ImageLoader.getInstance().resume();
	        if (mediaPresenter != null) {
	        	this.mediaPresenter.onResume();
	        }

	    }

	    @Override
	    public void onPause() {
	        super.onPause();  
	        Logger.info("MediaFragment---onPause()");
	        if (mediaPresenter != null) {
	        	this.mediaPresenter.onPause();
	        }
	    }

	    @Override
	    public void onStop() {
	        super.onStop();
	        Logger.info("MediaFragment---onStop()");
	        if (mediaPresenter != null) {
	        	this.mediaPresenter.onStop();
	        }
	    }

	    @Override
	    public void onDestroy() {
	    	super.onDestroy();
	    	Logger.info("MediaFragment" + "onDestroy()");
	    	if (mediaPresenter != null) {
	    		this.mediaPresenter.release();
	        }

	    }
	    
	    public void reloadData() {
	    	Logger.info("MediaFragment" + "  resultCode------loadData()-----");
	    	if (mediaPresenter != null) 
	    		this.mediaPresenter.loadData();
	    }
	    
	    /**
	     * Only forwards to the presenter's createLoaders; nothing else is cleared here.
	     */
	    public void unloadData() {
	    	if (mediaPresenter != null) 
	    		this.mediaPresenter.createLoaders();
	    }
	    
	    public void showEmpty() {
	    	if (mediaPresenter != null)
	    		this.mediaPresenter.hidePlaytoBar();
	    }
	    
	    /**
	     * Forwards the seek message unchanged to onSeekStatus.
	     */
	    public void onPlayStateChanged(SeekStatusMessage message) {
	    	if (mediaPresenter != null)
	    		this.mediaPresenter.onSeekStatus(message);
	    }

	    public void onPlayToLayout(PlayerStatusMessage playerStatus) {
	    	Logger.info("MediaFragment" + "  playToLayoutNotify ");
	    	if (mediaPresenter != null)
	    		this.mediaPresenter.onPlayerStatus(playerStatus);
	    }
	    
	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	super.onActivityResult(requestCode, resultCode, data);
	    	// Only result code 99 or 201 triggers a refresh, whatever the requestCode; any other
	    	// result, for example 0, is ignored.
	    	if (resultCode == 99 || resultCode == 201)
	    		this.mediaPresenter.onRefresh();
 
	    }
	    

	   /**
	    * Makes the same release call as onDestroy, so a host can free the presenter early;
	    * onDestroy will still call release again later.
	    */
	   public void releaseData() {
	    	if (mediaPresenter != null) {
	    		this.mediaPresenter.release();
	        }
	    	
	    }
}
