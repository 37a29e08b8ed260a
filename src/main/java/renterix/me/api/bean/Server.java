package renterix.me.api.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Server类<br>
 * 类型为ftp、smb或nfs时按ip、type和uuid判断相等，其他类型只按uuid判断
 */
public class Server implements Parcelable {

	/**
	 * 连接服务器类型smb
	 */
	public static final String SMB = "smb";
	/**
	 * 连接服务器类型ftp
	 */
	public static final String FTP = "ftp";
	/**
	 * 连接服务器类型nfs
	 */
	public static final String NFS = "nfs";

	/**
	 * Rebuilds a Server through the protected constructor, which reads fields in the order they
	 * were written.
	 */
	public static final Parcelable.Creator<Server> CREATOR = new Parcelable.Creator<Server>() {

		@Override
		public Server createFromParcel(Parcel in) {
			return new Server(in);
		}

		@Override
		public Server[] newArray(int size) {
			return new Server[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 唯一ID
	 */
	private Integer sid;
	/**
	 * 服务器名称
	 */
	private String name;
	/**
	 * 用户名称
	 */
	private String userName;
	/**
	 * 密码
	 */
	private String password;
	/**
	 * ip地址
	 */
	private String ip;
	/**
	 * 端口号
	 */
	private Integer port;
	/**
	 * 域
	 */
	private String domain;
	/**
	 * 类型
	 */
	private String type;

	/**
	 * 路径
	 */
	private String path;
	/**
	 * 编码
	 */
	private String code;
	/**
	 * 共享目录扫描完成后的时间戳
	 */
	private long time;
	/**
	 * 是否有自动备份
	 */
	private int autoBackup;
	/**
	 * 版本号
	 */
	private String version;
	/**
	 * 状态
	 */
	private int state;
	/**
	 * 连接类型
	 */
	private String protocol;
	/**
	 * vt协议端口
	 */
	private String vtxPort;
	/**
	 * tcp端口
	 */
	private String tcpPort;
	/**
	 * token id
	 */
	private String tokenId;

	/**
	 * 存储设备的唯一id
	 */
	private String uuid;

	/**
	 * Leaves every field at its default; getCode still yields "UTF-8" afterwards.
	 */
	public Server() {
		super();
	}

	/**
	 * 构造
	 * 
	 * @param sid
	 *            唯一ID
	 * @param name
	 *            服务器名称
	 * @param userName
	 *            用户名称
	 * @param password
	 *            密码
	 * @param ip
	 *            ip地址
	 * @param port
	 *            端口号
	 * @param domain
	 *            域
	 * @param type
	 *            类型
	 * @param path
	 *            路径
	 * @param code
	 *            编码
	 * @param autoBackup
	 *            是否自动备份
	 * @param uuid
	 *            存储设备的唯一id
	 * @param version
	 *            版本号
	 * @param protocol
	 *            连接类型
	 * @param vtxPort
	 *            vt协议端口
	 * @param tcpPort
	 *            tcp端口
	 * @param tokenId
	 *            token id
	 */
	public Server(Integer sid, String name, String userName, String password,
				  String ip, Integer port, String domain, String type, String path,
				  String code, int autoBackup, String uuid, String version,
				  String protocol, String vtxPort, String tcpPort, String tokenId) {
		// Does not set time or state; both stay 0 until their setters run.
		super();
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

	/**
	 * Must read fields in exactly the order writeToParcel writes them; uuid sits between path and
	 * code. A new field has to go in at the same position in both methods.
	 */
	protected Server(Parcel in) {
		// sid and port go through readValue so a null Integer survives the round trip; readInt
		// could not carry null.
		sid = (Integer) in.readValue(Integer.class.getClassLoader());
		name = in.readString();
		userName = in.readString();
		password = in.readString();
		ip = in.readString();
		port = (Integer) in.readValue(Integer.class.getClassLoader());
		domain = in.readString();
		type = in.readString();
		path = in.readString();
		uuid = in.readString();
		code = in.readString();
		// time and state are parcelled even though the full constructor does not take them.
		time = in.readLong();
		autoBackup = in.readInt();
		version = in.readString();
		state = in.readInt();
		protocol = in.readString();
		vtxPort = in.readString();
		tcpPort = in.readString();
		tokenId = in.readString();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (Server.class != obj.getClass())
			return false;
		Server other = (Server) obj;
		// For smb, ftp and nfs the key is ip, type and uuid; for any other type, including null,
		// only uuid. The branch follows this object's type, and hashCode must use the same fields.
		if (("smb".equals(type)) || "ftp".equals(type) || "nfs".equals(type)) {
			if (ip == null) {
				if (other.ip != null) {
					return false;
				}
			} else if (!ip.equals(other.ip)) {
				return false;
			}
			if (type == null) {
				if (other.type != null) {
					return false;
				}
			} else if (!type.equals(other.type)) {
				return false;
			}
			if (uuid == null) {
				if (other.uuid != null) {
					return false;
				}
			} else if (!uuid.equals(other.uuid)) {
				return false;
			}
		} else {
			if ("smb".equals(other.type) || "ftp".equals(other.type) || "nfs".equals(other.type))
				return false;
			// Two null uuids count as equal, so two such servers without a uuid match.
			if (uuid == null) {
				if (other.uuid != null)
					return false;
			} else if (!uuid.equals(other.uuid))
				return false;
		}
		return true;
	}

	/**
	 * 获取是否自动备份，默认为0
	 * 
	 * @return 是否自动备份，默认为0
	 */
	public int getAutoBackup() {
		return autoBackup;
	}

	/**
	 * 获取编码
	 * 
	 * @return 编码，为空时返回UTF-8
	 */
	public String getCode() {
		// Null and empty code both fall back to "UTF-8"; the field keeps the raw value.
		if (TextUtils.isEmpty(code))
			return "UTF-8";
		return code;
	}

	/**
	 * 获取域
	 * 
	 * @return 域
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * 获取ip地址
	 * 
	 * @return ip地址
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * 获取服务器名称
	 * 
	 * @return 服务器名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 获取密码
	 * 
	 * @return 密码
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * 获取路径
	 * 
	 * @return 路径
	 */
	public String getPath() {
		return path;
	}

	/**
	 * 获取端口号
	 * 
	 * @return 端口号
	 */
	public Integer getPort() {
		return port;
	}

	/**
	 * @return the protocol
	 */
	public String getProtocol() {
		return protocol;
	}

	/**
	 * 获取ID
	 * 
	 * @return ID
	 */
	public Integer getSid() {
		return sid;
	}

	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * @return the tcpPort
	 */
	public String getTcpPort() {
		return tcpPort;
	}

	/**
	 * 获取共享目录扫描完成后的时间
	 * 
	 * @return 时间戳
	 */
	public long getTime() {
		return time;
	}

	/**
	 * @return the tokenId
	 */
	public String getTokenId() {
		return tokenId;
	}

	/**
	 * 获取类型
	 * 
	 * @return 类型
	 */
	public String getType() {
		return type;
	}

	/**
	 * 获取用户名称
	 * 
	 * @return 用户名称
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * 获取uuid
	 * 
	 * @return uuid
	 */
	public String getUuid() {
		return uuid;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @return the vtxPort
	 */
	public String getVtxPort() {
		return vtxPort;
	}

	@Override
	public int hashCode() {
		// Hashes the same fields equals compares for the same type, so equal servers get equal
		// hashes. Example: uuid "a" alone gives 31 * 1 + "a".hashCode() = 31 + 97 = 128.
		final int prime = 31;
		int result = 1;
		if (("smb".equals(type)) || "ftp".equals(type) || "nfs".equals(type)) {
			result = prime * result + ((ip == null) ? 0 : ip.hashCode());
			result = prime * result + ((type == null) ? 0 : type.hashCode());
			result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
		} else {
			result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
		}
		return result;
	}

	/**
	 * 设置是否自动备份
	 * 
	 * @param autoBackup
	 *            是否自动备份
	 */
	public void setAutoBackup(int autoBackup) {
		this.autoBackup = autoBackup;
	}

	/**
	 * 设置编码
	 * 
	 * @param code
	 *            编码
	 */

	public void setCode(String code) {
		// Null or empty is accepted; getCode then reports "UTF-8".
		this.code = code;
	}

	/**
	 * 设置域
	 * 
	 * @param domain
	 *            域
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}

	/**
	 * 设置ip地址
	 * 
	 * @param ip
	 *            ip地址
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * 设置服务器名称
	 * 
	 * @param name
	 *            名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 设置密码
	 * 
	 * @param password
	 *            密码
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 设置路径
	 * 
	 * @param path
	 *            路径
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * 设置端口号
	 * 
	 * @param port
	 *            端口号
	 */
	public void setPort(Integer port) {
		this.port = port;
	}

	/**
	 * @param protocol
	 *            the protocol to set
	 */
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	/**
	 * 设置ID
	 * 
	 * @param id
	 *            ID
	 */
	public void setSid(Integer id) {
		this.sid = id;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * @param tcpPort
	 *            the tcpPort to set
	 */
	public void setTcpPort(String tcpPort) {
		this.tcpPort = tcpPort;
	}

	/**
	 * 设置共享目录扫描时的时间戳
	 * 
	 * @param time
	 *            时间戳
	 */
	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * @param tokenId
	 *            the tokenId to set
	 */
	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	/**
	 * 设置类型
	 * 
	 * @param type
	 *            类型
	 */
	public void setType(String type) {
		// Changing type can change equals and hashCode, so do not change it while the object is a
		// hash set member or map key.
		this.type = type;
	}

	/**
	 * 设置用户名称
	 * 
	 * @param userName
	 *            用户名称
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * 设置uuid
	 * 
	 * @param uuid
	 *            uuid
	 */
	public void setUuid(String uuid) {
		// uuid is part of every equality key; changing it changes the object's hash.
		this.uuid = uuid;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @param vtxPort
	 *            the vtxPort to set
	 */
	public void setVtxPort(String vtxPort) {
		this.vtxPort = vtxPort;
	}

	@Override
	public String toString() {
		return "Server [sid=" + sid + ", name=" + name + ", userName=" + userName
				+ ", password=" + password + ", ip=" + ip + ", port=" + port
				+ ", domain=" + domain + ", type=" + type + ", path=" + path
				+ ", uuid=" + uuid + ", code=" + code + ", time=" + time
				+ ", autoBackup=" + autoBackup + ", version=" + version
				+ ", state=" + state + ", protocol=" + protocol + ", vtxPort="
				+ vtxPort + ", tcpPort=" + tcpPort + ", tokenId=" + tokenId
				+ "]";
	}

	/**
	 * This write order is the format read back by Server(Parcel); keep both methods in step.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(sid);
		dest.writeString(name);
		dest.writeString(userName);
		dest.writeString(password);
		dest.writeString(ip);
		dest.writeValue(port);
		dest.writeString(domain);
		dest.writeString(type);
		dest.writeString(path);
		dest.writeString(uuid);
		dest.writeString(code);
		dest.writeLong(time);
		dest.writeInt(autoBackup);
		dest.writeString(version);
		dest.writeInt(state);
		dest.writeString(protocol);
		dest.writeString(vtxPort);
		dest.writeString(tcpPort);
		dest.writeString(tokenId);
	}

}
