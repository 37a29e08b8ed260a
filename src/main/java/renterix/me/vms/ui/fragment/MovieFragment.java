/*
 * Lists movies through a MovieController. onCreate reads the optional "more_move_url" and
 * "more_move_title" extras and passes them to the controller only when the url is present. After
 * the activity is created, the controller binds its views and the first page is loaded with a
 * loading indicator. Stop maps to onHide and destroy to onRelease. A result of 99 refreshes the
 * list, and back releases listeners before finishing.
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

import renterix.me.vms.controller.MovieController;
import renterix.me.vms.lib.util.Logger;

public class MovieFragment extends BaseFragment {
	private MovieController moviePresenter;
	private View rootView;

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getActivity().getIntent().getStringExtra("more_move_url");
		String title = getActivity().getIntent().getStringExtra("more_move_title");
		this.moviePresenter = new MovieController(getActivity(), new Handler());
		// onShow runs on every create, before and independent of the url check.
		this.moviePresenter.onShow();
		// The title is applied only together with a url: a title without a url is ignored, and a
		// url without a title passes null.
		if (url != null) {
			this.moviePresenter.setup(url, title);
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
		Logger.info("MovieFragment---onActivityCreated()");
		this.moviePresenter.initViews(rootView);
		loadFirstPage();

	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.info("MovieFragment---onResume()");
		if (this.moviePresenter != null) {
			this.moviePresenter.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.info("MovieFragment---onPause()");
		if (moviePresenter != null) {
			this.moviePresenter.onPause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.info("MovieFragment---onStop()");
		if (moviePresenter != null) {
			this.moviePresenter.onHide();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info("MovieFragment" + "onDestroy()");
		if (moviePresenter != null) {
			this.moviePresenter.onRelease();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes only on result 99 with a presenter present; requestCode is not checked.
		if (resultCode == 99 && moviePresenter != null)
			this.moviePresenter.onRefresh();

	}

	@Override
	public void onBackPressed() {
        
        if (this.moviePresenter != null) {
            // Listeners are released before finish so the controller stops reacting while the
            // activity closes.
            this.moviePresenter.releaseListeners();
        }
        getActivity().finish();
    }

	/**
	 * Shows the loading state and then requests page 0; it runs from onActivityCreated, so
	 * recreating the activity starts again from the first page.
	 */
	private void loadFirstPage() {
		if (this.moviePresenter != null) {
			this.moviePresenter.showLoading();
			this.moviePresenter.loadMovies(0);
		}

	}

}
