/*
 * Bottom-anchored modal prompt with a title and a single acknowledge button that reports the press
 * to a Listener. The constructor inflates the layout, routes the button's clicks to this dialog,
 * and sizes the window to a fixed dimen height at the bottom of the screen. showPrompt sets the
 * text and shows the dialog only while the host activity is not finishing.
 */
package renterix.me.vms.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import org.selvevel.box.phone.R;

public class BottomPromptDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Listener listener;

	private Button knowButton;

	private TextView titleView;

	private Activity activity;
	public BottomPromptDialog(Activity context, Listener listener) {
		super(context, R.style.dialog_style);
		// Outside taps do not close it, so the acknowledge button is the in-dialog way out.
		this.setCanceledOnTouchOutside(false);
        this.activity=context;
		this.listener = listener;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.bottom_dialog, null);
		knowButton = (Button) view.findViewById(R.id.prompt_know);
		titleView = (TextView) view.findViewById(R.id.prompt_title_content);
		knowButton.setOnClickListener(this);

		Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.height = (int) context.getResources().getDimension(R.dimen.bottom_dialog_layout_px562);
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setAttributes(lp);
		setContentView(view);
	}

    public void showPrompt(String title) {
		titleView.setText(title);
        // The title is set before this check, so a skipped show still leaves the latest text in
        // place.
        if (activity == null || activity.isFinishing()) {
            return;
        }
		show();
    }

	public interface Listener{
		public void onKnow();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prompt_know:
			// The listener runs before the dialog closes, even when the activity is finishing; in
			// that case only the dismiss is skipped, and an IllegalStateException from dismissing
			// is ignored.
			listener.onKnow();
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
