package renterix.me.vms.ui.activity;

import android.os.Bundle;
import android.os.Handler;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.MobileRemoteActivityController;

/**
 * The remote: a "remote control" tab and a "now playing" tab, shown in mobile_content. Extra
 * "isfrompalyto" opens it on the now-playing tab; the play extras are read by the tab fragments.
 */
public class MobileRemoteControlActivity extends BaseActivity {

	private MobileRemoteActivityController controller;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_remote_control);
		applyStatusBarStyle(MobileRemoteControlActivity.class.getName());
		controller = new MobileRemoteActivityController(this, new Handler());
		controller.setFromPlayto(getIntent().getBooleanExtra("isfrompalyto", false));
		controller.onCreate();
		controller.bindActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		controller.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		controller.onPause();
	}

	@Override
	protected void onDestroy() {
		controller.onDestroy();
		super.onDestroy();
	}
}
