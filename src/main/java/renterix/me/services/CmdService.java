/*
 * Handles device commands on the worker thread that IntentService provides, chosen by the trimmed
 * "cmd" string extra. "cmd.get.device" requests the user's device list and stores one device
 * picked from it. "cmd.get.local.device" fetches local device info and stores it when it contains
 * an IP address. Both commands do nothing unless the app has a non-empty user id.
 */
package renterix.me.services;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import network.api.client.remote.ApiHelper;

import java.util.List;

import org.selvevel.libvdmlog.VDMLog;

import renterix.me.api.bean.Device;
import renterix.me.api.bean.local.DeviceInfoResult;
import renterix.me.phone.VMSApp;
import renterix.me.utils.DeviceUtils;

public class CmdService extends IntentService {

    public CmdService() {
        super("CmdService");
    }

    private void queryDevices() {
        String uid = VMSApp.getInstance().getUid();
        String token = VMSApp.getInstance().getToken();
        if (!TextUtils.isEmpty(uid)){
            // The result arrives in the subscribe callback, and errors are only printed, so a
            // failed request saves nothing.
            ApiHelper.getInstance().getApi().
                    getDevices(uid)
                    .subscribe(deviceResult -> handleDevices(deviceResult.list, uid, token),
                            throwable -> throwable.printStackTrace());
        }
    }

    private void queryLocalDevice(){
        String homeUid = VMSApp.getInstance().getUid();
        if (!TextUtils.isEmpty(homeUid)){
            try {
                DeviceInfoResult deviceInfoResult = ApiHelper.getInstance().getApi().
                        getLocalDeviceInfo(homeUid);
                // Saves only when the response has a result with a non-empty device IP; any other
                // response is ignored.
                if (deviceInfoResult != null
                        && deviceInfoResult.result != null
                        && !TextUtils.isEmpty(deviceInfoResult.result.deviceIp)) {
                    DeviceUtils.saveLocalDevice(deviceInfoResult.result);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String cmd = intent.getStringExtra("cmd");
            // Trimming makes " cmd.get.device " match too; a missing extra matches neither
            // command.
            if (cmd != null)
                cmd = cmd.trim();
            if ("cmd.get.device".equals(cmd)) {
                queryDevices();
            } else  if ("cmd.get.local.device".equals(cmd)){
                queryLocalDevice();
            }
        }
    }

    private void handleDevices(List<Device> list, String uid, String token) {
        if (list != null && list.size() > 0) {
            Device availableDevice = null;
            // The first device whose Exist flag is set wins. If none is set, the first device in
            // the list is used, so a non-empty list always stores a device.
            for (Device item : list) {
                if (item.Exist) {
                    availableDevice = item;
                    break;
                }
            }
            if (availableDevice == null) {
                availableDevice = list.get(0);
            }
            DeviceUtils.saveDevice(availableDevice);
        } else {
            VDMLog.write(1, "UserLoginController getDevices is null");
        }
    }
}
