/*
 * Shows two account prompts after loadData: a notice dialog with the text from the storage
 * manager's onVersion, and a VipDialog when the expiration date lies within 30 days of the server
 * date, before or after. Both managers come from ManagerProvider with this controller as their
 * callback. cancelRequests detaches the controller from them, and onResume attaches it again. The
 * expiry check parses both dates with the yyyy-MM-dd pattern and counts the days between them with
 * daysBetween.
 */
package renterix.me.vms.controller;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jsonrpc.api.call.model.SelveVelMode;

import renterix.me.vms.dialog.BottomPromptDialog;
import renterix.me.vms.dialog.VipDialog;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.ExpirationCallback;
import renterix.me.vms.lib.api.TorrentCallback;
import renterix.me.vms.lib.manager.ManagerCallback;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.VipWebViewFragment;

public class AccountController extends AbstractController {
	private TorrentCallback userInfoLoader;
	private ExpirationCallback expirationLoader;

	public AccountController(final FragmentActivity activity, final Handler handler) {
		super(activity, handler);
		// Both managers receive this controller as their callback; cancelRequests and onResume
		// swap it out and back in.
		expirationLoader = ManagerProvider.getPlaybackManager(activity.getApplicationContext(), this);
		userInfoLoader = ManagerProvider.getStorageManager(activity.getApplicationContext(), this);
	}

	public void loadData() {
		showNotice();
		loadExpiration();
	}

	private void loadExpiration() {
		expirationLoader.onExpirationDate(new Callback<SelveVelMode.ExpirationDate>() {

			@Override
			public void run() {
				if (result != null) {
					Logger.info("MainController   getUserDate  getExpirationDate value 2  " + result.getNode());
					checkExpiration(result);

				}
			}
		});
	}

	private void checkExpiration(SelveVelMode.ExpirationDate result) {
		if (!TextUtils.isEmpty(result.expiration) && !TextUtils.isEmpty(result.serverTime)) {
			String expiration = result.expiration;
			String serverTime = result.serverTime;
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date server = null;
			Date dead = null;
			try {
				server = simpleDateFormat.parse(serverTime);
				dead = simpleDateFormat.parse(expiration);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// days is expiration minus server time. At 0 to 30 it shows state 0, at -30 to -1 it
			// shows state 1, and otherwise no dialog appears. Example: server time on day 350 of a
			// 365-day year and expiration on day 10 of the next year give 365 + (10 - 350) = 25,
			// so state 0.
			int days = daysBetween(server, dead);
			if (days >= 0 && days <= 30) {
				showExpiryDialog(0);
			} else if (days >= -30 && days < 0) {
				showExpiryDialog(1);
			}
		}
	}

	/**
	 * 判断两个日期之间相差多少天。<br>
	 * date2 - date1
	 */
	public static int daysBetween(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		int betweenDays = 0;
		// 获取每天是每年中的第几天
		int day1 = cal1.get(Calendar.DAY_OF_YEAR);
		int day2 = cal2.get(Calendar.DAY_OF_YEAR);

		// 获取每天是哪一年
		int year1 = cal1.get(Calendar.YEAR);
		int year2 = cal2.get(Calendar.YEAR);
		// Across years, one full year length is added for each year from year1 up to but not
		// including year2, using the 4/100/400 leap rule. The day-of-year difference then corrects
		// for the partial years, and only one of the two loops runs. Example: day 300 of a leap
		// year to day 5 of the next year gives 366 + (5 - 300) = 71.
		if (year1 != year2) { // 不同年
			int timeDistance = 0;
			for (int i = year1 ; i < year2 ; i++) {
				if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) // 闰年
				{
					timeDistance += 366;
				} else {
					timeDistance += 365;
				}
			}
			// date2 的年份早于 date1 时减去相隔的天数
			for (int i = year2 ; i < year1 ; i++) {
				if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
					timeDistance -= 366;
				} else {
					timeDistance -= 365;
				}
			}

			betweenDays = timeDistance + (day2 - day1);
		} else { // 同一年
			System.out.println("判断day2 - day1 : " + (day2 - day1));
			betweenDays = day2 - day1;
		}
		return betweenDays;
	}

	private void showExpiryDialog(int state) {
		VipDialog dialog = new VipDialog(activity, new VipDialog.VipActionListener() {
			@Override
			public void onAction() {
				// The action opens FragmentManagerActivity, passing VipWebViewFragment's class
				// name in the fragment_name extra.
				Intent intent = new Intent(activity, FragmentManagerActivity.class);
				intent.putExtra("fragment_name", VipWebViewFragment.class.getName());
				activity.startActivity(intent);
			}
		});
		if (activity == null || activity.isFinishing()) {
			return;
		}
		dialog.showExpiredState(state);
	}


	private void showNotice() {
		userInfoLoader.onVersion(new Callback<String>() {

			@Override
			public void run() {
				// Only a non-empty notice text opens the prompt dialog; its onKnow listener does
				// nothing.
				if (result != null && !TextUtils.isEmpty(result)) {
					BottomPromptDialog promptDialog = new BottomPromptDialog(activity, new BottomPromptDialog.Listener() {
						@Override
						public void onKnow() {

						}
					});
					if (activity == null || activity.isFinishing()) {
						return;
					}
					promptDialog.showPrompt(result);

					// After the dialog is shown, its window width is set to the display width and
					// its other attributes are kept.
					Display d = activity.getWindowManager().getDefaultDisplay();
					WindowManager.LayoutParams l = promptDialog.getWindow().getAttributes();
					l.width = d.getWidth();
					promptDialog.getWindow().setAttributes(l);
				}

			}
		});
	}

	public void cancelRequests() {
		// Passing null replaces this controller as the managers' callback; onResume registers it
		// again.
		if (userInfoLoader != null) {
			userInfoLoader.onSessionChanged((ManagerCallback) null);
		}
		if (expirationLoader != null) {
			expirationLoader.onSessionChanged((ManagerCallback) null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (userInfoLoader != null) {
			userInfoLoader.onSessionChanged(this);
		}
		if (expirationLoader != null) {
			expirationLoader.onSessionChanged(this);
		}

	}

	/**
	 * Errors from both requests are ignored, leaving the screen unchanged.
	 */
	@Override
	public void handleError(Exception e,String requestName) {

	}

}
