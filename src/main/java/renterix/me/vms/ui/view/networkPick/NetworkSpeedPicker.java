/*
 * Shows a dialog with three digit wheels, tens, units and tenths, for choosing a download or
 * upload speed limit. Choosing a direction, which the constructor does once, highlights its row
 * and asks requester for the box's download settings. The reply sets the wheels from that
 * direction's limit divided by 1024, rounded to one decimal. OK turns the digits back into a limit
 * scaled by 1024, hands it with the direction to the listener and closes the dialog.
 */
package renterix.me.vms.ui.view.networkPick;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import jsonrpc.api.call.model.SelveVelMode;

import org.selvevel.box.phone.R;

import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.TorrentCallback;
import renterix.me.vms.lib.util.Logger;

public class NetworkSpeedPicker  extends PickerDialog implements View.OnClickListener {
	/**
	 * True while the download row is selected; it picks which limit a settings reply loads and
	 * which direction OK reports.
	 */
	private boolean downloadSelected;
	private WheelView tensWheel;
	private WheelView unitsWheel;
	private WheelView tenthsWheel;

	private int tensValue;
	private int unitsValue;
	private int tenthsValue;

	private SpeedPickListener listener;
	private LinearLayout downLayout;
	private LinearLayout upLayout;



	private TorrentCallback requester;

	/** Shows the picker on the given direction's current limit, read from the box. */
	public NetworkSpeedPicker(Context context, TorrentCallback requester, SpeedPickListener listener, boolean download) {
		this.context = context;
		this.requester = requester;
		this.listener = listener;
		View view = LayoutInflater.from(context).inflate(R.layout.network_speed_picker_dialog, null);
		tensWheel = (WheelView) view.findViewById(R.id.wheel_pick_dialog_tens);
		unitsWheel = (WheelView) view.findViewById(R.id.wheel_pick_dialog_units);
		tenthsWheel = (WheelView) view.findViewById(R.id.wheel_pick_dialog_tenths);
		// each wheel holds one digit, 0 to 9
		WheelAdapter<Integer> digits = new WheelAdapter<Integer>() {
			public int getItemCount() {
				return 10;
			}

			public Integer getItem(int index) {
				return index;
			}

			public int indexOf(Integer digit) {
				return digit;
			}
		};
		// One adapter instance serves all three wheels, since it keeps no state.
		tensWheel.adapter = digits;
		unitsWheel.adapter = digits;
		tenthsWheel.adapter = digits;
		downLayout = (LinearLayout) view.findViewById(R.id.ll_pick_dialog_down);
		upLayout = (LinearLayout) view.findViewById(R.id.ll_pick_dialog_up);
		downLayout.setOnClickListener(this);
		upLayout.setOnClickListener(this);
		view.findViewById(R.id.btn_pick_dialog_ok).setOnClickListener(this);
		dialog = new Dialog(context, R.style.dialog_style);
		dialog.setContentView(view);
		dialog.show();
		// Runs after show, so the chosen row is highlighted and its limit requested as the dialog
		// opens.
		onClick(download ? downLayout : upLayout);
	}


	private void loadSpeedLimit() {
		requester.onDownloadSettings(new Callback<SelveVelMode.DownloadSettingMode>() {
			@Override
			public void run() {
				// With no reply, a failed one or no settings, the wheels stay where they are.
				// downloadSelected is read when the reply arrives, not when the request was made.
				if (result != null && result.ret && result.settings != null) {
					Logger.info("NetworkSpeedView getTorrentLimitSpeed()       value.settings.limit_down== "+result.settings.limitDown+" value.settings.limit_up=="+result.settings.limitUp+"   "+result.settings.limitDownEnabled);
					if(downloadSelected){
						setSpeedValue(result.settings.limitDown);
					}else {
						setSpeedValue(result.settings.limitUp);
					}

				}

			}
		});
	}


	/**
	 * Converts to tenths of 1024 and splits the digits: 3584 gives 3.5, then 35, so the wheels
	 * show 0, 3 and 5. A limit of 102400 gives 1000 and a tens digit of 10, and a null limit
	 * throws on unboxing.
	 */
	private void setSpeedValue(Integer limitSpeed) {

		double value1 = limitSpeed/1024f;
		int value = (int) Math.round(value1*10);
		int firstValue = value/100;
		int lastValue1 = value%100;
		int secondValue = lastValue1/10;
		int lastValue2 = lastValue1%10;
		int thirdValue = lastValue2;
		Logger.info("NetworkSpeedView  wheelValue== "+value1);
		Logger.info("NetworkSpeedView  value== "+value+" firstValue=="+firstValue+"   secondValue=="+secondValue+"    thirdValue=="+thirdValue);
		tensWheel.setCurrentItem(firstValue);
		unitsWheel.setCurrentItem(secondValue);
		tenthsWheel.setCurrentItem(thirdValue);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_pick_dialog_ok:
				tensValue = tensWheel.getCurrentItem();
				unitsValue = unitsWheel.getCurrentItem();
				tenthsValue = tenthsWheel.getCurrentItem();

				Logger.info("NetworkSpeedView :"+"shi="+tensValue+",ge="+unitsValue+",fen="+tenthsValue);

				// Inverse of setSpeedValue but truncated, not rounded: digits 0, 9, 9 give 9.9f
				// times 1024, about 10137.6, passed on as 10137.
				float value2 = (float)(tensValue*10)+(float)unitsValue+(float)tenthsValue/10f;
				int total = (int) (value2*1024f);
				listener.onPicked(total,downloadSelected);
				dismissDialog();

				break;
			case R.id.ll_pick_dialog_down:
				downloadSelected = true;
				downLayout.setBackgroundColor(context.getResources().getColor(R.color.c_0a252f));
				upLayout.setBackgroundColor(context.getResources().getColor(R.color.c_0f3340));
				loadSpeedLimit();

				break;
			case R.id.ll_pick_dialog_up:
				downloadSelected = false;
				downLayout.setBackgroundColor(context.getResources().getColor(R.color.c_0f3340));
				upLayout.setBackgroundColor(context.getResources().getColor(R.color.c_0a252f));
				loadSpeedLimit();
				break;
		}
	}

	/**
	 * Receives the picked limit, in the same units as the loaded settings, with true for download
	 * or false for upload.
	 */
	public interface SpeedPickListener {
		void onPicked(int value, boolean download);
	}

}
