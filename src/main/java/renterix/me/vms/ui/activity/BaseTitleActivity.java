/*
 * Base activity that hides the title and styles the status bar with the c_20_000000 color in
 * onCreate. On Lollipop and up, the window draws the bar itself in that color, with content laid
 * out under it. On KitKat, the bar is made translucent and given a tint view of that color, and
 * older versions are left unchanged.
 */
package renterix.me.vms.ui.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.selvevel.box.phone.R;

import renterix.me.vms.utils.SystemBarTintHelper;

@SuppressLint("NewApi")
public abstract class BaseTitleActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before any setContentView in a subclass, because window features can't be
        // requested once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window=getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.c_20_000000));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintHelper tintManager = new SystemBarTintHelper(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.c_20_000000);
        }
    }
}
