/*
 * Device record with id, IP, name, MAC addresses and a nested ServerBean holding a server IP and
 * MAC.
 */
package renterix.me.api.bean;

public class CloudDeviceInfo {
    public int id;
    public String Ip;
    public String Name;
    public String MacAddress;
    public String ServerMac;
    public ServerBean server;

    public static class ServerBean {
        public String Ip;
        public String MacAddress;
    }
}
