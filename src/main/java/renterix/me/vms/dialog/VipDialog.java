/*
 * Shows an image-only VIP notice whose picture depends on an expiry state. showExpiredState picks
 * the picture and shows the dialog only if the activity is not finishing. Tapping the expired
 * image calls the listener and then dismisses, while the delete image only dismisses.
 */
package renterix.me.vms.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.selvevel.box.phone.R;

public class VipDialog extends Dialog implements View.OnClickListener {
	private ImageView deleteButton;
	private ImageView expiredButton;
	private VipActionListener listener;
	private Activity activity;

	public VipDialog(Activity activity, VipActionListener listener) {
		super(activity, R.style.dialog_style);
		setCanceledOnTouchOutside(false);
		this.listener = listener;
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.vip_dialog, null);
		deleteButton = (ImageView) view.findViewById(R.id.id_img_delect);
		expiredButton = (ImageView) view.findViewById(R.id.id_img_expired);
		deleteButton.setOnClickListener(this);
		expiredButton.setOnClickListener(this);
		setContentView(view);
	}

	/**
	 * State 0 and state 1 each set their own drawable. Any other value keeps the current
	 * background but still shows the dialog.
	 */
	public void showExpiredState(int state) {
		switch (state) {
		case 0:
			expiredButton.setBackgroundResource(R.drawable.vip_recommend_soon_expired);
			break;
		case 1:
			expiredButton.setBackgroundResource(R.drawable.vip_recommend_expired);
			break;
		}
		if (activity != null && !activity.isFinishing())
        {
            show();
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_img_delect:
			// An IllegalStateException from dismissing is caught and ignored, so the click never
			// propagates it.
			try
            {
                if (activity != null && !activity.isFinishing())
                {
                    dismiss();
                }
            } catch (IllegalStateException e)
            {

            }
			break;
		case R.id.id_img_expired:
			// The listener runs even when the activity is finishing. Only the dismissal is skipped
			// in that case.
			listener.onAction();
            try
            {
                if (activity != null && !activity.isFinishing())
                {
                    dismiss();
                }
            } catch (IllegalStateException e)
            {

            }
			break;
		}
	}

	public interface VipActionListener {
		public void onAction();
	}
}
