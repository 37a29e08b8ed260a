/*
 * Lists known devices as "name(ip)" rows and marks the device whose MAC equals that of
 * ServerManager's current device. Every row shows its delete and more menus, and taps on the
 * delete menu reach the adapter's child click listener.
 */
package renterix.me.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import renterix.me.R;
import renterix.me.api.bean.local.DeviceInfo;
import renterix.me.api.utils.ServerManager;

public class LocalIpListAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> {

    public LocalIpListAdapter() {
        super(R.layout.item_local_device_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceInfo item) {
        holder.setText(R.id.local_device_name_ip, item.deviceName + "(" + item.deviceIp + ")");

        DeviceInfo currentDeviceInfo = ServerManager.getInstance().getCurrentDeviceInfo();
        // With no current device the MAC is empty, and the check below then marks no row.
        String deviceMac = currentDeviceInfo == null ? "" : currentDeviceInfo.deviceMac;
        String peerMac = item.deviceMac;
        // A non-empty current MAC must equal the row's MAC, so rows with a null deviceMac are
        // never marked.
        if(!TextUtils.isEmpty(deviceMac) && deviceMac.equals(peerMac)) {
            holder.setVisible(R.id.device_selected, true);
        } else {
            holder.setVisible(R.id.device_selected, false);
        }

        holder.setVisible(R.id.del_menu, true);
        holder.setVisible(R.id.more_menu, true);
        // Only del_menu is registered for child clicks; more_menu is shown but not registered
        // here.
        holder.addOnClickListener(R.id.del_menu);
    }
}
