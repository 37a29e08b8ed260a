/*
 * Confirmation dialog with OK and cancel buttons and an optional check box, whose OK press maps to
 * one of six Listener callbacks. The constructor used fixes the mode: delete by position,
 * skip-all, or confirm-all, and confirm-all wins when both flags are true. Call setupButtons
 * before setTitleText, because setTitleText also shows the dialog and setupButtons decides whether
 * the check box counts. Both buttons close the dialog and ignore an IllegalStateException from
 * dismiss.
 */
package renterix.me.vms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.selvevel.box.phone.R;

public class CheckBoxDialog extends Dialog implements
		android.view.View.OnClickListener {
	public interface Listener {
		public void onDeleteItem(int position);

		public void onDeleteItemAlways(int position);

		public void onSkipAll();
		public void onSkipAllRemember();
		public void onConfirmAll();
        public void onConfirmAllOnce();
	}

	private Listener listener;

	private Button okButton;

	private Button cancelButton;

	private TextView titleView;

	private View divider;

	private CheckBox checkBox;
	
	/**
	 * Passed to the delete callbacks; only the position constructor assigns it, so otherwise it
	 * stays 0.
	 */
	private int position;
	/**
	 * When true, OK behaves exactly as if the box were checked, whatever its real state.
	 */
	private boolean hideCheckBox;
	private Context context;
	private boolean showSkipOption;
	private boolean showConfirmAllOption;

	public CheckBoxDialog(Context context, Listener listener,int position) {
		super(context, R.style.dialog_style);
		this.position=position;
		this.setCanceledOnTouchOutside(true);
		this.listener = listener;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alert_checkbox_dialog, null);
		bindViews(view);

		setContentView(view);
	}

	public CheckBoxDialog(Context context, Listener listener,boolean showSkipOption) {
		super(context, R.style.dialog_style);
		this.showSkipOption=showSkipOption;
		this.setCanceledOnTouchOutside(true);
		this.listener = listener;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alert_checkbox_dialog, null);
		bindViews(view);

		setContentView(view);
	}
	public CheckBoxDialog(Context context, Listener listener,boolean showSkipOption,boolean showConfirmAllOption) {
		super(context, R.style.dialog_style);
		this.context=context;
		this.showSkipOption=showSkipOption;
		this.showConfirmAllOption=showConfirmAllOption;
		this.setCanceledOnTouchOutside(true);
		this.listener = listener;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alert_checkbox_dialog, null);
		bindViews(view);

		setContentView(view);
	}

	/**
	 * Each constructor calls this before setContentView; it binds the shared child views and sends
	 * both buttons' clicks to onClick.
	 */
	private void bindViews(View view) {
		checkBox = (CheckBox) view.findViewById(R.id.checkBox);
		okButton = (Button) view.findViewById(R.id.prompt_ok_button);
		cancelButton = (Button) view.findViewById(R.id.prompt_cancel_button);
		titleView = (TextView) view.findViewById(R.id.prompt_title_id);
		divider = (View) view.findViewById(R.id.viewLine);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * When the box is hidden, checkBoxTextId is not applied; the flag is stored for onClick.
	 */
	public void setupButtons(int okTextId, int cancelTextId, int checkBoxTextId,boolean hideCheckBox) {
		this.hideCheckBox=hideCheckBox;
		okButton.setText(okTextId);
		cancelButton.setText(cancelTextId);
		if (hideCheckBox==true) {
			checkBox.setVisibility(View.GONE);
		} else {
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setText(checkBoxTextId);
		}
	}

	public void setTitleText(int textId) {
		titleView.setText(textId);
		show();
	}

	/**
	 * Example: in confirm-all mode with the box visible and unchecked, OK calls onConfirmAllOnce,
	 * and checked or hidden calls onConfirmAll. In skip mode, unchecked calls onSkipAllRemember.
	 * In delete mode, unchecked calls onDeleteItem(position) and checked calls
	 * onDeleteItemAlways(position).
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prompt_ok_button:
			// This flag is tested first, so it takes precedence over showSkipOption.
			if(showConfirmAllOption){
				if(hideCheckBox){
					listener.onConfirmAll();
				}else{
					if(checkBox.isChecked()){
						listener.onConfirmAll();
					}else{
					    listener.onConfirmAllOnce();
					}
				}
				
			}else if(showSkipOption){
				if(hideCheckBox){
                    listener.onSkipAll();
                }else{
                    if(checkBox.isChecked()){
                        listener.onSkipAll();
                    }else{
                        listener.onSkipAllRemember();
                    }
                }
			}else{
			    if(hideCheckBox){
                    listener.onDeleteItemAlways(position);
                }else{
                    if(checkBox.isChecked()){
                        listener.onDeleteItemAlways(position);
                    }else{
                        listener.onDeleteItem(position);
                    }
                }
			}
			
			// Dismissal follows the callback, so the listener runs while the dialog is still
			// showing.
			try{
				dismiss();
			}catch (IllegalStateException e) {
			}
			break;

		case R.id.prompt_cancel_button:
			try{
				dismiss();
			}catch (IllegalStateException e) {
			}
			break;

		default:
			break;
		}
	}

}
