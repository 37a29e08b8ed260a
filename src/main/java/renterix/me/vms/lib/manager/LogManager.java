/*
 * Fetches the server log package. onPackageLog posts a Command named "getServerLogPath" that asks
 * the LogRpc from getStorageService for a PackageLogModel and puts it in callback.result. The
 * value reaches the receiver through onAnyResult, and any exception from the call goes to onError
 * under that name.
 */
package renterix.me.vms.lib.manager;

import android.content.Context;

import java.io.IOException;

import jsonrpc.api.call.model.SelveVelMode;
import jsonrpc.api.client.AuthenticateException;
import jsonrpc.api.client.HostNotSetException;

import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.PackageLogCallback;
import renterix.me.vms.lib.exception.NetworkException;

public class LogManager extends AbstractManager implements PackageLogCallback {
	public static final String TAG_LOG= LogManager.class.getSimpleName();
	public LogManager(Context context) {
		super(context,TAG_LOG);
	}

	@Override
	public void onPackageLog(final Callback<SelveVelMode.PackageLogModel> callback) {
		commandExecutor.post(new Command<SelveVelMode.PackageLogModel>(this, callback,"getServerLogPath") {
			@Override
			public void execute() throws IOException, AuthenticateException, HostNotSetException, NetworkException {
				SelveVelMode.PackageLogModel logModel = getStorageService().getPackageLog();
				callback.result = logModel;
			}
		});
	}
}
