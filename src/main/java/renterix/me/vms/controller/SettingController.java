/*
 * Version display and the update check share one receiver. onCreated registers apkReceiver, and a
 * tap on the check row only starts ApkUpdateService. The dialog appears only if the broadcast
 * comes back while the receiver is still registered. unregisterApkReceiver undoes onCreated and
 * can be called more than once.
 */
package renterix.me.vms.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.selvevel.box.phone.R;

import renterix.me.services.ApkUpdateService;
import renterix.me.vms.dialog.UpdateDialog;

/**
 * Settings: the app version and "check for updates", which asks ApkUpdateService (action
 * action.check.apk); while the screen lives, its answer check_apk_has_update opens UpdateDialog
 * with the change log, and confirming it sends action.download.apk.
 */
public class SettingController extends AbstractController implements View.OnClickListener {
	/**
	 * A new UpdateDialog is built for each broadcast that arrives. The log extra is null when the
	 * sender did not put one in the intent.
	 */
	private final BroadcastReceiver apkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) {
			UpdateDialog dialog = new UpdateDialog(activity, new UpdateDialog.ConfirmListener() {
				@Override
				public void onConfirm() {
					activity.startService(new Intent(activity, ApkUpdateService.class).setAction("action.download.apk"));
				}
			});
			dialog.setButtonTexts(R.string.ok, R.string.cancel);
			dialog.showMessage(activity.getString(R.string.update_found), intent.getStringExtra("apk.update.log"));
		}
	};
	/**
	 * Guards unregisterApkReceiver, because unregisterReceiver throws IllegalArgumentException for
	 * a receiver that is not registered.
	 */
	private boolean receiverRegistered;

	public SettingController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}

	public void onCreated() {
		activity.registerReceiver(apkReceiver, new IntentFilter("check_apk_has_update"));
		receiverRegistered = true;
	}

	public void bindViews(View v) {
		TextView versionText = (TextView) v.findViewById(R.id.setting_version);
		try {
			// If the package lookup fails, the stack trace is printed and the view keeps the text
			// from its layout.
			versionText.setText(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		v.findViewById(R.id.setting_check_update).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The answer comes later, if at all, as the check_apk_has_update broadcast handled by
		// apkReceiver.
		activity.startService(new Intent(activity, ApkUpdateService.class).setAction("action.check.apk"));
	}

	public void onShow() {
	}

	public void unregisterApkReceiver() {
		if (receiverRegistered) {
			activity.unregisterReceiver(apkReceiver);
			receiverRegistered = false;
		}
	}

	@Override
	public void handleError(Exception exception, String requestType) {
	}
}
