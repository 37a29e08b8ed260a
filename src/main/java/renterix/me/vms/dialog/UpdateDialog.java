/*
 * Shows a confirm dialog whose title and content are filled by showMessage, which also shows it.
 * The OK button calls the listener and then dismisses, while Cancel only dismisses. A touch
 * outside the dialog does not close it.
 */
package renterix.me.vms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.selvevel.box.phone.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {
	private Button okButton;
	private Button cancelButton;
	private TextView titleView;
	private TextView contentView;
	private View lineView;
	private ConfirmListener listener;

	public UpdateDialog(Context context, ConfirmListener listener) {
		super(context, R.style.dialog_style);
		setCanceledOnTouchOutside(false);
		this.listener = listener;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.updata_dialog, null);
		okButton = (Button) view.findViewById(R.id.prompt_ok_button);
		cancelButton = (Button) view.findViewById(R.id.prompt_cancel_button);
		titleView = (TextView) view.findViewById(R.id.prompt_title_id);
		contentView = (TextView) view.findViewById(R.id.prompt_title_content);
		// This lets long content scroll inside its TextView instead of growing the dialog.
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

		lineView = (View) view.findViewById(R.id.viewLine);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		setContentView(view);

	}

	/**
	 * Both arguments are string resource ids, not literal text.
	 */
	public void setButtonTexts(int positiveTextId, int negativeTextId) {
		okButton.setText(positiveTextId);
		cancelButton.setText(negativeTextId);
	}

	public void showMessage(String title, String content) {
		titleView.setText(title);
		contentView.setText(content);
		show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prompt_ok_button:
			// The listener is called before dismissal and is used without a null check, so the
			// constructor must be given a non-null listener.
			listener.onConfirm();
			dismiss();
			break;
		case R.id.prompt_cancel_button:
			dismiss();
			break;
		}
	}

	public interface ConfirmListener {
		public void onConfirm();
	}

}
