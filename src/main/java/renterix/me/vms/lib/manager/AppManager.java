/*
 * Exposes one app-info lookup. onAppInfo posts a Command named "appInfo" that fills
 * callback.result from the DownloadRpc given by getLocalService, for the given package name and
 * version. The value reaches the registered ManagerCallback through onAnyResult, and any exception
 * goes to onError under that name.
 */
package renterix.me.vms.lib.manager;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;

import renterix.me.vms.lib.api.AppInfoCallback;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.exception.NetworkException;

@SuppressLint("NewApi")
public class AppManager extends AbstractManager implements AppInfoCallback{
	public AppManager(Context context) {
		super(context,"AppManager");
	}

	@Override
	public void onAppInfo(final Callback<List<SelveVelMode.AppInfoByTv>> callback,final
	String packageName, final String version) {
		commandExecutor.post(new Command<List<SelveVelMode.AppInfoByTv>>(this, callback,"appInfo") {
			@Override
			public void execute() throws IOException, NetworkException {
				callback.result = getLocalService().getAppInfo(packageName, version);
			}
		});
	}
}
