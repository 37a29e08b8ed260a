package renterix.me.controller;

import timber.log.Timber;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.goland.newssdp.NewSsdp;
import io.reactivex.disposables.Disposable;
import network.api.client.remote.ApiHelper;
import renterix.me.activity.DownloadManagementActivity;
import renterix.me.activity.FileManagementActivity;
import renterix.me.activity.LocalAppManagementActivity;
import renterix.me.activity.RemoteControllerActivity;
import renterix.me.adapter.DeviceListAdapter;
import renterix.me.adapter.LocalControlAdapter;
import renterix.me.adapter.LocalIpListAdapter;
import renterix.me.api.bean.local.DeviceInfo;
import renterix.me.api.bean.local.DeviceInfoResult;
import renterix.me.api.bean.local.LocalItemBean;
import renterix.me.api.utils.ServerManager;
import renterix.me.phone.R;
import renterix.me.phone.VMSApp;
import renterix.me.utils.DeviceUtils;

/**
 * The box hub (LocalControlInfoActivity): the current box, its functions (remote, apps, downloads,
 * files), the boxes found on the network by SSDP and the user's boxes in the cloud; tapping a box
 * makes it the current one.
 */
public class LocalControlInfoController extends ActivityController {
    private static final Class<?>[] SCREENS = {RemoteControllerActivity.class, LocalAppManagementActivity.class,
            DownloadManagementActivity.class, FileManagementActivity.class};
    private static final int[] NAMES = {R.string.local_remote, R.string.local_apps, R.string.local_downloads,
            R.string.local_files};
    private static final int[] ICONS = {R.drawable.local_remote, R.drawable.local_apps, R.drawable.local_downloads,
            R.drawable.local_files};
    private TextView deviceView;
    private final LocalIpListAdapter foundAdapter = new LocalIpListAdapter();
    private final DeviceListAdapter cloudAdapter = new DeviceListAdapter();
    private Disposable cloudRequest;

    /** A media server found on the network: its own description is asked of it on its port. */
    private final NewSsdp.SsdpHandler ssdpHandler = new NewSsdp.SsdpHandler() {
        @Override
        public void OnAddService(NewSsdp.SStateInfo state) {
            try {
                int port = TextUtils.isEmpty(state.service_hostport_) ? 34080 : Integer.parseInt(state.service_hostport_);
                DeviceInfoResult result = ApiHelper.getInstance().getApi().getDeviceInfo(state.service_hostip_, port);
                if (result.code == 0 && result.result != null) {
                    result.result.deviceIp = state.service_hostip_;
                    activity.runOnUiThread(() -> {
                        foundAdapter.getData().add(result.result);
                        foundAdapter.notifyDataSetChanged();
                    });
                }
            } catch (Exception e) {
                Timber.e("box %s: %s", state.service_hostip_, e.getMessage());
            }
        }

        @Override
        public void OnRemoveService(NewSsdp.SStateInfo state) {
            activity.runOnUiThread(() -> {
                List<DeviceInfo> kept = new ArrayList<>();
                for (DeviceInfo info : foundAdapter.getData()) {
                    if (!state.service_hostip_.equals(info.deviceIp)) {
                        kept.add(info);
                    }
                }
                foundAdapter.setNewData(kept);
            });
        }
    };

    public LocalControlInfoController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        deviceView = findViewById(R.id.local_device);
        List<LocalItemBean> items = new ArrayList<>();
        for (int i = 0; i < SCREENS.length; i++) {
            LocalItemBean item = new LocalItemBean();
            item.itemName = NAMES[i];
            item.itemIcon = ICONS[i];
            item.isRightViewLineVisible = i % 2 == 0;
            items.add(item);
        }
        LocalControlAdapter gridAdapter = new LocalControlAdapter(items);
        gridAdapter.setOnItemClickListener((adapter, view, position) ->
                activity.startActivity(new Intent(activity, SCREENS[position])));
        RecyclerView grid = findViewById(R.id.local_grid);
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        grid.setAdapter(gridAdapter);

        foundAdapter.setOnItemClickListener((adapter, view, position) -> {
            DeviceUtils.saveLocalDevice(foundAdapter.getItem(position));
            refreshDevice();
        });
        list(R.id.local_found_list, foundAdapter);
        cloudAdapter.setOnItemClickListener((adapter, view, position) -> {
            DeviceUtils.saveDevice(cloudAdapter.getItem(position));
            refreshDevice();
        });
        list(R.id.local_cloud_list, cloudAdapter);
        refreshDevice();

        NewSsdp.setCallBack(ssdpHandler);
        NewSsdp.start();
        NewSsdp.onNetworkStatusChanged();
        String uid = VMSApp.getInstance().getUid();
        if (!TextUtils.isEmpty(uid)) {
            cloudRequest = ApiHelper.getInstance().getApi().getDevices(uid).subscribe(
                    result -> activity.runOnUiThread(() -> cloudAdapter.setNewData(result.list)),
                    error -> Timber.e("devices %s", error.getMessage()));
        }
    }

    private void list(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView view = findViewById(id);
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.setAdapter(adapter);
    }

    private void refreshDevice() {
        DeviceInfo box = ServerManager.getInstance().getCurrentDeviceInfo();
        deviceView.setText(box == null ? activity.getString(R.string.main_no_device) : box.deviceName);
        foundAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        NewSsdp.setCallBack(null);
        if (cloudRequest != null) {
            cloudRequest.dispose();
        }
    }
}
