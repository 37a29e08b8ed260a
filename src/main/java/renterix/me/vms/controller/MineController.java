package renterix.me.vms.controller;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import jsonrpc.api.call.model.SelveVelMode;

import org.selvevel.box.phone.R;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.ExpirationCallback;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.lib.util.PlaybackState;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.AboutFragment;
import renterix.me.vms.ui.fragment.FeedbackFragment;
import renterix.me.vms.ui.fragment.MineUserCenterFragment;
import renterix.me.vms.ui.fragment.SettingFragment;
import renterix.me.vms.ui.fragment.VipWebViewFragment;
import renterix.me.vms.utils.Event;
import renterix.me.vms.utils.RefreshListener;

/**
 * Mine tab: the signed-in user, the box in use and the membership expiry (from the device host,
 * as AccountController reads it), with entries to the user centre, settings, about, feedback and
 * the membership page (request 11; the page answers 12 and the expiry is read again).
 */
public class MineController extends AbstractController implements View.OnClickListener, RefreshListener {
	private final ExpirationCallback expirationLoader;
	private TextView userNameText;
	private TextView boxNameText;
	private TextView expirationText;

	public MineController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
		expirationLoader = ManagerProvider.getPlaybackManager(activity.getApplicationContext(), this);
	}

	public void registerListener() {
		VMSApp.getInstance().addListener(this);
	}

	public void unregisterListener() {
		VMSApp.getInstance().removeListener(this);
	}

	public void initViews(View v) {
		userNameText = (TextView) v.findViewById(R.id.mine_user_name);
		boxNameText = (TextView) v.findViewById(R.id.mine_box_name);
		expirationText = (TextView) v.findViewById(R.id.mine_vip_expiration);
		for (int id : new int[]{R.id.mine_user_layout, R.id.mine_vip_layout, R.id.mine_setting,
				R.id.mine_about, R.id.mine_feedback}) {
			View item = v.findViewById(id);
			if (item != null) {
				item.setOnClickListener(this);
			}
		}
		showUser();
		loadExpiration(true);
	}

	/** The user's name (WeChat nickname, else the phone number) and the box in use. */
	protected void showUser() {
		VMSApp app = VMSApp.getInstance();
		String name = TextUtils.isEmpty(app.getUserName()) ? app.getAccountId() : app.getUserName();
		userNameText.setText(TextUtils.isEmpty(name) ? activity.getString(R.string.not_signed_in) : name);
		if (boxNameText != null) {
			boxNameText.setText(PlaybackState.getInstance().getMediaInfo() == null ? ""
					: PlaybackState.getInstance().getMediaInfo().getName());
		}
	}

	/**
	 * Shows "valid until" the expiry date, or "expired" once the server date is past it; nothing
	 * while either date is missing.
	 */
	public void loadExpiration(boolean firstLoad) {
		expirationLoader.onExpirationDate(new Callback<SelveVelMode.ExpirationDate>() {
			@Override
			public void run() {
				if (result == null || TextUtils.isEmpty(result.expiration) || TextUtils.isEmpty(result.serverTime)) {
					expirationText.setText("");
					return;
				}
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				try {
					int days = AccountController.daysBetween(format.parse(result.serverTime), format.parse(result.expiration));
					expirationText.setText(days < 0 ? activity.getString(R.string.vip_expired)
							: activity.getString(R.string.vip_expire_date, result.expiration));
				} catch (ParseException e) {
					expirationText.setText("");
				}
			}
		});
	}

	public void onStop() {
	}

	@Override
	public void onRefresh2(Event event) {
		// Another box was picked: its name and its membership are shown.
		if ("clear_vms_data".equals(event.getType())) {
			showUser();
			loadExpiration(false);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, FragmentManagerActivity.class);
		int id = v.getId();
		if (id == R.id.mine_vip_layout) {
			intent.putExtra("fragment_name", VipWebViewFragment.class.getName());
			activity.startActivityForResult(intent, 11);
			return;
		}
		intent.putExtra("fragment_name", id == R.id.mine_setting ? SettingFragment.class.getName()
				: id == R.id.mine_about ? AboutFragment.class.getName()
				: id == R.id.mine_feedback ? FeedbackFragment.class.getName()
				: MineUserCenterFragment.class.getName());
		activity.startActivity(intent);
	}

	@Override
	public void handleError(Exception exception, String requestType) {
	}
}
