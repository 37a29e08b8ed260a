/*
 * Holds device name and uuid, protocol, service name, MAC and type, two ports and a version, all
 * as strings.
 */
package renterix.me.api.bean.local;

public class ServerInfo {


    public String devicename;
    public String deviceuuid;
    public String protocol;
    public String servicename;
    public String servicemac;
    public String servicetype;
    public String tcpport;
    public String version;
    public String vtxport;
}
