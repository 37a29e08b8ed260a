/*
 * Lists known devices by name and IP. The device whose IP equals the current IP gets an arrow and
 * the selected icon. The entry whose name equals the this_devices string gets phone icons, and all
 * others get TV icons. setCurrentIp stores the IP and redraws the whole list.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.selvevel.box.phone.R;

import renterix.me.vms.lib.config.ServerInfo;
import renterix.me.vms.lib.util.Logger;

public class MoreScreenAdapter extends BaseListAdapter<ServerInfo>{
	private String currentIp;
	
	public MoreScreenAdapter(Context context) {
		super(context);
	}
	
	static class MoreScreenHolder {
		ImageView icon;
		TextView name;
		TextView host;
		ImageView arrow;
		
	}
	
	public void setCurrentIp(String ip){
		currentIp = ip;
		super.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MoreScreenHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.listitem_moresreen, null);
			holder = new MoreScreenHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			holder.host = (TextView) convertView.findViewById(R.id.tv_host);
			convertView.setTag(holder);
		}else{
			holder = (MoreScreenHolder) convertView.getTag();
		}
		ServerInfo si = items.get(position);
		String name = si.getName();
		holder.name.setText(name);
		String this_devices = context.getString(R.string.this_devices);
		// The icon is chosen first from the name alone; it is set again below once the selection
		// state is known.
		int imageResId = this_devices.equals(name)? R.drawable.morescreen_icon_phone_selector : R.drawable.morescreen_icon_tv_selector;
		holder.icon.setImageResource(imageResId);
		String host = si.getIp();
		// Rows without an IP hide the host line entirely.
		if(TextUtils.isEmpty(host)){
			holder.host.setVisibility(View.GONE);
		}else{
			holder.host.setVisibility(View.VISIBLE);
			holder.host.setText(host);
		}
		
		Logger.info("SelectPlayListAdapter  host=" + host + "  ip=" + currentIp +"  name="+name);
		
		// A null host or a null current IP counts as not selected; INVISIBLE keeps the arrow's
		// space so rows stay aligned.
		if(host == null || currentIp == null || !host.equals(currentIp)){
			holder.arrow.setVisibility(View.INVISIBLE);
			imageResId = !this_devices.equals(name)? R.drawable.morescreen_icon_tv_selector : R.drawable.morescreen_icon_phone_selector;
			holder.icon.setImageResource(imageResId);
		}else{
			holder.arrow.setVisibility(View.VISIBLE);
			// Selected rows use the _select drawables rather than the _selector ones used for the
			// other rows.
			int id = this_devices.equals(name)? R.drawable.morescreen_icon_phone_select : R.drawable.morescreen_icon_tv_select;;
			holder.icon.setImageResource(id);
		}
		return convertView;
	}

}
