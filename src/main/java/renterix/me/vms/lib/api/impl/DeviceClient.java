/*
 * Fetches a user's device list and checks whether a device exists, each with an HTTP GET against
 * cloud endpoints through the connectApi inherited from BaseApi. A null reply from connectApi
 * counts as failure: getDevices returns null and bindDevice returns false.
 */
package renterix.me.vms.lib.api.impl;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.call.SelveVel;
import jsonrpc.api.call.model.SelveVelMode;

import org.codehaus.jackson.node.ObjectNode;

import renterix.me.vms.lib.rpc.DeviceRpc;
import renterix.me.vms.lib.util.Logger;

public class DeviceClient extends BaseApi implements DeviceRpc {
	public DeviceClient(Context context) {
		super(context);
	}

	@Override
	public List<SelveVelMode.Devices> getDevices(String user_id)
			throws IOException {
		SelveVel.GetDevices devices = new SelveVel.GetDevices();
		StringBuilder requestUrl = new StringBuilder();
		requestUrl.setLength(0);
		// The query is built by hand in a fixed order (userid, caller, appversion, requestid), and
		// user_id is appended without URL encoding.
		requestUrl.append(getCloudHost()).append("devicelist").append("?")
				.append("userid").append("=").append(user_id).append("&")
				.append("caller").append("=").append(caller).append("&")
				.append("appversion").append("=").append(getAppVersion())
				.append("&").append("requestid").append("=")
				.append(generateRequestId());
		// The __user_token__ parameter is sent only when userToken is non-empty.
		if (!TextUtils.isEmpty(userToken)) {
			requestUrl.append("&").append("__user_token__").append("=")
					.append(userToken);
		}

		ObjectNode node = connectApi.getSettings(requestUrl.toString());
		if (node == null) {
			return null;
		}
		devices.parseResponse(node);
		return devices.getResults();
	}

	@Override
	public boolean bindDevice(String mUUID, String userId) throws IOException {

		String url = buildCloudUrlForUser("serverexist", mUUID, userId);
		ObjectNode node = connectApi.getSettings(url);

		if (node == null) {
			return false;
		}
		Logger.info("ServerClient getCurrentDevicesIsExistForCloud url " + url
				+ "，response " + node);

		// A reply such as {"subjects":{"Exist":true}} gives true, and a reply without subjects
		// gives false.
		ObjectNode subjects = (ObjectNode) node.get("subjects");
		return (subjects != null) ? subjects.get("Exist").getBooleanValue()
				: false;
	}
}
