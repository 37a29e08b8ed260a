/*
 * Groups local DeviceInfo entries and cloud CloudDeviceInfo entries in two separate lists.
 */
package renterix.me.api.bean;

import java.util.List;

import renterix.me.api.bean.local.DeviceInfo;

public class LocalDeviceResult {
    public List<DeviceInfo> localDevices;
    public List<CloudDeviceInfo> cloudDevices;
}
