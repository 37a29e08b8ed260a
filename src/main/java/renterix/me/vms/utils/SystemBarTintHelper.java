/*
 * Colours the status bar area by adding a full-width view, as tall as the platform status bar, to
 * the top of the activity's decor view. The view stays hidden until setStatusBarTintEnabled(true).
 * The colour and resource setters both set the background of that one view, so whichever is called
 * later wins.
 */
package renterix.me.vms.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the status bar on a translucent-status window by placing a coloured view of the status
 * bar's height at the top of the decor view.
 */
public class SystemBarTintHelper {

    private final View tintView;
    private final Config config;

    public SystemBarTintHelper(Activity activity) {
        config = new Config(activity);
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        // The decor view is a FrameLayout, so gravity TOP pins the tint view over the status bar
        // area.
        params.gravity = Gravity.TOP;
        tintView.setLayoutParams(params);
        tintView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        tintView.setBackgroundColor(color);
    }

    public void setStatusBarTintResource(int res) {
        tintView.setBackgroundResource(res);
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private final int statusBarHeight;

        Config(Activity activity) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // Reads the platform's status_bar_height dimension by name. If it is not found, the
            // height is 0 and the tint view has no height.
            statusBarHeight = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }
}
