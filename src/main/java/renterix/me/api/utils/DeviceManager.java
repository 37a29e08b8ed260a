/*
 * Keeps one process-wide instance that other classes read, such as ServerManager for the current
 * box's uuid and device info.
 */
package renterix.me.api.utils;

import renterix.me.api.bean.Server;
import renterix.me.api.bean.local.DeviceInfo;

/**
 * The session in memory: the current box (server and device info), the signed-in user and the
 * cloud's state of the box (0 offline, 1 online, 2 disk full, 3 expired).
 */
public class DeviceManager {
    private static final DeviceManager instance = new DeviceManager();
    private volatile Server server;
    private volatile DeviceInfo deviceInfo;
    private String userId;
    private String mac;
    private String deviceId;
    private String token;
    /**
     * Volatile, as are server and deviceInfo, so a value set on one thread is seen by the next
     * read on another without locking.
     */
    private volatile int cloudState;

    public static DeviceManager getInstance() {
        return instance;
    }

    public Server getServer() {
        return server;
    }

    public void setServer(Server server) {
        this.server = server;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Writing all four values under the instance lock means a synchronized getter never sees a mix
     * of old and new identity; each getter still reads one value at a time, so two separate calls
     * can straddle an update.
     */
    public synchronized void setUserInfo(String userId, String mac, String deviceId, String token) {
        this.userId = userId;
        this.mac = mac;
        this.deviceId = deviceId;
        this.token = token;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized String getMac() {
        return mac;
    }

    public synchronized String getDeviceId() {
        return deviceId;
    }

    public synchronized String getToken() {
        return token;
    }

    public int getCloudState() {
        return cloudState;
    }

    public void setCloudState(int cloudState) {
        this.cloudState = cloudState;
    }
}
