/*
 * Hosts email login. It builds the LoginEmailController and binds to ActivityBinder so
 * ChannelEvent messages reach onMessage. It finishes on event type 114, and when camera permission
 * request 2 is granted it opens ScanActivity in MAC-add mode.
 */
package renterix.me.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import renterix.me.controller.LoginEmailController;
import renterix.me.phone.R;
import renterix.me.utils.ActivityBinder;
import renterix.me.utils.ChannelEvent;

/**
 * Email登录
 *
 */

public class LoginEmailActivity extends BaseRxActivity {
    @Override
    public void initController() {
	controller = new LoginEmailController(this);
	ActivityBinder.bind(this, true);
    }
    @Override
    public void onDestroy() {
	ActivityBinder.bind(this, false);
	super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ChannelEvent taskMessage) {
	int task = taskMessage.getType();
	if (114 == task) {
	    finish();
	}
    }
    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	// Request code 2 is the camera request. Any other code is passed to the base class and returns
	// at once, while case 2 reaches the base call after the switch, so every code is forwarded
	// exactly once.
	switch (requestCode) {
	    case 2:
		// 相机
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		    Intent intent = new Intent(this, ScanActivity.class);
		    intent.putExtra(ScanActivity.EXTRA_TYPE, ScanActivity.TYPE_MAC_ADD);
		    startActivity(intent);
		}
		break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
	}
	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    protected int getLayoutId() {
	return R.layout.activity_login_email;
    }
}
