/*
 * Centred popup listing servers, backed by a ServerListController that builds the adapter and
 * views and starts loading devices during construction. It dims the host activity window to 0.6
 * alpha. On dismissal it cancels the controller's discovery, notifies the Callback and restores
 * full alpha. showAtCenter reports onShown after the popup is shown, and a touch on the root view
 * closes the popup unless the activity is finishing.
 */
package renterix.me.vms.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import org.selvevel.box.phone.R;

import renterix.me.vms.controller.ServerListController;

public class ManagerServerDialog extends PopupWindow implements View.OnTouchListener,PopupWindow.OnDismissListener{
    
    protected Activity activity;
        
    protected int verticalOffset = 0;
    
    private Callback listener;
    
    private ServerListController controller;
    
    /**
     * Plain construction from XML attributes; no layout, controller, activity or callback is set
     * up.
     */
    public ManagerServerDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ManagerServerDialog(FragmentActivity ac,Callback listener){
        super(ac);
        this.activity = ac;
        this.listener=listener;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.manager_server_dialog, null);
        view.findViewById(R.id.rootView).setOnTouchListener(this);
        setContentView(view);
        setFocusable(true);
        
        // This WRAP_CONTENT width is replaced below by the playto_dialog_width dimension.
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(activity.getResources().getDimensionPixelSize(
				R.dimen.manager_server_dialog_height_275dp));
        setWidth(activity.getResources().getDimensionPixelSize(
				R.dimen.playto_dialog_width));
        setBackgroundDrawable(new BitmapDrawable(ac.getResources()));
        setOutsideTouchable(true);
        // The controller receives this popup and a Handler tied to the constructing thread;
        // initAdapter, initViews and loadDevices then run in that order.
        controller = new ServerListController(ac, new Handler(), this);
        controller.initAdapter();
        controller.initViews(view);
        controller.loadDevices();
        
        // Dimming happens at construction rather than at show time, so the activity is dimmed even
        // before showAtCenter.
        setBackgroundAlpha(0.6f);//设置屏幕透明度
        setOnDismissListener(this); 
    }
    
    public void showAtCenter(View v){
    	showAtLocation(v, Gravity.CENTER,0, 0);
    	if(listener != null){
    		listener.onShown();
    	}
    }
    
    /**
     * Registered as the dismiss listener in the constructor, so it runs on every close path,
     * including outside taps and onTouch.
     */
    public void onDismiss() {
        if (controller != null) {
            controller.cancelDiscovery();
        }
        if(listener != null){
            listener.onDismissed();
        }
        setBackgroundAlpha(1f);
    }

    @Override
	public boolean onTouch(View v, MotionEvent event) {
        try{
            if (activity == null || activity.isFinishing()) {
                return false;
            }
            dismiss();
        }catch(IllegalStateException e){
            
        }
		return false;
	}

    /**
     * Sets the alpha of the whole activity window; for example, 0.6f leaves it 60% opaque and 1f
     * restores it.
     */
    public void setBackgroundAlpha(float a) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = a;
        activity.getWindow().setAttributes(lp);
    }
    
    public interface Callback{
    	public void onShown();
    	public void onDismissed();
    }
    
}
