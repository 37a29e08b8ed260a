/*
 * Untitled modal showing a coloured circular progress spinner, whose back press either closes it
 * in the usual way or, when a Listener is present, goes to that listener instead.
 */
package renterix.me.vms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import org.selvevel.box.phone.R;

import renterix.me.vms.ui.view.CircleProgressBar;

public class LoadingDialog extends Dialog {
    private Listener listener;
    private Context context;

    public LoadingDialog(Context ctx) {
        super(ctx, R.style.dialog_style);
        this.context = ctx;
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because a window feature must be set before content is
        // added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);
        CircleProgressBar progressbar =
                (CircleProgressBar) findViewById(R.id.loading_progressbar_id);
        // The spinner cycles through these three colours and draws no circle background.
        progressbar.setColorSchemeResources(R.color.c_ffc40d, R.color.c_ff514d, R.color.c_00afe7);
        progressbar.setCircleBackgroundEnabled(false);
    }
    @Override public void onBackPressed() {
        // With no listener the default back handling runs; otherwise the dialog stays open unless
        // the listener closes it.
        if (listener == null) {
            super.onBackPressed();
        } else {
            listener.onBack();
        }

    }
    public interface Listener {
        public void onBack();
    }
}
