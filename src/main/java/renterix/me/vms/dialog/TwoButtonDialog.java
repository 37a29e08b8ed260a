/*
 * Modal OK/cancel dialog with a title: OK calls Listener.onOk and then closes, while cancel only
 * closes. setTitleText sets the text and shows the dialog, so call setButtonTexts before it.
 */
package renterix.me.vms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.selvevel.box.phone.R;

/**
 * 
 * 
 * 自定义样式对话框。
 * 
 */
public class TwoButtonDialog extends Dialog implements
		android.view.View.OnClickListener {
	public interface Listener {
		public void onOk();
	}

	private Listener listener;

	private Button okButton;

	private Button cancelButton;

	private TextView titleView;

	private View divider;

	public TwoButtonDialog(Context context, Listener listener) {
		super(context, R.style.dialog_style);
		// Outside taps do not close it, so the buttons decide how it ends.
		this.setCanceledOnTouchOutside(false);
		this.listener = listener;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alert_dialog, null);
		okButton = (Button) view.findViewById(R.id.prompt_ok_button);
		cancelButton = (Button) view.findViewById(R.id.prompt_cancel_button);
		titleView = (TextView) view.findViewById(R.id.prompt_title_id);
		divider = (View) view.findViewById(R.id.viewLine);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		setContentView(view);
	}

	public void setButtonTexts(int okTextId, int cancelTextId) {
		okButton.setText(okTextId);
		cancelButton.setText(cancelTextId);
	}

    /**
     * Shows the dialog as a side effect, so it should be the last setup call.
     */
    public void setTitleText(final int textId) {
		titleView.setText(textId);
		show();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prompt_ok_button:
			// The callback runs before dismiss(), so it sees the dialog still showing.
			listener.onOk();
			dismiss();
			break;

		case R.id.prompt_cancel_button:
			dismiss();
			break;

		default:
			break;
		}
	}

}
