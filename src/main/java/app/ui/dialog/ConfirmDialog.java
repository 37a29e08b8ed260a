package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A question with a confirm and a cancel button; only confirm calls the listener.
 */
public class ConfirmDialog {
    public interface OnConfirmListener {
        void onConfirm();
    }

    private final Context context;
    private final OnConfirmListener listener;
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
