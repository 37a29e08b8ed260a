package renterix.me.controller;

import timber.log.Timber;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import kit.base.scan.decode.ScanHandler;
import network.api.client.remote.ApiHelper;
import renterix.me.activity.RegisterEmailActivity;
import renterix.me.api.bean.local.DeviceInfo;
import renterix.me.api.bean.local.DeviceInfoResult;
import renterix.me.api.statistic.StatisticUtil;
import renterix.me.phone.R;
import renterix.me.utils.DeviceUtils;

/**
 * The scanner (ScanActivity): a box's address code connects to that box and makes it the current
 * one; a box's MAC code (scan type 1 add, 2 reset) goes on to the e-mail registration for that box.
 * After a code that was not understood it scans again.
 */
public class ScanController extends ActivityController {
    private final int scanType;
    private ScanHandler handler;

    public ScanController(FragmentActivity activity, int scanType) {
        super(activity);
        this.scanType = scanType;
    }

    @Override
    public void initView() {
    }

    public void setHandler(ScanHandler handler) {
        this.handler = handler;
    }

    public void showError(int message) {
        showToast(message);
        if (handler != null) {
            handler.restartPreviewAndDecode();
        }
    }

    /** Asks the box at ip:port about itself; when it answers and save is set, it becomes the current box. */
    public void connect(final String ip, final int port, final boolean save, final String from) {
        new Thread(() -> {
            DeviceInfo info = null;
            try {
                DeviceInfoResult result = ApiHelper.getInstance().getApi().getDeviceInfo(ip, port);
                if (result.code == 0) {
                    info = result.result;
                }
            } catch (Exception e) {
                Timber.e("connect %s: %s", ip, e.getMessage());
            }
            StatisticUtil.sendConnectServerStatistic(from, info == null ? 0 : 1);
            final DeviceInfo box = info;
            activity.runOnUiThread(() -> {
                if (box == null) {
                    showError(R.string.util_message_connect_error);
                    return;
                }
                if (TextUtils.isEmpty(box.deviceIp)) {
                    box.deviceIp = ip;
                }
                if (save) {
                    DeviceUtils.saveLocalDevice(box);
                }
                showToast(R.string.scan_connected);
                activity.finish();
            });
        }).start();
    }

    public void addDevice(String mac) {
        register(mac);
    }

    public void resetDevice(String mac) {
        register(mac);
    }

    private void register(String mac) {
        activity.startActivity(new Intent(activity, RegisterEmailActivity.class)
                .putExtra(RegisterEmailActivity.EXTRA_TYPE, scanType)
                .putExtra(RegisterEmailActivity.EXTRA_MAC, mac));
        activity.finish();
    }
}
