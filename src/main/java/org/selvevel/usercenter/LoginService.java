/*
 * Android service that runs account operations through native JNIRenterixUtils calls and reports
 * each outcome as an int to LoginSubjectImpl observers. Started intents choose login by name and
 * password or by session id, top-up by key or cid, cancel or logout; bound clients reach register,
 * autoLogin and the info getters through MyBinder. Each login checks its input, sets the country
 * code, starts the native call with a UserHandler and publishes loginState at once; top-ups do the
 * same but skip the country step. When the handler sees sFinished, it reads the native result,
 * maps it to a LOGIN_* code and publishes again. Cancellation works through cancelLogin and
 * cancelregister, which the handlers return from isCanceled.
 */
package org.selvevel.usercenter;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.selvevel.usercenter.JNIRenterixUtils.LicenseInfo;
import org.selvevel.usercenter.JNIRenterixUtils.UserInfo;
import org.selvevel.usercenter.JNIRenterixUtils.RenterixHandler;

public class LoginService extends Service {

	public static final String TAG = LoginService.class.getSimpleName();

	public static final String USERNAME_DATA = "username_data";
	public static final String PASSWARD_DATA = "passward_data";
	public static final String CHINA_DATA = "china_data";
	public static final String EMAIL_DATA = "email_data";
	public static final String SESSIONID_DATA = "sessionid_data";
	public static final String TOPUP_DATA = "topup_data";

	public static final String ACTION_AUTO_LOGIN = "action_auto_login";
	public static final String ACTION_LOGING = "action_login";
	public static final String ACTION_REGISTER = "action_register";
	public static final String ACTION_CANCEL = "action_cancel";
	public static final String ACTION_LOGOUT = "action_logout";
	public static final String ACTION_LOGING_SESSIONID = "action_login_sessionid";

	public static final String ACTION_TOPUPBYKEY = "action.topupbykey";
	public static final String ACTION_TOPUPBYCID = "action.topupbycid";

	/**
	 * The LOGIN_*, REGISTER_* and TOPUP_* values all go through the same update call and overlap:
	 * 1 is both LOGIN_SUCESS and REGISTER_SUCESS, and 8 is both TOPUP_ERROR_VALUE_NULL and
	 * REGISTER_ERROR_PASSWORD_LENGTH_FAIL. An observer must therefore know which operation it
	 * started.
	 */
	public static final int LOGING = 0;
	public static final int LOGIN_SUCESS = 1;
	public static final int LOGIN_ERROR_USERNAME_NULL = 2;
	public static final int LOGIN_ERROR_PASSWORD_NULL = 3;

	public static final int LOGIN_ERROR_USER_OR_PASS = 4;
	public static final int LOGIN_ERROR_NETWORK = 5;
	public static final int LOGIN_ERROR_CHIPID = 6;
	public static final int LOGIN_ERROR_UNKONW = 7;
	public static final int LOGIN_CANCEL = 9;

	public static final int REGISTER_SUCESS = 1;
	public static final int REGISTER_ERROR_USERNAME_NULL = 2;
	public static final int REGISTER_ERROR_USERNAME_LENGTH_FAIL = 3;
	public static final int REGISTER_ERROR_USERNAME_MATCH_FAIL = 4;

	public static final int REGISTER_ERROR_EMAIL_NULL = 5;
	public static final int REGISTER_ERROR_EMAIL_MATCH_FAIL = 6;

	public static final int REGISTER_ERROR_PASSWORD_NULL = 7;
	public static final int REGISTER_ERROR_PASSWORD_LENGTH_FAIL = 8;
	public static final int REGISTER_ERROR_PASSWORD_MATCH_FAIL = 9;

	public static final int REGISTER_ERROR_USERNAME_EXIST = 10;
	public static final int REGISTER_ERROR_EMAIL_EXIST = 11;
	public static final int REGISTER_ERROR_FOMART_FAIL = 12;
	public static final int REGISTER_ERROR_OTHER = 13;

	public static final int TOPUP_ERROR_VALUE_NULL = 8;

	private MyBinder myBinder = new MyBinder();
	/**
	 * Holds -1 until the first operation; login, top-up, autoLogin, cancel and the result mappers
	 * write it.
	 */
	public int loginState = -1;
	/**
	 * Every UserHandler returns this from isCanceled, so it cancels top-ups as well as logins;
	 * each new login or top-up clears it.
	 */
	public boolean cancelLogin = false;
	public boolean cancelregister = false;

	@Override
	public int onStartCommand(Intent intent, int flag, int startId) {
		String action = null;
		// A null intent is ignored.
		if (null != intent) {
			action = intent.getAction();
			if (ACTION_AUTO_LOGIN.equals(action)) {
				autoLogin(intent.getStringExtra(SESSIONID_DATA));
			} else if (ACTION_LOGING.equals(action)) {
				cancelLogin = false;
				login(intent.getStringExtra(USERNAME_DATA),
						intent.getStringExtra(PASSWARD_DATA),
						intent.getBooleanExtra(CHINA_DATA, false));
			} else if (ACTION_LOGING_SESSIONID.equals(action)) {
				cancelLogin = false;
				login(intent.getStringExtra(SESSIONID_DATA), true);
			} else if (ACTION_TOPUPBYKEY.equals(action)) {
				cancelLogin = false;
				topupByKey(intent.getStringExtra(TOPUP_DATA));
			} else if (ACTION_TOPUPBYCID.equals(action)) {
				cancelLogin = false;
				topupByCid(intent.getStringExtra(TOPUP_DATA));
			} else if (ACTION_CANCEL.equals(action)) {
				cancelLogin = true;
				loginState = LOGIN_CANCEL;
			} else if (ACTION_LOGOUT.equals(action)) {
				JNIRenterixUtils.logout();
				LoginLog.i(TAG + " logout ");
			}
		}
		// Not sticky: if the process is killed, the system does not recreate the service just to
		// call this again with no intent.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return myBinder;
	}

	public class MyBinder extends Binder {
		public LoginService getService() {
			return LoginService.this;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LoginLog.i(TAG + " onDestroy ");
	}

	/**
	 * A stored session id takes priority over the one passed in. With neither, it logs in with the
	 * stored username and password, sending the stored password as is, without stringToMD5. If
	 * there is no current user, it returns without publishing anything.
	 */
	public void autoLogin(String sessionid) {
		cancelLogin = false;
		UserInfo currentUser = getUserInfo();
		if (currentUser == null) {
			return;
		}
		boolean isOnline = currentUser.isOnline;
		String seid = currentUser.sessionid;
		LoginLog.i(TAG + " isOnline " + isOnline);
		loginState = LOGING;
		int countrycode = currentUser.countrycode;
		String username = currentUser.username;
		String password = currentUser.password;
		if (!TextUtils.isEmpty(seid)) {
			sessionid = seid;
		}
		LoginLog.i(TAG + " username " + username);
		// 1 is CountryCode_China; any other stored value, including 0, selects Others.
		if (countrycode == 1) {
			JNIRenterixUtils.setCountryCode(JNIRenterixUtils.CountryCode_China);
		} else {
			JNIRenterixUtils.setCountryCode(JNIRenterixUtils.CountryCode_Others);
		}
		if (!TextUtils.isEmpty(sessionid)) {
			JNIRenterixUtils.doLoginWithSessionID(sessionid, new UserHandler(
					UserHandler.LONGIN_TYPE));
		} else {
			JNIRenterixUtils.doLogin(username, password, new UserHandler(
					UserHandler.LONGIN_TYPE));
		}
		// Publishes loginState as it stands when the native call returns.
		LoginSubjectImpl.getInstance().update(loginState);
	}

	/**
	 * Returns the native current user, and a null from native passes through to callers such as
	 * autoLogin.
	 */
	public UserInfo getUserInfo() {
		UserInfo currentUser = JNIRenterixUtils.getCurrentUserInfo();
		if (currentUser == null) {
			return null;
		}
		return currentUser;
	}

	public LicenseInfo getLicenseInfo() {
		LicenseInfo license = JNIRenterixUtils.getLicenseInfo();
		if (null == license) {
			return null;
		}
		return license;
	}

	public int getLogiState() {
		return loginState;
	}

	/**
	 * The username is checked before the password, so when both are empty only
	 * LOGIN_ERROR_USERNAME_NULL is published. The password goes out as its MD5 hex, never in
	 * clear.
	 */
	private void login(String username, String password, boolean isChinaData) {
		loginState = LOGING;
		if (TextUtils.isEmpty(username)) {
			loginState = LOGIN_ERROR_USERNAME_NULL;
		} else if (TextUtils.isEmpty(password)) {
			loginState = LOGIN_ERROR_PASSWORD_NULL;
		} else {
			String passwordmd5 = stringToMD5(password);
			if (isChinaData) {
				JNIRenterixUtils.setCountryCode(JNIRenterixUtils.CountryCode_China);
			} else {
				JNIRenterixUtils.setCountryCode(JNIRenterixUtils.CountryCode_Others);
			}
			JNIRenterixUtils.doLogin(username, passwordmd5, new UserHandler(
					UserHandler.LONGIN_TYPE));
		}
		LoginLog.i(TAG + "loginState" + loginState);
		LoginSubjectImpl.getInstance().update(loginState);
	}

	/**
	 * An empty session id is reported with the username code, LOGIN_ERROR_USERNAME_NULL.
	 */
	private void login(String sessionid, boolean isChinaData) {
		loginState = LOGING;
		if (TextUtils.isEmpty(sessionid)) {
			loginState = LOGIN_ERROR_USERNAME_NULL;
		} else {
			if (isChinaData) {
				JNIRenterixUtils.setCountryCode(JNIRenterixUtils.CountryCode_China);
			} else {
				JNIRenterixUtils.setCountryCode(JNIRenterixUtils.CountryCode_Others);
			}
			JNIRenterixUtils.doLoginWithSessionID(sessionid, new UserHandler(
					UserHandler.LONGIN_TYPE));
		}
		LoginLog.i(TAG + "loginState" + loginState);
		LoginSubjectImpl.getInstance().update(loginState);
	}

	/**
	 * Top-ups reuse loginState and the LOGIN_* codes; only an empty value gets its own code,
	 * TOPUP_ERROR_VALUE_NULL.
	 */
	private void topupByKey(String key) {
		loginState = LOGING;
		if (TextUtils.isEmpty(key)) {
			loginState = TOPUP_ERROR_VALUE_NULL;
		} else {
			JNIRenterixUtils.topupByKey(key, new UserHandler(
					UserHandler.TOPUP_TYPE));
		}
		LoginSubjectImpl.getInstance().update(loginState);
	}

	private void topupByCid(String cid) {
		loginState = LOGING;
		if (TextUtils.isEmpty(cid)) {
			loginState = TOPUP_ERROR_VALUE_NULL;
		} else {
			JNIRenterixUtils.topupByCid(cid, new UserHandler(
					UserHandler.TOPUP_TYPE));
		}
		LoginSubjectImpl.getInstance().update(loginState);
	}

	// registe
	public void register(String username, String email, String password,
			String cpassword, boolean isChinaData) {
		// Checks run in a fixed order and stop at the first failure, publishing one REGISTER_*
		// code; loginState is never touched. For example, "  ab " trims to "ab", which has 2
		// letters and fails the 3-to-25 rule, while "1abc" fails the rule that the name starts
		// with a letter.
		cancelregister = false;
		if (TextUtils.isEmpty(username)) {
			LoginSubjectImpl.getInstance().update(REGISTER_ERROR_USERNAME_NULL);
			return;
		}
		username = username.trim();

		// limit 3 to 25 letters.
		if (username.length() < 3 || username.length() > 25) {
			LoginSubjectImpl.getInstance().update(
					REGISTER_ERROR_USERNAME_LENGTH_FAIL);
			return;
		}

		// The username must start with a letter, followed by letters, digits
		// or underscores.
		if (!username.matches("^[a-zA-Z][a-zA-Z0-9_]*$")) {
			LoginSubjectImpl.getInstance().update(
					REGISTER_ERROR_USERNAME_MATCH_FAIL);
			return;
		}

		if (TextUtils.isEmpty(email)) {
			LoginSubjectImpl.getInstance().update(REGISTER_ERROR_EMAIL_NULL);
			return;
		}
		email = email.trim();

		// Email format
		if (!email
				.matches("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")) {
			LoginSubjectImpl.getInstance().update(
					REGISTER_ERROR_EMAIL_MATCH_FAIL);
			return;
		}

		if (TextUtils.isEmpty(password)) {
			LoginSubjectImpl
					.getInstance().update(REGISTER_ERROR_PASSWORD_NULL);
			return;
		}

		// Length 6 to 18 is counted after trimming, so surrounding spaces neither count toward it
		// nor reach the hash.
		password = password.trim();
		if (password.length() < 6 || password.length() > 18) {
			LoginSubjectImpl.getInstance().update(
					REGISTER_ERROR_PASSWORD_LENGTH_FAIL);
			return;
		}

		// Both sides are trimmed before the comparison, so "abc123 " matches "abc123".
		if (!password.trim().equals(cpassword.trim())) {
			LoginSubjectImpl.getInstance().update(
					REGISTER_ERROR_PASSWORD_MATCH_FAIL);
			return;
		}

		if (isChinaData) {
			JNIRenterixUtils.setCountryCode(JNIRenterixUtils.CountryCode_China);
		} else {
			JNIRenterixUtils.setCountryCode(JNIRenterixUtils.CountryCode_Others);
		}
		final String passwordmd5 = stringToMD5(password);

		LoginLog.i(TAG + "renterixRegiste start");
		final String messname = username;
		final String messemail = email;
		// The result is not read here: the anonymous handler calls registerResult on sFinished and
		// returns cancelregister, which cancelRegister sets, from isCanceled.
		JNIRenterixUtils.renterixRegiste(messname, messemail, passwordmd5,
				new JNIRenterixUtils.RenterixHandler() {
					@Override
					public void workStatus(int work) {
						switch (work) {
						// After registerResult, control falls into default, which only breaks.
						case RenterixHandler.sFinished:
							registerResult();
						default:
							break;
						}
					}

					@Override
					public boolean isCanceled() {
						return cancelregister;
					}
				});

	}

	public void cancelRegister() {
		cancelregister = true;
	}

	/**
	 * Failed becomes LOGIN_ERROR_USER_OR_PASS, and Unknown (100) or any unlisted value becomes
	 * LOGIN_ERROR_UNKONW.
	 */
	private void topupResult() {
		switch (JNIRenterixUtils.getTopupResult()) {
		case JNIRenterixUtils.ResultCode_Failed:
			loginState = LOGIN_ERROR_USER_OR_PASS;
			break;
		case JNIRenterixUtils.ResultCode_Success:
			loginState = LOGIN_SUCESS;
			break;
		case JNIRenterixUtils.ResultCode_NetworkError:
			loginState = LOGIN_ERROR_NETWORK;
			break;
		case JNIRenterixUtils.ResultCode_Unknown:
			loginState = LOGIN_ERROR_UNKONW;
			break;
		default:
			loginState = LOGIN_ERROR_UNKONW;
			break;
		}
		LoginLog.i(TAG + "loginState" + loginState);
		LoginSubjectImpl.getInstance().update(loginState);
	}

	/**
	 * sUnknown maps to LOGIN_ERROR_UNKONW, but any value outside the listed codes maps to
	 * LOGIN_ERROR_USER_OR_PASS.
	 */
	private void loginResult() {
		switch (JNIRenterixUtils.getLoginResult()) {
		case JNIRenterixUtils.sSuccess:
			loginState = LOGIN_SUCESS;
			break;
		case JNIRenterixUtils.sErrorUserPass:
			loginState = LOGIN_ERROR_USER_OR_PASS;
			break;
		case JNIRenterixUtils.sErrorChipId:
			loginState = LOGIN_ERROR_CHIPID;
			break;
		case JNIRenterixUtils.sErrorNetwork:
			loginState = LOGIN_ERROR_NETWORK;
			break;
		case JNIRenterixUtils.sUnknown:
			loginState = LOGIN_ERROR_UNKONW;
			break;
		default:
			loginState = LOGIN_ERROR_USER_OR_PASS;
			break;
		}
		LoginLog.i(TAG + "loginState" + loginState);
		LoginSubjectImpl.getInstance().update(loginState);
	}

	/**
	 * Logs the raw native code but publishes the mapped one: 7 goes out as REGISTER_SUCESS (1), 0
	 * as REGISTER_ERROR_USERNAME_EXIST (10) and 5 as REGISTER_ERROR_OTHER (13).
	 */
	private void registerResult() {
		int ret = JNIRenterixUtils.getRenterixRegisteResult();
		int errorcode = REGISTER_ERROR_OTHER;
		switch (ret) {
		case JNIRenterixUtils.RegisteStatus_Success:
			errorcode = REGISTER_SUCESS;
			break;
		case JNIRenterixUtils.RegisteStatus_Existed_Username:
			errorcode = REGISTER_ERROR_USERNAME_EXIST;
			break;
		case JNIRenterixUtils.RegisteStatus_Existed_Email:
			errorcode = REGISTER_ERROR_EMAIL_EXIST;
			break;
		case JNIRenterixUtils.RegisteStatus_Fomart_Error:
			errorcode = REGISTER_ERROR_FOMART_FAIL;
			break;
		default:
			errorcode = REGISTER_ERROR_OTHER;
			break;
		}

		LoginLog.i(TAG + "registerResult" + ret);
		LoginSubjectImpl.getInstance().update(errorcode);

	}

	/**
	 * Returns the 32-character lowercase hex MD5 of the key's UTF-8 bytes, or null if MD5 or UTF-8
	 * is unavailable.
	 */
	private String stringToMD5(String key) {
		String string = null;
		final int radix = 16;

		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					key.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return string;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return string;
		}

		StringBuilder builder = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// toHexString drops leading zeros, so values below 16 get a "0" first: byte 0x0A gives
			// "0a", and byte -1 masks to 255 and gives "ff".
			if ((b & 0xFF) < radix) {
				builder.append("0");
			}
			builder.append(Integer.toHexString(b & 0xFF));
		}

		string = builder.toString();

		return string;
	}

	// user
	private class UserHandler implements RenterixHandler {
		public static final int LONGIN_TYPE = 0;
		public static final int TOPUP_TYPE = 1;
		private int type;

		public UserHandler(int type) {
			this.type = type;
		}

		@Override
		public void workStatus(int work) {
			switch (work) {
			case RenterixHandler.sFinished:
				if (type == LONGIN_TYPE) {
					loginResult();
				} else if (type == TOPUP_TYPE) {
					topupResult();
				}
			default:
				break;
			}
		}

		@Override
		public boolean isCanceled() {
			return cancelLogin;
		}
	}
}
