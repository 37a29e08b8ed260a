/*
 * Fetches an expiration date with one GET on the /users/get_expiration path of a URL from
 * buildDeviceUrlBuilder, and parses the reply with a GetExpirationDate object. A missing reply
 * returns null instead of a result.
 */
package renterix.me.vms.lib.api.impl;

import android.content.Context;

import java.io.IOException;

import jsonrpc.api.call.SelveVel;
import jsonrpc.api.call.model.SelveVelMode;

import org.codehaus.jackson.node.ObjectNode;

import renterix.me.vms.lib.rpc.ExpirationRpc;

public class ExpirationClient extends BaseApi implements ExpirationRpc{

	public ExpirationClient(Context context) {
		super(context);
	}

	@Override
	public SelveVelMode.ExpirationDate getExpirationDate() throws IOException {
		SelveVel.GetExpirationDate rpc = new SelveVel.GetExpirationDate();
		String url = buildDeviceUrlBuilder("/users/get_expiration").toString();
		ObjectNode node = connectApi.getList(url);
		if (node == null) {
			return null;
		}
		rpc.parseResponse(node);
		return (SelveVelMode.ExpirationDate) rpc.getResult();
	}

}
