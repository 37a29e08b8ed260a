/*
 * Serves ExpirationCallback requests asynchronously: onExpirationDate posts a Command to the
 * shared commandExecutor, and when that command runs it asks the primary service for the
 * expiration date.
 */
package renterix.me.vms.lib.manager;

import android.content.Context;

import java.io.IOException;

import jsonrpc.api.call.model.SelveVelMode;

import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.ExpirationCallback;

/** The user's membership expiry, through ExpirationRpc. */
public class UserManager extends AbstractManager implements ExpirationCallback {
	public UserManager(Context context) {
		super(context, "UserManager");
	}

	@Override
	public void onExpirationDate(final Callback<SelveVelMode.ExpirationDate> callback) {
		commandExecutor.post(new Command<SelveVelMode.ExpirationDate>(this, callback, "getExpirationDate") {
			@Override
			public void execute() throws IOException {
				// The date is stored in the callback's result field rather than returned, and an
				// IOException from the service propagates out of execute.
				callback.result = getPrimaryService().getExpirationDate();
			}
		});
	}
}
