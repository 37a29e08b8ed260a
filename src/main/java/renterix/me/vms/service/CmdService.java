package renterix.me.vms.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;
import org.selvevel.libvdmlog.VDMLog;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.api.impl.ApiImplFactory;
import renterix.me.vms.lib.api.impl.BaseApi;
import renterix.me.vms.lib.config.ServerInfo;
import renterix.me.vms.lib.util.PlaybackState;
import renterix.me.vms.utils.PreferenceUtil;

/**
 * Runs the commands sent under extra "cmd" one after another on its worker thread. Results go to
 * the prefs "serverInfo" and "libraryid", to VMSApp and to PlaybackState.
 */
public class CmdService extends IntentService {

    private static final ObjectMapper mapper = new ObjectMapper();

    public CmdService() {
        super("CmdService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String cmd = intent.getStringExtra("cmd");
        VDMLog.write(1, "CmdService cmd " + cmd);
        try {
            if ("cmd_checkServer".equals(cmd)) {
                checkServer();
            } else if ("cmd_getDevice".equals(cmd)) {
                getDevice();
            } else if ("cmd_getMedialibrarys".equals(cmd)) {
                getMediaLibraries();
            } else if ("cmd_aliyunpush_bind".equals(cmd)) {
                Bundle value = intent.getBundleExtra("value");
                bindPush(value == null ? null : value.getString("key_deviceid"));
            }
        } catch (Exception e) {
            VDMLog.write(1, "CmdService " + cmd + " error " + e.getMessage());
        }
    }

    /**
     * Binds the push device id, with the signed-in user when there is one, at the push host.
     */
    private void bindPush(String deviceId) throws IOException, JSONException {
        JSONObject body = new JSONObject().put("deviceid", deviceId).put("userid", VMSApp.getInstance().getUid());
        Request request = new Request.Builder().url(BaseApi.pushBaseUrl + "bind")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            VDMLog.write(1, "CmdService push bind " + deviceId + " " + response.code());
        }
    }

    /**
     * Keeps the saved box while the cloud still knows it; otherwise forgets it and picks another.
     */
    private void checkServer() throws Exception {
        String json = PreferenceUtil.getString("serverInfo", null);
        SelveVelMode.Devices saved = TextUtils.isEmpty(json) ? null : new SelveVelMode.Devices(mapper.readTree(json));
        if (saved != null && ApiImplFactory.getHostApi(this).bindDevice(saved.deviceUuid, VMSApp.getInstance().getUserEmail())) {
            getMediaLibraries();
        } else {
            PreferenceUtil.removeKey("serverInfo");
            PlaybackState.getInstance().setMediaInfo(null);
            getDevice();
        }
    }

    /**
     * Takes the user's default box (else the first one of the device list) as the current
     * server, then loads its libraries.
     */
    private void getDevice() throws Exception {
        String uid = VMSApp.getInstance().getUserEmail();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        List<SelveVelMode.Devices> devices = ApiImplFactory.getHostApi(this).getDevices(uid);
        if (devices == null || devices.isEmpty()) {
            return;
        }
        SelveVelMode.Devices device = devices.get(0);
        for (SelveVelMode.Devices d : devices) {
            if (d.isDefault) {
                device = d;
                break;
            }
        }
        PlaybackState.getInstance().setVideoSource(uid, device.macAddress, device.deviceUuid, VMSApp.getInstance().getUserNickname());
        // as the server switch does: position 1 marks a box that exists (the download screen reads it)
        PlaybackState.getInstance().setPosition(device.exist ? 1 : 0);
        PreferenceUtil.putString("serverInfo", device.json);
        PlaybackState.getInstance().setMediaInfo(new ServerInfo(null, device.deviceName, null, null, device.ip,
                device.port, device.serviceType, "SelveVel", null, null, 0, device.deviceUuid,
                device.version, device.protocol, device.vtxPort, device.tcpPort, null));
        getMediaLibraries();
    }

    /**
     * Stores the id of the current box's default library.
     */
    private void getMediaLibraries() throws Exception {
        List<SelveVelMode.MediaLibrary> libraries = ApiImplFactory.getAccountApi(this).getLibraries();
        if (libraries == null) {
            return;
        }
        for (SelveVelMode.MediaLibrary library : libraries) {
            if (library.isDefault) {
                VMSApp.getInstance().setLibraryId(library.libraryId);
                PreferenceUtil.putInt("libraryid", library.libraryId);
                break;
            }
        }
    }
}
