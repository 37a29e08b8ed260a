/*
 * Lists Device entries as "DeviceName(Ip)" and marks the one whose DeviceUuid equals
 * ServerManager's current device uuid. Each row also gets a status label. convert reduces the
 * device fields to one status code from 0 to 3. setStatus maps that code to the label text and to
 * the colors of both the name and status text views.
 */
package renterix.me.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import renterix.me.api.bean.Device;
import renterix.me.api.utils.ServerManager;

public class CloudMovieStoreIpListAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {

    public CloudMovieStoreIpListAdapter() {
        super(2131492966);
    }

    @Override
    protected void convert(BaseViewHolder helper, Device item) {
        helper.setText(2131296497, item.DeviceName + "(" + item.Ip + ")");
        // An empty or null current uuid hides the marker on every row, and a match must be an
        // exact string match.
        String deviceId = ServerManager.getInstance().getCurrentDeviceUuid();
        String macAddress = item.DeviceUuid;
        if (!TextUtils.isEmpty(deviceId)) {
            if (deviceId.equals(macAddress)) {
                helper.setVisible(2131296496, true);
            } else {
                helper.setVisible(2131296496, false);
            }
        } else {
            helper.setVisible(2131296496, false);
        }
        helper.setVisible(2131296590, true);
        // 0: normal, 1: missing, 2: expired, 3: disk status 0 or 1
        int status;
        // The checks run in order of precedence: missing first, then expired, then disk status. A
        // device with Exist false and is_expired 1 gets status 1, not 2.
        if (!item.Exist) {
            status = 1;
        } else if (item.is_expired == 1) {
            status = 2;
        } else {
            if (item.disk_status == 0 || item.disk_status == 1) {
                status = 3;
            } else {
                status = 0;
            }
        }
        setStatus(helper,status);
    }

    private void setStatus(BaseViewHolder helper, int status) {
        // The name color is reset to its default on every call. This is needed because recycled
        // rows may still carry the color set for status 1 or 2.
        helper.setTextColor(2131296497, androidx.core.content.ContextCompat.getColor(mContext, 2131099696));
        if (status == 0) {
            helper.setText(2131296491, mContext.getString(2131689765));
            helper.setTextColor(2131296491, androidx.core.content.ContextCompat.getColor(mContext, 2131099731));
        } else if (status == 1) {
            // Statuses 1 and 2 recolor the device name as well as the label, while statuses 0 and
            // 3 change only the label.
            helper.setTextColor(2131296497, androidx.core.content.ContextCompat.getColor(mContext, 2131099741));
            helper.setText(2131296491, mContext.getString(2131689760));
            helper.setTextColor(2131296491, androidx.core.content.ContextCompat.getColor(mContext, 2131099741));
        } else if (status == 2) {
            helper.setTextColor(2131296497, androidx.core.content.ContextCompat.getColor(mContext, 2131099741));
            helper.setText(2131296491, mContext.getString(2131689767));
            helper.setTextColor(2131296491, androidx.core.content.ContextCompat.getColor(mContext, 2131099753));
        } else if (status == 3) {
            helper.setText(2131296491, mContext.getString(2131689595));
            helper.setTextColor(2131296491, androidx.core.content.ContextCompat.getColor(mContext, 2131099753));
        }
    }
}
