/*
 * Turns connectivity-change broadcasts into app events. For each usable connection it notifies
 * VtxRequest, and it dispatches resfresh.connect.networK through VMSApp only when moving from
 * disconnected to WIFI or MOBILE. Every broadcast without a usable network dispatches
 * resfresh.not.networK. Both flags are fields of the receiver instance.
 */
package renterix.me.vms.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.selvevel.vtxRequest.VtxRequest;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.utils.Event;

public class NetBroadcastReceiver extends BroadcastReceiver{

	private boolean firstResolve ;
	private boolean connected=false;
	
	public NetBroadcastReceiver() {
		firstResolve = true;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		VMSApp app  = VMSApp.getInstance();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // The first CONNECTIVITY_ACTION delivered to this instance is dropped, and connected
            // stays false.
            if(firstResolve){//跳过最开始收到的广播
            	firstResolve =false;
            	return;
            }
            //获取联网状态的NetworkInfo对象  
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            
            if (info != null && info.isAvailable()&& info.isConnected()) {
            	VtxRequest.onNetworkStatusChanged();
            	boolean isConnected = info.getState() == NetworkInfo.State.CONNECTED;            	
            	String netWorkType = info.getTypeName();
            	Logger.info("onReceive"+netWorkType+"isConnected "+isConnected);
            	// connected suppresses repeat connect events: later connected broadcasts,
            	// including a switch between WIFI and MOBILE, dispatch nothing until a disconnect
            	// resets the flag. Other connected types, such as ETHERNET, still reach VtxRequest
            	// but change no flag and send no event.
            	if("WIFI".equals(netWorkType)&&isConnected){
            		//wifi
            		if(!connected){
            			connected =true;
            			app.dispatchEvent(new Event("resfresh.connect.networK",null));
            		}
            	}else if("MOBILE".equals(netWorkType)&&isConnected){
            		//2g/3g/4g  
            		if(!connected){
            			connected =true;
            			app.dispatchEvent(new Event("resfresh.connect.networK",null));
            		}
            		
            	}
            }
            else{
            	connected =false;
            	app.dispatchEvent(new Event("resfresh.not.networK",null));
            }
        }		
	}

}
