/*
 * Builds a new AlertDialog on each show call from the stored context, button labels and listener.
 * Only the positive button reaches the listener; the negative button has no handler and simply
 * closes the dialog.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks the user to confirm: a title, a message and two buttons; only the confirm button calls back.
 */
public class ConfirmDialog {
    public interface OnConfirmListener {
        void onConfirm();
    }

    private final Context context;
    private final OnConfirmListener listener;
    /**
     * These are string resource ids, not text. They default to the platform OK and Cancel strings
     * until setTextIds replaces both, and only a later show call uses the new labels.
     */
    private int confirmText = android.R.string.ok;
    private int cancelText = android.R.string.cancel;

    public ConfirmDialog(Context context, OnConfirmListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setTextIds(int confirmText, int cancelText) {
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    public void show(String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, (dialog, which) -> listener.onConfirm())
                .setNegativeButton(cancelText, null)
                .show();
    }
}
