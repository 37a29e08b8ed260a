/*
 * Asks the user to confirm an app update. It shows a ConfirmDialog whose title and button texts
 * come from string resources and whose body is the "apk.update.log" change log. On confirmation it
 * starts ApkUpdateService as a foreground service with "action.download.apk", which only downloads
 * if that service instance still holds the result of its last version check.
 */
package renterix.me.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import timber.log.Timber;

import app.ui.dialog.ConfirmDialog;

import renterix.me.services.ApkUpdateService;

public class CheckAPKHasUpdataReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        Timber.e("onReceive  action %s", intent.getAction());
        String log = intent.getStringExtra("apk.update.log");
        ConfirmDialog currentDialog = new ConfirmDialog(context, () -> {
            //Downloads
            Intent downloadIntent=new Intent(context, ApkUpdateService.class);
            downloadIntent.setAction("action.download.apk");
            ContextCompat.startForegroundService(context,downloadIntent);
        });
        String title = context.getResources().getString(2131690027);
        currentDialog.setTextIds(2131690026, 2131689545);
        currentDialog.show(title, log);
    }
}
