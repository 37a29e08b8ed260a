package renterix.me.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import renterix.me.api.bean.Device;
import renterix.me.api.bean.Server;
import renterix.me.api.bean.local.DeviceInfo;
import renterix.me.api.utils.DeviceManager;

/**
 * Makes a device the current box: stored (serverInfo / deviceInfo, read back by
 * VMSApp.restoreServerInfo), set in DeviceManager and announced with DEVICE_CHANGED.
 */
public class DeviceUtils {

    /** A cloud device record: its Ip/Port are the box's JSON-RPC host and port. */
    public static void saveDevice(Device device) {
        PrefsUtils.putString("serverInfo", new Gson().toJson(device));
        applyDevice(device);
        ActivityBinder.post(new ChannelEvent(device, ChannelEvent.DEVICE_CHANGED));
    }

    public static void applyDevice(Device device) {
        Integer port = TextUtils.isEmpty(device.Port) ? null : Integer.valueOf(device.Port.trim());
        DeviceManager manager = DeviceManager.getInstance();
        manager.setServer(new Server(null, device.DeviceName, null, null, device.Ip, port, null,
                device.ServiceType, null, null, 0, device.DeviceUuid, device.Version, device.Protocol,
                device.VtxPort, device.TcpPort, null));
        if (manager.getDeviceInfo() == null || !TextUtils.equals(device.MacAddress, manager.getDeviceInfo().deviceMac)) {
            manager.setDeviceInfo(new DeviceInfo(device.Ip, device.DeviceName, device.MacAddress, device.Ip,
                    null, device.TcpPort, device.VtxPort));
        }
    }

    /** The box as it describes itself on the local network. */
    public static void saveLocalDevice(DeviceInfo info) {
        PrefsUtils.putString("deviceInfo", new Gson().toJson(info));
        DeviceManager.getInstance().setDeviceInfo(info);
        ActivityBinder.post(new ChannelEvent(info, ChannelEvent.DEVICE_CHANGED));
    }
}
