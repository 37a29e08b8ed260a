/*
 * Shows short messages as toasts, from a string or string resource. One method maps a duration in
 * milliseconds to a toast length; another builds a toast with an icon in code.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short messages to the user, as toasts.
 */
public class MessageToast {

    /**
     * Every toast is made with this context, which is also used to resolve string resources.
     */
    private final Context context;

    public MessageToast(Context context) {
        this.context = context;
    }

    public void show(int resId) {
        show(context.getString(resId));
    }

    public void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public void show(String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * Toasts have two lengths: a message meant to stay more than 2 s gets the long one.
     */
    public void showWithDuration(int resId, int millis) {
        // Example: 3000 gives LENGTH_LONG, while 2000 or less gives LENGTH_SHORT; the exact
        // milliseconds are not kept.
        show(context.getString(resId), millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public void showWithIcon(int resId, int iconRes) {
        // The view is built in code: a horizontal row with the icon left of the text, centred
        // vertically, always shown for the short duration.
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        TextView text = new TextView(context);
        text.setText(resId);
        layout.addView(icon);
        layout.addView(text);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
