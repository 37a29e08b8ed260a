package renterix.me.api.utils;

import renterix.me.api.bean.Server;
import renterix.me.api.bean.local.DeviceInfo;

/**
 * The box the user works with now, as the device lists mark it.
 */
public class ServerManager {
    private static final ServerManager instance = new ServerManager();

    public static ServerManager getInstance() {
        return instance;
    }

    public DeviceInfo getCurrentDeviceInfo() {
        return DeviceManager.getInstance().getDeviceInfo();
    }

    public String getCurrentDeviceUuid() {
        Server server = DeviceManager.getInstance().getServer();
        return server == null ? null : server.getUuid();
    }
}
