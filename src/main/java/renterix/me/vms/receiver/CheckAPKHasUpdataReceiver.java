/*
 * Opens an update dialog for every intent it receives, without checking the action, and uses the
 * "apk_updata_log" extra as the message. Confirming starts ApkUpdateService with action
 * action_download_apk, so the download runs in that service rather than here.
 */
package renterix.me.vms.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.selvevel.box.phone.R;

import renterix.me.vms.dialog.UpdateDialog;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.service.ApkUpdateService;

public class CheckAPKHasUpdataReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		Logger.info("CheckAPKHasUpdataReceiver onReceive  Action="
				+ intent.getAction());
		final String apkLog = intent.getStringExtra("apk_updata_log");
		final UpdateDialog updataDialog = new UpdateDialog(context,
				new UpdateDialog.ConfirmListener() {
					@Override
					public void onConfirm() {
						// Uses the receiver's context, which was captured when the dialog was
						// built.
						Intent intent = new Intent(context,ApkUpdateService.class);
						intent.setAction("action_download_apk");
						context.startService(intent);
					}
				});
		String title = context.getResources().getString(R.string.updata_dialog_title);
		updataDialog.setButtonTexts(R.string.updata_dailog, R.string.cancel);
		updataDialog.showMessage(title, apkLog);
	}
}
