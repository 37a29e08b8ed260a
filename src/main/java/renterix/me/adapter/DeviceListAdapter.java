/*
 * Binds each Device to a one-line row whose text is its DeviceName followed by its Ip in
 * parentheses, so a name "Box" and an Ip "x" show as "Box(x)".
 */
package renterix.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import renterix.me.R;
import renterix.me.api.bean.Device;

public class DeviceListAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {

    public DeviceListAdapter() {
        super(R.layout.item_device_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, Device item) {
        holder.setText(R.id.device_name_ip, item.DeviceName + "(" + item.Ip + ")");
    }
}
