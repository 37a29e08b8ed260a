/*
 * Serializable holder for one server's connection details. Equality and hashing identify smb, ftp
 * and nfs shares by ip, type and uuid together, and every other type by uuid alone. So two
 * non-share entries with the same uuid are equal even when their ip or port differ.
 */
package renterix.me.vms.lib.config;

import java.io.Serializable;

/**
 * 服务器信息
 * 
 */
public class ServerInfo implements Serializable{
    private Integer sid;
    private String name;
    private String userName;
    private String password;
    private String ip;
    private Integer port;
    private String domain;
    private String type; // smb,nfs,ftp
    private String path;
    private String uuid;
    private String code;
    private long time;
    private int  autoBackup;
    private String version;
    private int state;
    private String protocol;

    private String vtxPort;
    private String tcpPort;// 协议端口
    private String tokenId;

    public ServerInfo() {
    }

    /**
     * Sets every field except time and state, which this constructor leaves at 0.
     */
    public ServerInfo(Integer sid, String name, String userName,
			String password, String ip, Integer port, String domain,
			String type, String path, String code, int autoBackup,
			String uuid, String version, String protocol, String vtxPort,
			String tcpPort, String tokenId) {
		this.sid = sid;
		this.name = name;
		this.userName = userName;
		this.password = password;
		this.ip = ip;
		this.port = port;
		this.domain = domain;
		this.type = type;
		this.path = path;
		this.code = code;
		this.autoBackup = autoBackup;
		this.uuid = uuid;
		this.version = version;
		this.protocol = protocol;
		this.vtxPort = vtxPort;
		this.tcpPort = tcpPort;
		this.tokenId = tokenId;
	}



	public String getName() {
        return name;
    }

    public String getIp() {
        return this.ip;
    }

    public Integer getPort() {
        return this.port;
    }

    public String getDomain() {
        return domain;
    }

    public String getVtxPort() {
        return vtxPort;
    }

    public String getTcpPort() {
        return tcpPort;
    }

    public String getTokenId() {
        return tokenId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        // The type match is case-sensitive, so "SMB" takes the uuid-only branch.
        if ("smb".equals(type) || "ftp".equals(type) || "nfs".equals(type)) {
            result = prime + ((this.ip == null) ? 0 : this.ip.hashCode());
            result = prime * result + ((this.type == null) ? 0 : this.type.hashCode());
            result = prime * result + ((this.uuid == null) ? 0 : this.uuid.hashCode());
        } else {
            result = prime + ((this.uuid == null) ? 0 : this.uuid.hashCode());
        }

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ServerInfo other = (ServerInfo) obj;

        if ("smb".equals(type) || "ftp".equals(type) || "nfs".equals(type)) {
            if (this.ip == null) {
                if (other.ip != null)
                    return false;
            } else if (!this.ip.equals(other.ip))
                return false;
            // Since this object's type is a share type, this check also requires the other object
            // to have that same type.
            if (this.type == null) {
                if (other.type != null)
                    return false;
            } else if (!this.type.equals(other.type))
                return false;

            if (this.uuid == null) {
                if (other.uuid != null)
                    return false;
            } else if (!this.uuid.equals(other.uuid))
                return false;

        } else {
            // Rejecting share types here mirrors the first branch and keeps equals symmetric: a
            // share never equals a non-share, whichever side calls.
            if ("smb".equals(other.type) || "ftp".equals(other.type) || "nfs".equals(other.type))
                return false;
            if (this.uuid == null) {
                if (other.uuid != null)
                    return false;
            } else if (!this.uuid.equals(other.uuid))
                return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return "Server [sid=" + sid + ", name=" + name + ", userName=" + userName + ", password=" + password + ", ip=" + ip
                + ", port=" + port + ", domain=" + domain + ", type=" + type + ", path=" + path + ", uuid=" + uuid + ", code="
                + code + ", time=" + time + ", autoBackup=" + autoBackup + ", version=" + version + ", state=" + state
                + ", protocol=" + protocol + ", vtxPort=" + vtxPort + ", tcpPort=" + tcpPort + ", tokenId=" + tokenId + "]";
    }


}
