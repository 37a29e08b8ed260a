/*
 * Shows short toasts through the context given at construction, from a string resource id or from
 * plain text.
 */
package renterix.me.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Short message shown over any screen.
 */
public class MessagePopup {
    private final Context context;

    public MessagePopup(Context context) {
        this.context = context;
    }

    /**
     * message is a string resource id, resolved before it is shown.
     */
    public void show(int message) {
        showMessage(context.getString(message));
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
