/*
 * Shows the favourites list through a FavoritesController. onCreate builds and inits the
 * controller, and onCreateView only inflates the layout. onActivityCreated binds the views, shows
 * the loading state and asks for the first page. Resume and pause are forwarded, destroy
 * unregisters, and back cancels the request before closing the activity.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.FavoritesController;

/**
 * Hosts a FavoritesController on the fragment_favorites layout, as TvShowFragment hosts the
 * history grid, and loads the first page once the activity exists.
 */
public class FavoritesFragment extends BaseFragment {
	private FavoritesController favoritesPresenter;
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.favoritesPresenter = new FavoritesController(getActivity(), new Handler());
		this.favoritesPresenter.init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are handed to the controller here, not in onCreateView, so it touches them only
		// once the activity exists; showLoading precedes loadFirstPage so the loading state shows
		// while the first page is requested.
		this.favoritesPresenter.initView(rootView);
		this.favoritesPresenter.showLoading();
		this.favoritesPresenter.loadFirstPage();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.favoritesPresenter.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		this.favoritesPresenter.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroy only unregisters; a pending request is cancelled only on back.
		this.favoritesPresenter.unregister();
	}

	@Override
	public void onBackPressed() {
		this.favoritesPresenter.cancelRequest();
		getActivity().finish();
	}
}
