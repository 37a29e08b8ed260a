/*
 * Drives a download service through three kinds of request. JSON bodies are posted with
 * callWithArgs, JSON-RPC requests are built by SelveVel objects and sent with callJson, and GET
 * lookups are parsed by SelveVel objects or read field by field. Every method that posts with
 * callWithArgs builds a JSONObject body and reports success only when the reply's cscode is the
 * text "0". When connectApi yields no reply, the other methods return null, false or an empty
 * string.
 */
package renterix.me.vms.lib.api.impl;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.call.SelveVel;
import jsonrpc.api.call.model.SelveVelMode;

import org.codehaus.jackson.node.ObjectNode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import renterix.me.vms.lib.rpc.DownloadRpc;
import renterix.me.vms.lib.util.ScreenUtils;

public class DownloadClient extends BaseApi implements DownloadRpc {
	public static final String TAG = DownloadClient.class.getSimpleName();

	public DownloadClient(Context context) {
		super(context);
	}

	@Override
	public boolean isConnected() throws IOException {
		// Posts a ClearHistoryDownload command with no params and returns true only when the
		// reply's cscode is "0"; a missing reply or any other code gives false.
		boolean result = false;
		JSONObject Subobject = new JSONObject();
		// If a put fails, the exception is only printed, and the body is still sent with whatever
		// was already added.
		try {
			Subobject.put("CommandType", "ClearHistoryDownload");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String url = buildCloudUrl("downloadcommand");
		ObjectNode node = connectApi.callWithArgs(url, Subobject.toString());
		// cscode is read with getTextValue, so the comparison with "0" expects the code as a JSON
		// string.
		if (node != null && node.has("cscode")
				&& node.get("cscode").getTextValue().equals("0")) {
			result = true;
		}
		return result;
	}

	@Override
	public boolean startDownload(String mode, Integer num, boolean enablelimit,
			int port) throws IOException, jsonrpc.api.client.AuthenticateException,
			jsonrpc.api.client.HostNotSetException {
		// The four arguments go into a SetSpeedLimit JSON-RPC request. The reply is handed back to
		// the same object, and its result is cast and unboxed as a Boolean.
		SelveVel.SetSpeedLimit rpc = new SelveVel.SetSpeedLimit(mode, num,
				enablelimit, port);
		ObjectNode params = rpc.getRequest();
		ObjectNode node = connectApi.callJson(params);

		if (node == null) {
			return false;
		}
		rpc.setResponse(node);
		return (Boolean) rpc.getResult();
	}

	@Override
	public SelveVelMode.DownloadSettingMode getDownloadSettings()
			throws IOException, jsonrpc.api.client.AuthenticateException, jsonrpc.api.client.HostNotSetException {
		SelveVel.GetSettings settings = new SelveVel.GetSettings();
		ObjectNode node = connectApi.callJson(settings.getRequest());
		if (node == null) {
			return null;
		}
		// The same GetSettings instance produces the request and takes the reply, so the two stay
		// paired before the result is cast to DownloadSettingMode.
		settings.setResponse(node);
		return (SelveVelMode.DownloadSettingMode) settings.getResult();
	}

	@Override
	public List<SelveVelMode.MediaLibrary> getLibraries() throws IOException {
		SelveVel.GetLibraries libraries = new SelveVel.GetLibraries();
		String url = buildCloudUrl("libraries");
		ObjectNode node = connectApi.getSettings(url);
		if (node == null) {
			return null;
		}
		libraries.parseResponse(node);
		return libraries.getResults();
	}

	@Override
	public SelveVelMode.Torrents getTorrents(int start, int num, String error,
			int status, String done) throws IOException {
		SelveVel.GetTorrents token = new SelveVel.GetTorrents();
		// 云端接口
		StringBuilder urlBuilder = buildCloudUrlBuilder("downloadinfo");
		// Filters and paging are appended after the base query, so start 0 and num 20 add
		// start=0&count=20; error and done are sent as given, without encoding.
		urlBuilder.append("&").append("errorstate=").append(error).append("&")
				.append("donestate=").append(done).append("&").append("start=")
				.append(start).append("&").append("count=").append(num)
				.append("&").append("status=").append(status);
		String url = urlBuilder.toString();
		ObjectNode node = connectApi.getSettings(url);
		if (node == null) {
			return null;
		}
		token.parseResponse(node);
		return (SelveVelMode.Torrents) token.getResult();
	}

	@Override
	public boolean pauseTorrents(int[] taskids, boolean startall)
			throws IOException {
		boolean result = false;
		JSONObject Subobject = new JSONObject();
		JSONArray jsontaskids = new JSONArray();
		try {
			JSONObject objParams = new JSONObject();
			// Each task id goes to the same index in the ids array, and an empty array sends an
			// empty ids list along with the startall flag.
			for (int i = 0; i < taskids.length; i++) {
				jsontaskids.put(i, taskids[i]);
			}
			objParams.put("ids", jsontaskids);
			objParams.put("startall", startall);
			// The body is {CommandType: StartTorrent, params: {ids, startall}}, posted to
			// downloadcommand.
			Subobject.put("CommandType", "StartTorrent");
			Subobject.put("params", objParams);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String url = buildCloudUrl("downloadcommand");
		ObjectNode node = connectApi.callWithArgs(url, Subobject.toString());
		if (node != null && node.has("cscode")
				&& node.get("cscode").getTextValue().equals("0")) {
			result = true;
		}
		return result;
	}

	@Override
	public boolean updateTorrents(int[] taskids, boolean stopall)
			throws IOException {
		boolean result = false;
		JSONObject Subobject = new JSONObject();
		JSONArray jsontaskids = new JSONArray();

		try {
			JSONObject objParams = new JSONObject();
			// The body has the same shape as in pauseTorrents, with a stopall flag and the
			// StopTorrent command type.
			for (int i = 0; i < taskids.length; i++) {
				jsontaskids.put(i, taskids[i]);
			}
			objParams.put("ids", jsontaskids);
			objParams.put("stopall", stopall);
			Subobject.put("CommandType", "StopTorrent");
			Subobject.put("params", objParams);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String url = buildCloudUrl("downloadcommand");
		ObjectNode node = connectApi.callWithArgs(url, Subobject.toString());
		if (node != null && node.has("cscode")
				&& node.get("cscode").getTextValue().equals("0")) {
			result = true;
		}
		return result;
	}

	@Override
	public boolean removeTorrents(int[] taskids) throws IOException {
		boolean result = false;
		JSONObject Subobject = new JSONObject();
		JSONArray jsontaskids = new JSONArray();

		try {
			JSONObject objParams = new JSONObject();
			for (int i = 0; i < taskids.length; i++) {
				jsontaskids.put(i, taskids[i]);
			}
			objParams.put("ids", jsontaskids);
			// This method sends the StartTorrentNow command type, with only the ids in params.
			Subobject.put("CommandType", "StartTorrentNow");
			Subobject.put("params", objParams);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String url = buildCloudUrl("downloadcommand");
		ObjectNode node = connectApi.callWithArgs(url, Subobject.toString());
		if (node != null && node.has("cscode")
				&& node.get("cscode").getTextValue().equals("0")) {
			result = true;
		}
		return result;
	}

	@Override
	public boolean setTorrentState(int[] taskids, boolean removeall,
			boolean deletefile) throws IOException {
		boolean result = false;
		JSONObject Subobject = new JSONObject();
		JSONArray jsontaskids = new JSONArray();

		try {
			JSONObject objParams = new JSONObject();
			for (int i = 0; i < taskids.length; i++) {
				jsontaskids.put(i, taskids[i]);
			}
			objParams.put("ids", jsontaskids);
			objParams.put("removeall", removeall);
			objParams.put("deletefile", deletefile);
			// Posts RemoveTorrent with ids, removeall and deletefile in params; as in the other
			// command methods, only cscode "0" counts as success.
			Subobject.put("params", objParams);
			Subobject.put("CommandType", "RemoveTorrent");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String url = buildCloudUrl("downloadcommand");
		ObjectNode node = connectApi.callWithArgs(url, Subobject.toString());
		if (node != null && node.has("cscode")
				&& node.get("cscode").getTextValue().equals("0")) {
			result = true;
		}
		return result;
	}

	@Override
	public boolean addTorrent(String vmdbid, String title, String fileid,
			String filepath) throws IOException {
		boolean result = false;
		JSONObject Subobject = new JSONObject();
		JSONArray jsontaskids = new JSONArray();

		try {
			JSONObject objParams = new JSONObject();

			// The four values form one object, which is wrapped in a one-element subjects array
			// and posted to deletemovie rather than downloadcommand; no CommandType is set.
			objParams.put("vmdbid", vmdbid);
			objParams.put("title", title);
			objParams.put("fileid", fileid);
			objParams.put("filepath", filepath);
			jsontaskids.put(objParams);
			Subobject.put("subjects", jsontaskids);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String url = buildCloudUrl("deletemovie");
		ObjectNode node = connectApi.callWithArgs(url, Subobject.toString());
		if (node != null && node.has("cscode")
				&& node.get("cscode").getTextValue().equals("0")) {
			result = true;
		}
		return result;
	}

	@Override
	public String getVersion() throws IOException {
		// Returns the reply's errormsg only when cscode is present and not "0". A success code, a
		// missing reply, or a failing reply without errormsg all give an empty string.
		String url = buildCloudUrl("diskstatus");
		ObjectNode node = connectApi.getStatus(url);
		if (node == null) {
			return "";
	    }
		if (node.has("cscode") && !node.get("cscode").getTextValue().equals("0")) {
			if (node.has("errormsg")) {
				return node.get("errormsg").getTextValue();
			}
		}
		return "";
	}

	@Override
	public String getToken(String filekey) throws IOException {
		String url = buildCloudUrl("downloadfilestatus");
		// filekey is appended without encoding, and the language parameter is added only when the
		// stored movie.language value is non-empty.
		url = url + "&filekey=" + filekey;
		String langurl = ScreenUtils.getLanguage("movie.language");
		if (!TextUtils.isEmpty(langurl)) {
            url=url+"&language="+langurl;
        }
		ObjectNode node = connectApi.getStatus(url);
		if (node == null) {
			return "";
	    }
		// The result is subjects.Status read as text; if any level is missing, the method returns
		// an empty string.
		if(node.has("subjects")){
			ObjectNode subnode=(ObjectNode)node.get("subjects");
			if(subnode.has("Status")){
				return subnode.get("Status").getTextValue();
			}
		}
        return "";
	}

	@Override
	public String getTorrentName(String specialid) throws IOException {
		// Performs the same lookup as getToken, against specialstatus and keyed by specialid.
		String url = buildCloudUrl("specialstatus");
		url = url + "&specialid=" + specialid;
		String langurl = ScreenUtils.getLanguage("movie.language");
		if (!TextUtils.isEmpty(langurl)) {
            url=url+"&language="+langurl;
        }
		ObjectNode node = connectApi.getStatus(url);
		if (node == null) {
			return "";
	    }
		if(node.has("subjects")){
			ObjectNode subnode=(ObjectNode)node.get("subjects");
			if(subnode.has("Status")){
				return subnode.get("Status").getTextValue();
			}
		}
        return "";
	}

	@Override
	public Boolean checkTorrent(String fileType, String videosId, String season)
			throws IOException {
		// Unlike the other methods here, this one posts to a URL from buildClibUrlBuilder through
		// setSettings.
		String url = buildClibUrlBuilder("push/activedownload").toString();

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("type", fileType);
			jobj.put("videos_id", videosId);
			// season is sent only for type "tv"; for example, type "movie" posts just type and
			// videos_id.
			if (fileType.equals("tv")) {
				jobj.put("season", season);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ObjectNode node = connectApi.setSettings(url, jobj.toString());
		// 返回异常
		if (node == null) {
			return false;
		}

		// Here cscode is read with getIntValue and compared as an integer, not as text.
		return (node != null && node.has("cscode") && node.get("cscode")
				.getIntValue() == 0) ? true : false;
	}

	@Override
	public List<SelveVelMode.AppInfoByTv> getAppInfo(String versionCode, String packageName)
			throws IOException {
		SelveVel.getAppInfosByTv getInfo = new SelveVel.getAppInfosByTv();
		// The URL comes from getAppInfoUrl and is fetched with getInfo, and the parsed list is
		// returned as is.
		String url = getAppInfoUrl(versionCode, packageName);
		ObjectNode node = connectApi.getInfo(url);
		if (node == null) {
			return null;
		}
		getInfo.parseResponse(node);
		return getInfo.getResults();
	}

}
