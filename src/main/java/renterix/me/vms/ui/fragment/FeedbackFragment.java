/*
 * Hosts the feedback screen. A FeedbackController is made in onCreate, gets the inflated view in
 * onActivityCreated, and is resumed, paused and cancelled along with the fragment. The fragment
 * itself adjusts the shared title bar: a transparent background, the feedback title, a back button
 * that closes the activity and a hidden right button.
 */
package renterix.me.vms.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.FeedbackController;

/**
 * Feedback screen; FeedbackController does the work, this class builds the title bar like
 * AboutFragment and SettingFragment.
 */
public class FeedbackFragment extends BaseFragment {
	private View rootView;
	private FeedbackController controller;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller = new FeedbackController(getActivity(), new Handler());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The controller binds its views first, and the title bar is adjusted after it, all once
		// the activity exists.
		controller.initView(rootView);
		((LinearLayout) rootView.findViewById(R.id.title_layout)).setBackgroundColor(Color.TRANSPARENT);
		((TextView) rootView.findViewById(R.id.tv_title)).setText(R.string.feedback);
		// Both this button and the hardware back only finish the activity; neither cancels the
		// controller directly.
		ImageButton leftButton = (ImageButton) rootView.findViewById(R.id.left);
		leftButton.setImageResource(R.drawable.goback_selector);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// INVISIBLE rather than GONE, so the button still takes its space in the title bar's
		// layout.
		rootView.findViewById(R.id.right).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		controller.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		controller.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling happens here on destroy, which finishing the activity through either back
		// path leads to.
		controller.cancel();
	}

	@Override
	public void onBackPressed() {
		getActivity().finish();
	}
}
