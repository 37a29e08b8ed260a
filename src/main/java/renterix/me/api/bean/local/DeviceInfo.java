/*
 * Describes one device with IP, name, MAC, server IP, phone and two port strings, an integer did
 * and an is_tv_install flag. It implements Parcelable so Android can pass it between components.
 * The string constants give key names for the fields and a table name. writeToParcel and the
 * Parcel constructor handle the nine fields in one fixed order.
 */
package renterix.me.api.bean.local;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfo implements Parcelable {

    public static final String DEVICEIP = "deviceIp";
    public static final String DEVICENAME = "deviceName";
    public static final String DEVICEMAC = "deviceMac";
    public static final String SERVERIP = "serverIp";
    public static final String TCPPORT = "tcpPort";
    public static final String VTXPORT = "vtxPort";

    /**
     * Maps did to the key "id", unlike the other constants, which match their field names.
     */
    public static final String DID = "id";

    public static final String TAB_NAME = "device";
    public String deviceIp;
    public String deviceName;
    public String deviceMac;
    public String serverIp;
    public String tcpPort;
    public String vtxPort;

    public int did;
    public String phone;

    /**
     * No public constructor sets this, so it stays false unless assigned or restored from a
     * parcel.
     */
    public boolean is_tv_install;

    /**
     * Leaves did at 0 and is_tv_install false.
     */
    public DeviceInfo(String deviceIp, String deviceName, String deviceMac, String serverIp, String phone, String tcpPort, String vtxPort) {
        this.deviceIp = deviceIp;
        this.deviceName = deviceName;
        this.deviceMac = deviceMac;
        this.serverIp = serverIp;
        this.phone = phone;
        this.tcpPort = tcpPort;
        this.vtxPort = vtxPort;
    }

    public DeviceInfo(int did, String deviceIp, String deviceName, String deviceMac, String serverIp, String phone, String tcpPort, String vtxPort) {
        this.did = did;
        this.deviceIp = deviceIp;
        this.deviceName = deviceName;
        this.deviceMac = deviceMac;
        this.serverIp = serverIp;
        this.phone = phone;
        this.tcpPort = tcpPort;
        this.vtxPort = vtxPort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.did);
        dest.writeString(this.deviceIp);
        dest.writeString(this.deviceName);
        dest.writeString(this.deviceMac);
        dest.writeString(this.serverIp);
        dest.writeString(this.phone);
        dest.writeString(this.tcpPort);
        dest.writeString(this.vtxPort);
        dest.writeInt(this.is_tv_install ? 1 : 0);
    }

    /**
     * Must read in exactly the write order, so a new field has to go at the same position in both
     * methods.
     */
    protected DeviceInfo(Parcel in) {
        this.did = in.readInt();
        this.deviceIp = in.readString();
        this.deviceName = in.readString();
        this.deviceMac = in.readString();
        this.serverIp = in.readString();
        this.phone = in.readString();
        this.tcpPort = in.readString();
        this.vtxPort = in.readString();
        this.is_tv_install = in.readInt() == 1;
    }

    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel source) {
            return new DeviceInfo(source);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
}
