/*
 * Fills listitem_server_device rows with each box's name and IP, reusing convertView through a
 * DeviceHolder tag, and compares each box's deviceUuid with selectedDeviceUuid to show or hide the
 * check icon.
 */
package renterix.me.vms.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;

import org.selvevel.box.phone.R;

import renterix.me.vms.lib.util.PlaybackState;

/**
 * The user's boxes in the server switch list. The row of the box in use (selectedDeviceUuid,
 * first the one PlaybackState holds) shows a check; its check icon carries the tag true, the
 * others false.
 */
public class DeviceAdapter extends BaseListAdapter<SelveVelMode.Devices> {
	public String selectedDeviceUuid;

	public DeviceAdapter(Activity activity) {
		super(activity);
		// The starting selection is read from PlaybackState's getPosterUrl once, at construction;
		// a later selection reaches the rows only when selectedDeviceUuid is reassigned and the
		// list redraws.
		selectedDeviceUuid = PlaybackState.getInstance().getPosterUrl();
	}

	public static class DeviceHolder {
		public ImageView checkIcon;
		TextView name;
		TextView host;
	}

	public void setDevices(List<SelveVelMode.Devices> devices, boolean mustRefresh) {
		setItems(devices, mustRefresh);
	}

	public List<SelveVelMode.Devices> getDevices() {
		return items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_server_device, parent, false);
			holder = new DeviceHolder();
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_arrow);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.host = (TextView) convertView.findViewById(R.id.tv_host);
			convertView.setTag(holder);
		} else {
			holder = (DeviceHolder) convertView.getTag();
		}
		SelveVelMode.Devices device = items.get(position);
		holder.name.setText(device.deviceName);
		holder.host.setText(device.ip);
		// A box with a null deviceUuid is never selected, and while selectedDeviceUuid is null no
		// row is.
		boolean selected = device.deviceUuid != null && device.deviceUuid.equals(selectedDeviceUuid);
		// The tag is set on every bind, so a recycled row never keeps the previous box's
		// selection.
		holder.checkIcon.setTag(selected);
		// INVISIBLE keeps the icon's space in the row, unlike GONE.
		holder.checkIcon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
