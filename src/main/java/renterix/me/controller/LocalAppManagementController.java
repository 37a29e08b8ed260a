/*
 * Shows the current box's apps in a four-column grid and starts a tapped one on the box. init
 * connects PlayTo through RemoteControllerController. load reads the app list on its own thread
 * from the box at port 34080. launch sends the package name to the PlayToCmd service with the
 * action appLauncher, then records a launch statistic.
 */
package renterix.me.controller;

import timber.log.Timber;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import network.api.client.remote.ApiHelper;
import renterix.me.adapter.LocalAppManagementAdapter;
import renterix.me.api.bean.local.AppInfo;
import renterix.me.api.bean.local.AppInfoResult;
import renterix.me.api.bean.local.DeviceInfo;
import renterix.me.api.statistic.StatisticUtil;
import renterix.me.api.utils.ServerManager;
import renterix.me.phone.R;
import renterix.me.services.PlayToCmd;

/**
 * The apps on the current box (LocalAppManagementActivity), read from its /api/appInfo; tapping
 * one starts it on the box through PlayToCmd appLauncher.
 */
public class LocalAppManagementController extends ActivityController {
    private final LocalAppManagementAdapter adapter = new LocalAppManagementAdapter();
    private View emptyView;

    public LocalAppManagementController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void init(Object data) {
        RemoteControllerController.connectPlayTo(activity);
    }

    @Override
    public void initView() {
        emptyView = findViewById(R.id.app_empty);
        RecyclerView list = findViewById(R.id.app_list);
        list.setLayoutManager(new GridLayoutManager(activity, 4));
        adapter.setOnItemClickListener((a, view, position) -> launch(adapter.getItem(position)));
        list.setAdapter(adapter);
        load();
    }

    private void load() {
        final DeviceInfo box = ServerManager.getInstance().getCurrentDeviceInfo();
        // With no current box nothing is loaded and no error is shown.
        if (box == null) {
            return;
        }
        new Thread(() -> {
            try {
                AppInfoResult result = ApiHelper.getInstance().getApi().getAppInfo(box.deviceIp, 34080);
                // Only code 0 with a result list fills the grid. Any other answer, or an
                // exception, falls through to the connect error toast below.
                if (result.code == 0 && result.result != null) {
                    activity.runOnUiThread(() -> {
                        adapter.setNewData(result.result);
                        // An empty list from the box shows the empty view instead of a blank grid.
                        emptyView.setVisibility(result.result.isEmpty() ? View.VISIBLE : View.GONE);
                    });
                    return;
                }
            } catch (Exception e) {
                Timber.e("apps %s", e.getMessage());
            }
            showToast(R.string.util_message_connect_error);
        }).start();
    }

    private void launch(AppInfo app) {
        activity.startService(new Intent(activity, PlayToCmd.class).setAction("appLauncher")
                .putExtra("ext.value", app.packeName));
        // The statistic is sent right after startService returns, without waiting on the box's
        // answer.
        StatisticUtil.sendAppLauncherStatistic(app.packeName, app.appName);
    }
}
