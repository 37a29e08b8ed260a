/*
 * Routes every way of setting content through one path that, on KitKat and up, sizes a placeholder
 * view to the status bar height before the layout is shown. Both the resource and the single-view
 * variants end in the two-argument call, which passes straight to the framework.
 */
package renterix.me.vms.ui.activity;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.selvevel.box.phone.R;

import renterix.me.vms.utils.SystemBarTintHelper;

public abstract class BaseFragmentActivity extends BaseActivity{

	@Override
	public void setContentView(int layoutResID) {
		// The layout is inflated with no parent, so the root's own layout params are not applied;
		// the full-size params set in the view overload take their place.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}
	
	@Override
	public void setContentView(View view) {
		// On KitKat and up, every layout set this way needs a view with id status_title, or the
		// calls on imageView throw a NullPointerException.
		ImageView imageView = (ImageView) view.findViewById(R.id.status_title);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			SystemBarTintHelper tintManager = new SystemBarTintHelper(this);
			tintManager.setStatusBarTintEnabled(true);
			// the placeholder view takes the height of the status bar
			int state = tintManager.getConfig().getStatusBarHeight();
			imageView.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, state);
			imageView.setLayoutParams(relative);
		}
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		        ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
	}

}
