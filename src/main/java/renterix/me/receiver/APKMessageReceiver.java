/*
 * Shows the "data" text of an "org.selvevel.app.apkmessge" broadcast in a MessagePopup;
 * ApkUpdateService.broadcastMessage sends that action. Other actions and empty or missing text
 * show nothing.
 */
package renterix.me.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import timber.log.Timber;

import renterix.me.view.MessagePopup;

public class APKMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.e("onReceive action %s", intent.getAction());
        if ("org.selvevel.app.apkmessge".equals(intent.getAction())) {
            String message = intent.getStringExtra("data");
            if (!TextUtils.isEmpty(message)) {
                MessagePopup messagePopup = new MessagePopup(context.getApplicationContext());
                messagePopup.showMessage(message);
            }
        }
    }
}
