/*
 * Lists CloudDeviceInfo entries as "Name(Ip)" and shows a marker only on the entry whose
 * MacAddress equals the deviceMac of ServerManager's current device. The current device is looked
 * up on every bind, so refreshing the adapter after the selection changes moves the marker. A
 * second view is made visible on every row.
 */
package renterix.me.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import renterix.me.api.bean.CloudDeviceInfo;
import renterix.me.api.bean.local.DeviceInfo;
import renterix.me.api.utils.ServerManager;

public class CloudIpListAdapter extends BaseQuickAdapter<CloudDeviceInfo, BaseViewHolder> {
    public CloudIpListAdapter() {
        super(2131492965);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudDeviceInfo item) {
        helper.setText(2131296497, item.Name + "(" + item.Ip + ")");
        DeviceInfo deviceInfo = ServerManager.getInstance().getCurrentDeviceInfo();
        // With no current device the id is "", which hides the marker on every row.
        String deviceId = deviceInfo == null ? "" : deviceInfo.deviceMac;
        // Mark the entry matching the currently selected device
        if (!TextUtils.isEmpty(deviceId)) {
            // The comparison is an exact, case-sensitive string match, and a null MacAddress never
            // matches.
            if (deviceId.equals(item.MacAddress)) {
                helper.setVisible(2131296496, true);
            } else {
                helper.setVisible(2131296496, false);
            }
        } else {
            helper.setVisible(2131296496, false);
        }
        helper.setVisible(2131296590, true);
    }
}
