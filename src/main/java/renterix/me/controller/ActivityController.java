package renterix.me.controller;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the phone screens' controllers: the screen (a BaseRxActivity) builds one in
 * initController and forwards its lifecycle to it.
 */
public abstract class ActivityController {
    protected final FragmentActivity activity;

    public ActivityController(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Called once after the layout is set; data is whatever the screen hands over (may be null). */
    public void init(Object data) {
    }

    /** Looks up and binds the screen's views. */
    public abstract void initView();

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onBackPressed() {
        activity.finish();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) activity.findViewById(id);
    }

    /** On the main thread, from any thread. */
    protected void showToast(final int message) {
        activity.runOnUiThread(() -> {
            if (!activity.isFinishing()) {
                Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
