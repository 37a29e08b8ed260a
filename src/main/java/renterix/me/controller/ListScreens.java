package renterix.me.controller;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import renterix.me.api.bean.local.DeviceInfo;
import renterix.me.api.utils.ServerManager;
import renterix.me.phone.R;
import timber.log.Timber;

/** Helpers of the list screens (music, song catalogue, live channels). */
final class ListScreens {
    private ListScreens() {
    }

    /** The current box's address. */
    static String box() throws IOException {
        DeviceInfo box = ServerManager.getInstance().getCurrentDeviceInfo();
        if (box == null) {
            throw new IOException("no box");
        }
        return box.deviceIp;
    }

    /** The current box's MAC address, or null when there is no box. */
    static String boxMac() {
        DeviceInfo box = ServerManager.getInstance().getCurrentDeviceInfo();
        return box == null ? null : box.deviceMac;
    }

    /** A vertical list of the screen with this adapter. */
    static RecyclerView list(ActivityController controller, int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = controller.findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(controller.activity));
        list.setAdapter(adapter);
        return list;
    }

    /**
     * Runs a host call on a worker thread and hands its result to the screen on the main thread; a
     * failure shows the connect error.
     */
    static <T> void run(FragmentActivity activity, Callable<T> call, Consumer<T> show) {
        new Thread(() -> {
            try {
                T result = call.call();
                activity.runOnUiThread(() -> {
                    if (!activity.isFinishing()) {
                        show.accept(result);
                    }
                });
            } catch (Exception e) {
                Timber.e("call failed %s", e.getMessage());
                activity.runOnUiThread(() -> Toast.makeText(activity.getApplicationContext(),
                        R.string.util_message_connect_error, Toast.LENGTH_SHORT).show());
            }
        }).start();
    }
}
