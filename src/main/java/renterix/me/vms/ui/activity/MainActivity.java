package renterix.me.vms.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RadioGroup;

import org.selvevel.a.playcontrol.PlayerStatusMessage;
import org.selvevel.a.playcontrol.SeekStatusMessage;
import org.selvevel.box.phone.R;

import renterix.me.phone.VMSApp;
import renterix.me.vms.api.InfoProvider;
import renterix.me.vms.controller.AccountController;
import renterix.me.vms.ui.fragment.MediaFragment;
import renterix.me.vms.ui.fragment.MediaFragment2;
import renterix.me.vms.ui.fragment.MineFragment;
import renterix.me.vms.utils.Event;
import renterix.me.vms.utils.PreferenceUtil;
import renterix.me.vms.utils.RefreshListener;

/**
 * The main screen: tabs for the box library, the cloud catalogue and the user's page, shown and
 * hidden in main_content, above the mini play-to bar. Extra "forward" names a screen
 * (FragmentManagerActivity fragment) to open on top; "first_start" marks the first entry after
 * the app started.
 */
public class MainActivity extends BaseActivity implements InfoProvider, RefreshListener,
		RadioGroup.OnCheckedChangeListener {

	private MediaFragment2 mediaFragment;
	private MediaFragment cloudFragment;
	private MineFragment mineFragment;
	private PlayerStatusMessage playerStatus;
	private AccountController accountController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vms_main);
		applyStatusBarStyle(MainActivity.class.getName());
		initLogging();
		if (savedInstanceState == null) {
			mediaFragment = new MediaFragment2();
			cloudFragment = new MediaFragment();
			mineFragment = new MineFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_content, mediaFragment, "media")
					.add(R.id.main_content, cloudFragment, "cloud").hide(cloudFragment)
					.add(R.id.main_content, mineFragment, "mine").hide(mineFragment)
					.commit();
		} else {
			mediaFragment = (MediaFragment2) getSupportFragmentManager().findFragmentByTag("media");
			cloudFragment = (MediaFragment) getSupportFragmentManager().findFragmentByTag("cloud");
			mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("mine");
		}
		((RadioGroup) findViewById(R.id.main_tabs)).setOnCheckedChangeListener(this);
		VMSApp.getInstance().addListener(this);
		// the server's notice and the warning of an account that expires (or expired) within 30 days
		accountController = new AccountController(this, new Handler());
		accountController.loadData();
		if (getIntent().getBooleanExtra("first_start", false)) {
			PreferenceUtil.putBoolean("start.app.2", false);
		}
		String forward = getIntent().getStringExtra("forward");
		if (savedInstanceState == null && !TextUtils.isEmpty(forward)) {
			Intent intent = new Intent(this, FragmentManagerActivity.class);
			intent.putExtra("fragment_name", forward);
			startActivity(intent);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment shown = checkedId == R.id.tab_cloud ? cloudFragment
				: checkedId == R.id.tab_mine ? mineFragment : mediaFragment;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : new Fragment[]{mediaFragment, cloudFragment, mineFragment}) {
			if (fragment == shown) {
				transaction.show(fragment);
			} else {
				transaction.hide(fragment);
			}
		}
		transaction.commit();
	}

	@Override
	public PlayerStatusMessage getInfo() {
		return playerStatus;
	}

	/**
	 * Play-to status goes to the mini bar of the box library; a server switch or the network
	 * coming back reloads the library, a lost network empties it.
	 */
	@Override
	public void onRefresh2(Event event) {
		String type = event.getType();
		if ("refresh.playto.notify".equals(type)) {
			playerStatus = (PlayerStatusMessage) event.getData();
			mediaFragment.onPlayToLayout(playerStatus);
		} else if ("refresh.playto.seekStatus".equals(type)) {
			mediaFragment.onPlayStateChanged((SeekStatusMessage) event.getData());
		} else if ("clear_vms_data".equals(type)) {
			mediaFragment.unloadData();
			mediaFragment.reloadData();
		} else if ("resfresh.connect.networK".equals(type)) {
			mediaFragment.reloadData();
		} else if ("resfresh.not.networK".equals(type)) {
			mediaFragment.showEmpty();
		}
	}

	/**
	 * Results of requests the activity started go to the fragments too (the user's page reloads
	 * on 11/12, the library on 99 and 201).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode >> 16) == 0) {
			mediaFragment.onActivityResult(requestCode, resultCode, data);
			mineFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		VMSApp.getInstance().removeListener(this);
		accountController.cancelRequests();
		super.onDestroy();
	}
}
