package renterix.me.vms.ui.view.networkPick;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the wheel pickers: holds the context and the dialog the picker shows in.
 */
public abstract class PickerDialog {
	protected Context context;
	protected Dialog dialog;

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
