/*
 * Fills a device list for choosing a media server and applies the choice. loadDevices first shows
 * one placeholder row, then replaces it with the devices the settings manager returns for the user
 * email from VMSApp, or with a no-server row. Tapping a real device whose check icon tag is false
 * makes it the current source in PlaybackState, stores its JSON under serverInfo and stops
 * PlaytoService. switchLibrary then resets library state if that device differs from the current
 * library. Tapping a row whose tag is true only stores the JSON and dismisses the dialog.
 */
package renterix.me.vms.controller;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;

import org.selvevel.box.phone.R;
import org.selvevel.libvdmlog.VDMLog;

import renterix.me.phone.VMSApp;
import renterix.me.vms.dialog.ManagerServerDialog;
import renterix.me.vms.lib.api.Callback;
import renterix.me.vms.lib.api.DeviceCallback;
import renterix.me.vms.lib.config.ServerInfo;
import renterix.me.vms.lib.manager.ManagerProvider;
import renterix.me.vms.lib.util.PlaybackState;
import renterix.me.vms.service.CmdService;
import renterix.me.vms.ui.adapter.DeviceAdapter;
import renterix.me.vms.utils.Event;
import renterix.me.vms.utils.FilterPreferences;
import renterix.me.vms.utils.PlaytoService;
import renterix.me.vms.utils.PreferenceUtil;

public class ServerListController extends AbstractController implements AdapterView.OnItemClickListener {

	private DeviceAdapter deviceAdapter;
	private PlaybackState serverSettings;
	private DeviceCallback deviceLoader;
	/**
	 * Read once from PlaybackState.getPosterUrl() when the controller is built, and compared with
	 * the chosen device uuid in switchLibrary.
	 */
	private String currentLibraryId;
	private ListView listView;
	private ManagerServerDialog dialog;

	public ServerListController(FragmentActivity activity, final Handler handler, ManagerServerDialog dialog) {
		super(activity, handler);
		this.dialog = dialog;
		serverSettings = PlaybackState.getInstance();
		currentLibraryId = serverSettings.getPosterUrl();
	}

	public void initAdapter() {
		deviceAdapter = new DeviceAdapter(activity);
	}

	public void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		listView.setAdapter(deviceAdapter);

	}

	public void loadDevices() {
		String userEmail = VMSApp.getInstance().getUserEmail();
		// Without a user email no request is made, and the list shows only the no-cloud-server
		// row.
		if (TextUtils.isEmpty(userEmail)) {
			SelveVelMode.Devices device = new SelveVelMode.Devices(activity.getResources().getString(R.string.no_cloud_server));
			List<SelveVelMode.Devices> deviceList = new ArrayList<>();
			deviceList.add(device);
			deviceAdapter.setDevices(deviceList, true);
		} else {
			SelveVelMode.Devices device = new SelveVelMode.Devices(activity.getResources().getString(R.string.search_devices));
			List<SelveVelMode.Devices> deviceList = new ArrayList<>();
			deviceList.add(device);
			deviceAdapter.setDevices(deviceList, true);
			deviceLoader = ManagerProvider.getSettingsManager(activity.getApplicationContext(), this);
			deviceLoader.onDevices(new Callback<List<SelveVelMode.Devices>>() {
				@Override
				public void run() {
					// An empty or null reply falls back to the same no-cloud-server row.
					if (result != null && result.size() > 0) {
						deviceAdapter.setDevices(result, true);
					} else {
						SelveVelMode.Devices device = new SelveVelMode.Devices(activity.getResources().getString(R.string.no_cloud_server));
						List<SelveVelMode.Devices> deviceList = new ArrayList<>();
						deviceList.add(device);
						deviceAdapter.setDevices(deviceList, true);
					}

				}
			}, userEmail);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void handleError(Exception e, String requestName) {

	}

	public void cancelDiscovery() {
		// Removes every pending message and callback of the shared handler, including ones posted
		// by its other users.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List<SelveVelMode.Devices> devices = deviceAdapter.getDevices();
		String deviceName = devices.get(position).deviceName;
		// Placeholder rows are recognised by their display text and do nothing when tapped.
		if (!activity.getResources().getString(R.string.no_cloud_server).equals(deviceName) &&
				!activity.getResources().getString(R.string.search_devices).equals(deviceName)) {
			SelveVelMode.Devices selveVelServer = devices.get(position);
			DeviceAdapter.DeviceHolder holder = (DeviceAdapter.DeviceHolder) view.getTag();
			if (holder != null) {
				// The check icon's Boolean tag decides the branch: false selects this device, and
				// true only saves its JSON and closes the dialog.
				Boolean isOnlineServer = (Boolean) holder.checkIcon.getTag();
				if (!isOnlineServer) {
					boolean exist = selveVelServer.exist;
					VDMLog.write(1, "MediaServerController ip" + selveVelServer.ip
							+ " deviceid " + selveVelServer.deviceUuid + " isExit" + exist);
					if (exist) {
						PlaybackState.getInstance().setPosition(1);
					} else {
						PlaybackState.getInstance().setPosition(0);
					}
					// Setting the selected uuid and refreshing the adapter updates which row shows
					// as selected.
					deviceAdapter.selectedDeviceUuid = selveVelServer.deviceUuid;
					deviceAdapter.notifyDataSetChanged();
					String userEmail = VMSApp.getInstance().getUserEmail();
					String userNickname = VMSApp.getInstance().getUserNickname();
					PlaybackState.getInstance().setVideoSource(userEmail, selveVelServer.macAddress, selveVelServer.deviceUuid, userNickname);
					PreferenceUtil.putString("serverInfo", selveVelServer.json);
					// port arrives as a string and is parsed with Integer.valueOf, so it must hold
					// a decimal number; the fields not taken from the device are null or 0.
					ServerInfo mediaserver = new ServerInfo(null, selveVelServer.deviceName, null,
							null, selveVelServer.ip, Integer.valueOf(selveVelServer.port), selveVelServer.serviceType, "SelveVel",
							null, null, 0, selveVelServer.deviceUuid,
							selveVelServer.version, selveVelServer.protocol,
							selveVelServer.vtxPort, selveVelServer.tcpPort, null);
					PlaybackState.getInstance().setMediaInfo(mediaserver);
					Intent pintent = new Intent(activity, PlaytoService.class);
					activity.stopService(pintent);

					switchLibrary(selveVelServer.deviceUuid);
				} else {
					PreferenceUtil.putString("serverInfo", selveVelServer.json);
					try {
						if (dialog != null) {
							dialog.dismiss();
						}
					} catch (IllegalStateException e) {
					}
				}
			}
		}

	}

	public void switchLibrary(String deviceId) {
		// Library state is reset only when currentLibraryId is empty or differs from the device.
		// The library id goes to 0, its saved key is removed, CmdService is asked for the media
		// libraries, filters are cleared and two events are dispatched.
		if (TextUtils.isEmpty(currentLibraryId) || !currentLibraryId.equals(deviceId)) {
			VMSApp.getInstance().setLibraryId(0);
			PreferenceUtil.removeKey("libraryid");
			Intent intent = new Intent(activity.getApplicationContext(), CmdService.class);
			intent.putExtra("cmd", "cmd_getMedialibrarys");
			activity.getApplicationContext().startService(intent);

			FilterPreferences.clearAll();
			VMSApp app = VMSApp.getInstance();
			app.dispatchEvent(new Event("clear_vms_data", null));
			app.dispatchEvent(new Event("refresh.playto.close", null));
		}
		// The dialog is dismissed whether or not the library changed; an IllegalStateException
		// from dismiss is swallowed, so the selection stays applied.
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (IllegalStateException e) {
		}
	}

}
