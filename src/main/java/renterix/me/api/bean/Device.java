/*
 * Networked device record with identity, service, protocol, address and port fields, plus disk
 * serial numbers, space figures and status flags. Ports are kept as strings, and totalSpace and
 * freeSpace as long.
 */
package renterix.me.api.bean;

public class Device {
    public boolean Exist;
    public String MacAddress;
    public String DeviceName;
    public String DeviceUuid;
    public String ServiceName;
    public String ServiceType;
    public String Version;
    public String Protocol;
    public String Ip;
    public String Port;
    public String TcpPort;
    public String VtxPort;
    public String LocalDiskSN;
    public String ExtendedDiskSN;
    public long totalSpace;
    public long freeSpace;
    public String heartbeat_time;
    public int is_expired;
    public int disk_status;

    /**
     * Sets the first twelve fields only. LocalDiskSN, ExtendedDiskSN, totalSpace, freeSpace,
     * heartbeat_time, is_expired and disk_status stay null or 0 until assigned directly. Because
     * this is the only declared constructor, the class has no no-arg constructor.
     */
    public Device(boolean Exist, String MacAddress, String DeviceName, String DeviceUuid, String ServiceName, String ServiceType, String Version, String Protocol, String Ip, String Port, String TcpPort, String VtxPort) {
        this.Exist = Exist;
        this.MacAddress = MacAddress;
        this.DeviceName = DeviceName;
        this.DeviceUuid = DeviceUuid;
        this.ServiceName = ServiceName;
        this.ServiceType = ServiceType;
        this.Version = Version;
        this.Protocol = Protocol;
        this.Ip = Ip;
        this.Port = Port;
        this.TcpPort = TcpPort;
        this.VtxPort = VtxPort;
    }
}
