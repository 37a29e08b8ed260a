/*
 * Declares the Java side of a native library that is loaded when the class initializes: plain data
 * classes that native calls fill in or read, the status constants they return, and the native
 * entry points themselves. Calls that take a RenterixHandler (sendLog, checkVersion,
 * renterixRegiste, doLogin, doLoginWithSessionID, topupByKey, topupByCid) report progress through
 * workStatus and ask isCanceled. Each has a matching get*Result getter, and LoginService reads it
 * only after workStatus reports sFinished.
 */
package org.selvevel.usercenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class JNIRenterixUtils {

	static {
		System.loadLibrary("vidonutils-jni");
	}

	/**
	 * Argument of init; it holds the two path strings that init takes.
	 */
	public static class Config {
		public String crtpath;
		public String writabledir;
	}
	public static native boolean setContext(Context context);
	public static native boolean init(Config config);
	public static native void deinit();

	public static native int sendLog(ConfigSendLog config, RenterixHandler handler);
	public static native int getSendLogResult();
	public static native void setdebugmode(boolean isdebugmode);
	
	/**
	 * Argument of both sendLog and sendLogSync; sendLog also takes a handler and has
	 * getSendLogResult as its paired getter.
	 */
	public static class ConfigSendLog {
		public String username;
		public String useremail;
		public String content;
		public String productname;
		public String softwareVersion;
		public List<String> fileList;
		public String tempdir;
	}

	/**
	 * 
	 * @param config
	 * @return sSuccess 1 sUnknown 0 sErrorUserPass 2 sErrorChipId 3 sErrorNetwork 4
	 */
	public static native int sendLogSync(ConfigSendLog config);

	/**
	 * Callback passed to every call that takes a handler: workStatus receives sRunning or
	 * sFinished, and isCanceled answers whether the work should stop. LoginService backs
	 * isCanceled with boolean flags that its cancel paths set.
	 */
	public interface RenterixHandler {
		final static public int sRunning = 0;
		final static public int sFinished = 1;
		public void workStatus(int cmd);
		/**
		 * 停止
		 */
		public boolean isCanceled();
	}
	
	/**
	 * Codes from getLoginResult and sendLogSync; LoginService maps each one to its own LOGIN_*
	 * value.
	 */
	final static public int sUnknown = 0;
	final static public int sSuccess = 1;
	final static public int sErrorUserPass = 2;
	final static public int sErrorChipId = 3;
	final static public int sErrorNetwork = 4;
	
	public static class VersionCheckInfo {
		public String clientType;
		public String currentVersion; // 版本号
		public String language;
		public boolean bDebug;
	}
	public static class VersionCheckResult {
		public int state;
	 	public int checkStatus;  // 检测版本的状态
		public boolean isBeta;  // 是否是beta版本
		public int versionCode;// 版本号 如 12
		public String versionName;// 版本名字，比如 0.9.8.7
		public String changeLog;// 变更日志
		public String strUrl;// 请求版本的下载url
		public long nSize;// 版本大小
		public String strHash;// 版本hash
		/**
		 * Starts as no update with empty strings rather than null, so fields never written still
		 * read as no update and empty text.
		 */
		public VersionCheckResult() {
			state = UpdateNone;
			checkStatus = UpdateNone;
			
			isBeta = false; 
			versionCode = 0;
			versionName = "";
			changeLog = "";
			strUrl = "";
			nSize = 0;
			strHash = "";
		} 
	}

	/**
	 * Both state and checkStatus start at UpdateNone, which is 0, the same value as
	 * VersionCheckStatus_Failed.
	 */
	final static public int UpdateNone = 0;
	final static public int UpdateAvail = 1;
	final static public int VersionCheckStatus_Success = 1;
	final static public int VersionCheckStatus_Failed = 0;
	final static public int VersionCheckStatus_NetworkError = 2;
	
	/**
	 * Starts a version check that reports through the handler; getCheckVersionResult returns its
	 * outcome.
	 */
	public native static int checkVersion(VersionCheckInfo versioncheckinfo, RenterixHandler handler);
	public native static VersionCheckResult getCheckVersionResult();

	public static class ServerDeviceInfo {
		public String device_name_ ;
		public String device_uuid_ ;
		public String service_hostip_ ;
		public String service_hostport_ ;
		public String service_type_ ;
		public String service_name_ ;
		public String service_protocol_ ;
		public String service_version_ ;
		public String service_publicip_;
		public String token_id;
		public String service_tcpport_;
		public String service_vtxport_;
		/**
		 * Every string starts empty instead of null.
		 */
		public ServerDeviceInfo() {
			device_name_ = "";
			device_uuid_ = "";
			service_hostip_ = "";
			service_hostport_ = "";
			service_type_ = "";
			service_name_ = "";
			service_protocol_ = "";
			service_version_ = "";
			service_publicip_ = ""; 
			token_id = ""; 
			service_tcpport_ = "";
			service_vtxport_ = "";
		}
	}

	public native static int getTopupResult();

	public native static int getLoginResult();	

	/**
	 * @return one of the RegisteStatus_* codes
	 * */
	public native static int getRenterixRegisteResult();	

	public native static String getA();	
	
	public native static String getB();	
	
	public native static ArrayList<ServerDeviceInfo> getLoginServerList();	

	public static class Code {
		public String cid;
		public String key;
		public int day;
		public int month;
	}
	
	public native static Code[] getAvailableCode();
	
	// user and license
	public static class UserInfo {
		public String username;
		public String password;
		public String portrait;
		public int countrycode;
		public String sessionid;
		public String tokenid;
		public String email;
		public boolean isOnline;
	}

	/**
	 * LoginService only ever passes China or Others to setCountryCode; autoLogin treats a stored
	 * Unkown (0) as Others.
	 */
	public static final int CountryCode_Unkown  = 0;
	public static final int CountryCode_China  = 1;
	public static final int CountryCode_Others  = 300;
	
	/**
	 * Codes from getTopupResult; Unknown is 100, kept apart from 0 for Failed, and LoginService
	 * turns Failed into LOGIN_ERROR_USER_OR_PASS.
	 */
	public static final int  ResultCode_Unknown = 100;
	public static final int ResultCode_Failed = 0;
	public static final int ResultCode_Success = 1;
	public static final int ResultCode_NetworkError = 2;
	/**
	 * 注册结果
	 * 	RegisteStatus_Success, //7注册成功
	 *  RegisteStatus_Existed_Username,//0 用户名已经存在
	 *  RegisteStatus_Existed_Email,  //1邮箱已经存在
	 *  RegisteStatus_Fomart_Error,   // 2 参数错误
	 *  RegisteStatus_Error_Other,    //3其它错误
	 *  RegisteStatus_Error_Network,  //5网络错误
	 *  RegisteStatus_Error_Exception, //6内部异常
	 */
	public final static int RegisteStatus_Existed_Username = 0;
	public final static int RegisteStatus_Existed_Email = 1;
	public final static int RegisteStatus_Fomart_Error = 2;
	public final static int RegisteStatus_Error_Other = 3;
	
	/**
	 * The codes skip 4. LoginService maps Success, both Existed codes and Fomart_Error, and sends
	 * every other value, including 3, 5 and 6, to REGISTER_ERROR_OTHER.
	 */
	public final static int RegisteStatus_Error_Network = 5;
	public final static int RegisteStatus_Error_Exception = 6;
	
	public static final int RegisteStatus_Success = 7;
	
	public static native int getCountryCode();
	public static native boolean setCountryCode(int code);
	
	public static native int renterixRegiste(String username,String email,String password,RenterixHandler handler);

	// lid string
	// type int 1 正式 101体验
	// status int
		// LicenseInfo.sUnknown = 0;
		// LicenseInfo.sNormal = 1; 
		// LicenseInfo.sExpire = 2;
		// LicenseInfo.sProhibit = 3;
	// end long
	public static class LicenseInfo {
		public final static int sUnknown = 0;
		public final static int sNormal = 1;
		public final static int sExpire = 2;
		public final static int sProhibit = 3;
		public final static int tUnkown = 0;
		public final static int tNormal = 1;
		public final static int tTrail = 101;
		public String lid;
		public int status;
		public long end;
		public int type;
	}

	// 获取用户信息
	public native static UserInfo[] getUserInfo();

	// 获取当前的usersession信息
	public native static UserInfo getCurrentUserInfo();

	/**
	 * Login calls return a boolean at once. LoginService ignores it and waits for sFinished on the
	 * handler before it reads getLoginResult.
	 */
	public native static boolean doLogin(String username,String password,RenterixHandler handler);
	public native static boolean doLoginWithSessionID(String sessionsid,
			RenterixHandler handler);
	public native static boolean logout();
	public native static LicenseInfo getLicenseInfo();

	/**
	 * Top-ups follow the same handler pattern; their outcome comes from getTopupResult in
	 * ResultCode_* values.
	 */
	public native static boolean topupByKey(String key, RenterixHandler handler);

	public native static boolean topupByCid(String cid, RenterixHandler handler);
	

	/**
	 * Feature ids that are passed to isFunctionAvailable.
	 */
	public static final int SUPPORT_BD_NAV = 101;
	public static final int SUPPORT_HD_AUDIO = 102;
	public native static boolean isFunctionAvailable(int f);

	public native static void initlog(String path,String name,int level);

}
