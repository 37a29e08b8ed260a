package renterix.me.vms.controller;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.selvevel.box.phone.R;

import renterix.me.phone.VMSApp;

/**
 * User centre: the Mine tab's user, box and expiry, with the account's phone number, under a
 * title bar whose back button closes the screen.
 */
public class MineUserCenterController extends MineController {

	public MineUserCenterController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}

	public void initTitle(View v) {
		((TextView) v.findViewById(R.id.tv_title)).setText(R.string.user_center);
		ImageButton leftButton = (ImageButton) v.findViewById(R.id.left);
		leftButton.setImageResource(R.drawable.goback_selector);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.finish();
			}
		});
		v.findViewById(R.id.right).setVisibility(View.INVISIBLE);
	}

	public void initUserCenterViews(View v) {
		initViews(v);
		((TextView) v.findViewById(R.id.mine_user_phone)).setText(VMSApp.getInstance().getAccountId());
	}
}
