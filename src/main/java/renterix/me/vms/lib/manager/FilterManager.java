/*
 * Fetches cloud filter sets. Both methods post a Command that stores a FilterClouds taken from the
 * CloudFilterRpc returned by getConfigService, one for a given key and one without a key. Results
 * go through onAnyResult, and exceptions go to onError as "getFiltersForCLoud" or
 * "getFiltersForCLoudv2".
 */
package renterix.me.vms.lib.manager;

import android.content.Context;

import java.io.IOException;

import jsonrpc.api.call.model.SelveVelMode;

import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.FilterCallback;
import renterix.me.vms.lib.exception.NetworkException;

public class FilterManager extends AbstractManager implements FilterCallback {
	public FilterManager(Context context) {
		super(context, "FilterManager");
	}

	@Override
	public void onFilterCloudsFor(final Callback<SelveVelMode.FilterClouds> callback, final Integer key) {
		commandExecutor.post(new Command<SelveVelMode.FilterClouds>(this, callback, "getFiltersForCLoud") {
			@Override
			public void execute() throws IOException, NetworkException {
				callback.result = getConfigService().getFilterCloudsFor(key);
			}
		});
	}

	@Override
	public void onFilterClouds(final Callback<SelveVelMode.FilterClouds> callback) {
		commandExecutor.post(new Command<SelveVelMode.FilterClouds>(this, callback, "getFiltersForCLoudv2") {
			@Override
			public void execute() throws IOException, NetworkException {
				callback.result = getConfigService().getFilterClouds();
			}
		});
	}
}
