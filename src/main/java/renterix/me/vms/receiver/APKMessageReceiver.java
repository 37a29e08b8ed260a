/*
 * When an intent with action org.selvevel.app.apkmessge arrives, shows the text from its "data"
 * extra in a MessageToast built on the application context. Other actions and empty texts are only
 * logged.
 */
package renterix.me.vms.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.view.MessageToast;

public class APKMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info("CheckAPKHasUpdataReceiver onReceive  Action="
				+ intent.getAction());
		if ("org.selvevel.app.apkmessge".equals(intent.getAction())) {
			String apkMessge = intent.getStringExtra("data");
			if(!TextUtils.isEmpty(apkMessge)){
				new MessageToast(context.getApplicationContext()).show(apkMessge);
			}
		}
	}
}
