/*
 * Lists play-to servers with one GET to the cloud play_to_server endpoint, keyed by the inherited
 * macAddress field, and parses the reply into PlaytoServers entries. Returns null when connectApi
 * gives no reply.
 */
package renterix.me.vms.lib.api.impl;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.call.SelveVel;
import jsonrpc.api.call.model.SelveVelMode;

import org.codehaus.jackson.node.ObjectNode;

import renterix.me.vms.lib.rpc.PlaytoRpc;

public class PlaytoClient extends BaseApi implements PlaytoRpc {
	public static final String TAG = PlaytoClient.class.getSimpleName();

	public PlaytoClient(Context context) {
		super(context);
	}

	@Override
	public List<SelveVelMode.PlaytoServers> getPlaytoServers() throws IOException {
		SelveVel.GetAllPlaytoServers getAllPlaytoServers = new SelveVel.GetAllPlaytoServers();
		StringBuilder requestUrl = new StringBuilder();
		requestUrl.setLength(0);
		// The query uses the same fixed order as the other hand-built cloud URLs: server_mac,
		// caller, appversion, requestid, and then __user_token__ only when userToken is non-empty.
		requestUrl.append(getCloudHost()).append("play_to_server").append("?")
				.append("server_mac").append("=").append(macAddress).append("&")
				.append("caller").append("=").append(caller).append("&")
				.append("appversion").append("=").append(getAppVersion())
				.append("&").append("requestid").append("=")
				.append(generateRequestId());
		if (!TextUtils.isEmpty(userToken)) {
			requestUrl.append("&").append("__user_token__").append("=")
					.append(userToken);
		}
		ObjectNode node = connectApi.getSettings(requestUrl.toString());
		if (node == null) {
			return null;
	    }
		// The reply is passed through setResponse, not parseResponse, before getResults is read.
		getAllPlaytoServers.setResponse(node);
		return getAllPlaytoServers.getResults();
	}

}
