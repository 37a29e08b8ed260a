/*
 * Lists play-to servers fetched from the settings API and lets the user pick one, refresh the
 * list, or have a single result picked automatically. startSearch builds the adapter and starts
 * loadDevices, which calls the API on a worker thread and posts the parsed entries back through
 * the handler. There they are merged into the shared devices list, the dialog is shown and the
 * empty or height state is updated. The refresh spin stops after 3000 ms no matter when loading
 * ends. Each dismiss bumps loadGeneration, so a load that is still running when the dialog closes
 * has its result dropped.
 */
package renterix.me.vms.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;

import org.selvevel.box.phone.R;
import org.selvevel.libvdmlog.VDMLog;

import renterix.me.vms.lib.api.impl.ApiImplFactory;
import renterix.me.vms.lib.config.ServerInfo;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.model.ItemKey;
import renterix.me.vms.ui.adapter.MoreScreenAdapter;

/**
 * Touches to the list are handled only when mode is 0. The refresh button is handled in every
 * mode, but reloads only in mode 0.
 */
public class MoreScreenListDialog extends Dialog implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private Activity activity;
    private TextView titleView;
    private ListView listView;
    private TextView noDeviceView;
    private MoreScreenAdapter adapter;
    private PlayToCallback callback;
    private ImageView refreshButton;
    private ItemSelectListener itemSelectListener;
    private int mode;// 为 0 时响应列表点击，刷新按钮会重新加载列表
    /**
     * The adapter is bound to this list, which is changed only on the handler's thread. It keeps
     * entries across refreshes and is emptied when the dialog is dismissed.
     */
    private List<ServerInfo> devices = new ArrayList<ServerInfo>();
    private VisibilityListener visibilityListener;
    private Object lock = new Object();
    private Handler handler = new Handler(); // 用于停止刷新
    /**
     * While true, refresh clicks are ignored. It is cleared by stopRefreshTask after 3000 ms or by
     * dismissal, not by the end of a load.
     */
    private boolean refreshing = false;
    private View rootView;
    private int loadGeneration = 0; // 关闭对话框后丢弃仍在进行的加载结果

    /**
     * This task stops only the spin animation. A load thread already running keeps going and still
     * posts its result.
     */
    private Runnable stopRefreshTask = new Runnable() {

        @Override
        public void run() {
            refreshing = false;
            refreshButton.clearAnimation();
        }
    };

    public MoreScreenListDialog(Activity activity, int mode) {
        super(activity, R.style.dialog_style);
        // Android requires the window feature to be requested before setContentView adds the
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity = activity;
        this.mode = mode;
        setContentView(R.layout.view_dialog_listview_morescreen);
        setCanceledOnTouchOutside(true);
        initViews();
        // Emptying devices here means the next startSearch begins with an empty list. Removing the
        // pending stop task keeps it from running after the dialog is gone.
        setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                refreshing = false;
                devices.clear();
                handler.removeCallbacks(stopRefreshTask);
                if (refreshButton != null) {
                    refreshButton.clearAnimation();
                }

                if (visibilityListener != null) {
                    visibilityListener.onDismiss2();
                }

            }
        });

    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.listview);
        noDeviceView = (TextView) findViewById(R.id.prompt_no_device);
        refreshButton = (ImageView) findViewById(R.id.iv_refresh);
        listView.setOnItemClickListener(this);
        refreshButton.setOnClickListener(this);
        rootView = findViewById(R.id.root);
    }

    /**
     * This must run before any refresh click or load result, because both use the adapter created
     * here. The dialog is not shown here; every result branch of loadDevices calls show() once the
     * load finishes.
     */
    public void startSearch(String currentIp) {
        adapter = new MoreScreenAdapter(activity);
        adapter.setItems(devices, false);
        adapter.setCurrentIp(currentIp);
        listView.setAdapter(adapter);
        titleView.setText(R.string.video_put_in);
        // The list is still empty at this point, so the no-device view shows with blank text and
        // the root wraps its content until results arrive.
        updateEmptyState("");
        refreshing = true;
        Animation animation = AnimationUtils.loadAnimation(activity,
                R.anim.playto_refresh);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        refreshButton.startAnimation(animation);
        handler.postDelayed(stopRefreshTask, 3000);
        loadDevices();
    }

    /**
     * More than 4 rows fix the root to the dimen height, while 0 rows hide the list, show the
     * message and wrap the height. For example, 6 rows give the fixed height and 0 rows give
     * wrap_content. Counts from 1 to 4 keep whatever height was set before.
     */
    private void updateEmptyState(String message) {

        noDeviceView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        if (adapter != null && adapter.getCount() > 4) {
            final int dialog_height = activity.getResources().getDimensionPixelSize(R.dimen.playto_dialog_height);
            ViewGroup.LayoutParams ll = rootView.getLayoutParams();
            ll.height = dialog_height;
            rootView.setLayoutParams(ll);
        }

        if (adapter == null || adapter.getCount() <= 0) {
            Logger.debug("MoreScreenListViewDialog mSelectPlayListAdapter nothing  ");
            listView.setVisibility(View.GONE);
            noDeviceView.setVisibility(View.VISIBLE);
            noDeviceView.setText(message);

            ViewGroup.LayoutParams ll = rootView.getLayoutParams();
            ll.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rootView.setLayoutParams(ll);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only mode 0 reacts. The position indexes the adapter's items, so it must match the list
        // the adapter holds. If both listeners are set, both receive the same device.
        if (callback != null && mode == 0) {
            dismiss();
            List<ServerInfo> devices = adapter.getItems();
            callback.onSelected(mode, devices.get(position), null);
        }
        if (itemSelectListener != null && mode == 0) {
            List<ServerInfo> devices = adapter.getItems();
            itemSelectListener.onItemSelected(mode, devices.get(position),
                    null);
            dismiss();

        }
    }

    @Override
    public void dismiss() {
        // Any load that captured the old generation now fails the check in its posted result and
        // returns early. For example, a load starts at 0, dismiss makes it 1, and 0 != 1 discards
        // that result.
        loadGeneration++;
        refreshing = false;
        handler.removeCallbacks(stopRefreshTask);
        if (visibilityListener != null) {
            visibilityListener.onDismiss2();
        }
        super.dismiss();
    }

    public void setPlayToCallback(PlayToCallback callback) {
        this.callback = callback;
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    @Override
    public void show() {
        // The listener is told only after the window is actually shown.
        super.show();
        if (visibilityListener != null) {
            visibilityListener.onShow();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_refresh) {
            // The spin is restarted only when no refresh is in progress. In a mode other than 0,
            // the click animates but loads nothing.
            if (!refreshing) {
                refreshing = true;
                Animation animation = AnimationUtils.loadAnimation(activity,
                        R.anim.playto_refresh);
                animation.setRepeatMode(Animation.RESTART);
                animation.setRepeatCount(Animation.INFINITE);
                refreshButton.startAnimation(animation);
                if (mode == 0) {
                    loadDevices();
                }
                handler.postDelayed(stopRefreshTask, 3000);
            }
        }

    }


    private void loadDevices() {
        // The generation is captured now, so the result can later tell whether the dialog was
        // dismissed while the thread ran.
        final int generation = loadGeneration;

        new Thread(new Runnable() {

            @Override
            public void run() {
                final List<ServerInfo> found = new ArrayList<ServerInfo>();
                List<SelveVelMode.PlaytoServers> list = null;
                // If the API call fails, list stays null, found stays empty, and the result is
                // still posted so the dialog shows its empty message.
                try {
                    list = ApiImplFactory.getSettingsApi(
                            getContext().getApplicationContext()).getPlaytoServers();
                } catch (Exception e) {
                    VDMLog.write(1,
                            "MoreScreenListViewDialog getPlayTolist error"
                                    + e.getMessage());
                    Logger.debug("MoreScreenListViewDialog getPlayTolist error"
                            + e.getMessage());
                }
                if (list != null) {
                    for (SelveVelMode.PlaytoServers servers : list) {
                        String ip = servers.ip;

                        // Entries with no ip are skipped entirely.
                        if (!TextUtils.isEmpty(ip)) {
                            String name, portString;
                            int port;
                            name = servers.name;
                            portString = servers.port;
                            try {
                                // An empty port becomes "41000", and an unparsable one falls back
                                // to 41000 in the catch. For example, "abc" throws and gives
                                // 41000, while "8080" gives 8080.
                                if (TextUtils.isEmpty(portString)) {
                                    portString = "41000";
                                }
                                port = Integer.parseInt(portString);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                port = 41000;
                            }
                            String uuid = servers.uuid;
                            String version = servers.version;

                            Logger.debug("MoreScreenListViewDialog  ip=" + ip);
                            Logger.debug("MoreScreenListViewDialog  name="
                                    + name);
                            Logger.debug("MoreScreenListViewDialog  port="
                                    + port);
                            Logger.debug("MoreScreenListViewDialog  uuid="
                                    + uuid);
                            Logger.debug("MoreScreenListViewDialog  version="
                                    + version);

                            // Only name, ip, port, uuid and version come from the server entry,
                            // with type fixed to "SelveVel". Duplicates are filtered by ServerInfo
                            // equality.
                            ServerInfo device = new ServerInfo(null, name,
                                    null, null, ip, port, null, "SelveVel",
                                    null, null, 0, uuid, version, null, null,
                                    null, null);
                            found.add(device);
                        }
                    }
                } else {
                    VDMLog.write(1,
                            "MoreScreenListViewDialog getPlayTolist is null");
                }

                // Posting moves the merge back onto the handler's thread, the only place where
                // devices and the adapter are changed.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (generation != loadGeneration) {
                            return;
                        }
                        // contains uses ServerInfo equality, so repeated refreshes add only new
                        // servers. Servers no longer reported stay in the list until dismissal
                        // clears it.
                        for (ServerInfo device : found) {
                            if (!devices.contains(device)) {
                                devices.add(device);
                            }
                        }
                        adapter.notifyDataSetChanged();

                        // In a mode other than 0, or with no devices, the dialog just shows. In
                        // mode 0, exactly one device with a callback set is shown, passed to
                        // onRefresh, and then dismissed. Two or more devices, or a single device
                        // with no callback, are simply shown.
                        if (mode != 0 || devices.size() == 0) {
                            // Showing a dialog whose activity is finishing can throw, so each show
                            // and dismiss here checks the activity first.
                            if (activity != null && !activity.isFinishing()) {
                                show();
                            }
                        } else {
                            adapter.notifyDataSetChanged();
                            if (devices.size() == 1) {
                                if (activity != null && !activity.isFinishing()) {
                                    show();
                                }
                                if (callback != null) {
                                    callback.onRefresh(mode, devices.get(0),
                                            null);
                                    if (activity != null
                                            && !activity.isFinishing()) {
                                        dismiss();
                                    }

                                }
                            } else {
                                if (activity != null && !activity.isFinishing()) {
                                    show();
                                }
                            }
                        }

                        // The message is visible only when devices is empty. Otherwise this call
                        // just applies the row-count height rule.
                        updateEmptyState(activity.getResources().getString(
                                R.string.no_playto_device));

                    }
                });
            }
        }).start();
    }

    /**
     * onSelected comes from a list tap, and onRefresh comes from the automatic pick of a single
     * result.
     */
    public interface PlayToCallback {
        public void onSelected(int mode, ServerInfo device, ItemKey key);

        public void onRefresh(int mode, ServerInfo device, ItemKey key);
    }

    public interface ItemSelectListener {
        public void onItemSelected(int mode, ServerInfo device, ItemKey key);
    }

    public interface VisibilityListener {
        public void onShow();

        public void onDismiss2();
    }

}
