package renterix.me.vms.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.selvevel.box.phone.R;

import renterix.me.vms.ui.fragment.BaseFragment;

/**
 * Hosts the one fragment named by extra "fragment_name". The intent's extras reach the fragment
 * both through getActivity().getIntent() and as its arguments.
 */
public class FragmentManagerActivity extends BaseActivity {

	private BaseFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_manager);
		String name = getIntent().getStringExtra("fragment_name");
		applyStatusBarStyle(name);
		if (savedInstanceState == null) {
			fragment = (BaseFragment) Fragment.instantiate(this, name, getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.main_content, fragment).commit();
		} else {
			fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_content);
		}
	}

	@Override
	public void onBackPressed() {
		fragment.onBackPressed();
	}

	/**
	 * Results of requests the activity itself started (the controllers start them) go to the
	 * fragment too; the ones a fragment started reach it through the fragment manager.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode >> 16) == 0 && fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
