/*
 * onDevices posts a single command, getDevices, which asks the media service for the devices of
 * the given user. The returned list is stored in callback.result, which is left unassigned if the
 * call throws IOException.
 */
package renterix.me.vms.lib.manager;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;

import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.DeviceCallback;

/** The user's boxes, through DeviceRpc. */
public class DeviceManager extends AbstractManager implements DeviceCallback {
	public DeviceManager(Context context) {
		super(context, "DeviceManager");
	}

	@Override
	public void onDevices(final Callback<List<SelveVelMode.Devices>> callback, final String userId) {
		commandExecutor.post(new Command<List<SelveVelMode.Devices>>(this, callback, "getDevices") {
			@Override
			public void execute() throws IOException {
				callback.result = getMediaService().getDevices(userId);
			}
		});
	}
}
