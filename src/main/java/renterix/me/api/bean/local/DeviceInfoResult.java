/*
 * Pairs an integer code with one DeviceInfo result object.
 */
package renterix.me.api.bean.local;

public class DeviceInfoResult {

    public int code;
    public DeviceInfo result;
}
