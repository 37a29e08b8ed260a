/*
 * Full-width bottom prompt with a buy button and an acknowledge button. Buy calls Listener.onBuy,
 * and both buttons close the dialog only while the host activity is not finishing. The constructor
 * copies the window attributes, sets the bottom_dialog_layout_px562 height, full width and bottom
 * gravity, and writes them back before setting the content. There is no show method of its own, so
 * callers use Dialog.show().
 */
package renterix.me.vms.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import org.selvevel.box.phone.R;

public class VipPromptDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Listener listener;

	private Button knowButton;

	private Button buyButton;

	private TextView titleView;
	private Activity activity;
	public VipPromptDialog(Activity context, Listener listener) {
		super(context, R.style.dialog_style);
		this.activity=context;
		// Outside taps do not close it, so one of the two buttons has to end it.
		this.setCanceledOnTouchOutside(false);
		this.listener = listener;

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.vip_bottom_prom_dialog, null);
		knowButton = (Button) view.findViewById(R.id.btn_prompt_know);
		buyButton = (Button) view.findViewById(R.id.btn_buy);
		titleView = (TextView) view.findViewById(R.id.prompt_title_content);
		knowButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// The height comes from a dimen resource and the width fills the parent, which with BOTTOM
		// gravity pins the dialog to the lower screen edge.
		lp.height = (int) activity.getResources().getDimension(R.dimen.bottom_dialog_layout_px562);
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setAttributes(lp);
		setContentView(view);

	}

	public interface Listener {
		public void onBuy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_buy:
			// onBuy runs even when the activity is finishing; only the dismiss is skipped, and an
			// IllegalStateException from dismissing is ignored.
			listener.onBuy();
            try{
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                dismiss();
            }catch(IllegalStateException e){
                
            }
			break;

		// Acknowledging only closes the dialog; no callback is fired for it.
		case R.id.btn_prompt_know:
            try{
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                dismiss();
            }catch(IllegalStateException e){
                
            }
			break;
		default:
			break;
		}
	}

}
