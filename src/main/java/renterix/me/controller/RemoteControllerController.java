/*
 * Drives the current box as a remote. init makes sure the play-to channel is open to that box, and
 * initView wires the pad, the buttons and an on-screen keyboard. Every press becomes a PlayToCmd
 * service start: the action is key, keyText or a volume action, and the value travels in
 * ext.value. The function keys swap the keyboard adapter's pages whole.
 */
package renterix.me.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.selvevel.a.playcontrol.PlayToClientController;

import renterix.me.adapter.RemoteKeyboardAdapter;
import renterix.me.api.bean.local.DeviceInfo;
import renterix.me.api.bean.local.KeyboardBean;
import renterix.me.api.utils.DeviceManager;
import renterix.me.phone.R;
import renterix.me.services.PlayToCmd;
import renterix.me.services.PlaytoService;
import renterix.me.view.RemoteGestureRelativeLayout;

/**
 * Remote control of the current box (RemoteControllerActivity): swipes and taps on the pad are the
 * arrow and OK keys, buttons send back, home, menu and the volume, the keyboard types text. All go
 * out through PlayToCmd over the box's play-to channel, which PlaytoService opens if needed.
 * Keys are Android key codes, as the box reads them.
 */
public class RemoteControllerController extends ActivityController {
    /**
     * Indexed by the pad's slide event, which must lie in 0..4. Event 0 sends 21 (DPAD_LEFT), 1
     * sends 22 (RIGHT), 2 sends 19 (UP), 3 sends 20 (DOWN) and 4 sends 23 (DPAD_CENTER).
     */
    private static final int[] SLIDE_KEYS = {21, 22, 19, 20, 23};
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";
    /**
     * keys() also compares against this string to leave the symbol key off the symbol page.
     */
    private static final String SYMBOLS = "1234567890@#$%&*-+=()!?,.:;/'\"_";
    private RemoteKeyboardAdapter keyboardAdapter;
    private RecyclerView keyboardView;

    public RemoteControllerController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void init(Object data) {
        connectPlayTo(activity);
    }

    /** Opens the play-to channel to the current box unless it is open to it; one open to another box is restarted. */
    static void connectPlayTo(FragmentActivity activity) {
        DeviceInfo box = DeviceManager.getInstance().getDeviceInfo();
        PlayToClientController playTo = PlayToClientController.getInstance();
        // If the channel is connected to another IP, it is restarted with the new host. If it is
        // not connected, it is started. If it is already connected to the same IP, or there is no
        // current box, nothing happens.
        if (box != null && (!playTo.isConnected() || !TextUtils.equals(box.deviceIp, playTo.getIp()))) {
            activity.startService(new Intent(activity, PlaytoService.class).setAction(playTo.isConnected() ? "action.reStart" : "action.start")
                    .putExtra("ext.host", box.deviceIp).putExtra("ext.name", box.deviceName));
        }
    }

    @Override
    public void initView() {
        DeviceInfo box = DeviceManager.getInstance().getDeviceInfo();
        ((TextView) findViewById(R.id.remote_title)).setText(box == null ? "" : box.deviceName);
        RemoteGestureRelativeLayout pad = findViewById(R.id.remote_pad);
        pad.setOnSlideListener(event -> key(SLIDE_KEYS[event]));
        // 4, 3 and 82 are Android's BACK, HOME and MENU key codes.
        findViewById(R.id.remote_back).setOnClickListener(v -> key(4));
        findViewById(R.id.remote_home).setOnClickListener(v -> key(3));
        findViewById(R.id.remote_menu).setOnClickListener(v -> key(82));
        findViewById(R.id.remote_volume_up).setOnClickListener(v -> send("vloume.up", null));
        findViewById(R.id.remote_volume_down).setOnClickListener(v -> send("volume.down", null));
        findViewById(R.id.remote_keyboard).setOnClickListener(v -> keyboardView.setVisibility(
                keyboardView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        keyboardView = findViewById(R.id.remote_keyboard_list);
        // The keyboard grid is eight keys wide.
        keyboardView.setLayoutManager(new GridLayoutManager(activity, 8));
        // The first page is lowercase letters, with capitalization as its page switch.
        keyboardAdapter = new RemoteKeyboardAdapter(keys(LETTERS, "capitalization"));
        keyboardAdapter.setOnItemClickListener((adapter, view, position) -> onKey(keyboardAdapter.getItem(position)));
        keyboardView.setAdapter(keyboardAdapter);
    }

    private void onKey(KeyboardBean item) {
        // Type 0 keys are characters and are sent as text; type 1 keys are matched by name below.
        if (item.type == 0) {
            send("keyText", item.key);
        } else if ("delete".equals(item.key)) {
            // 67, 61, 4 and 66 are Android's DEL, TAB, BACK and ENTER key codes.
            key(67);
        } else if ("apace".equals(item.key)) {
            send("keyText", " ");
        } else if ("tab".equals(item.key)) {
            key(61);
        } else if ("back".equals(item.key)) {
            key(4);
        } else if ("ok".equals(item.key)) {
            key(66);
        } else if ("capitalization".equals(item.key)) {
            // Page keys only rebuild the adapter and send nothing to the box. Both the uppercase
            // page and the symbol page offer lowercase as their way back.
            keyboardAdapter.setNewData(keys(LETTERS.toUpperCase(), "lowercase"));
        } else if ("lowercase".equals(item.key)) {
            keyboardAdapter.setNewData(keys(LETTERS, "capitalization"));
        } else if ("symbol".equals(item.key)) {
            keyboardAdapter.setNewData(keys(SYMBOLS, "lowercase"));
        }
    }

    /** One page of the keyboard: its characters, then the function keys with the page switch first. */
    private static List<KeyboardBean> keys(String chars, String pageKey) {
        List<KeyboardBean> keys = new ArrayList<>();
        for (char c : chars.toCharArray()) {
            keys.add(key(0, String.valueOf(c)));
        }
        // The letter pages have 26 characters plus 7 function keys, 33 in all. The symbol page has
        // 31 characters plus 6 function keys, because the symbol key is left out.
        for (String special : new String[]{pageKey, "symbol", "apace", "delete", "tab", "back", "ok"}) {
            // Only the symbol page omits the symbol key, detected by comparing chars with SYMBOLS.
            if (!special.equals("symbol") || !chars.equals(SYMBOLS)) {
                keys.add(key(1, special));
            }
        }
        return keys;
    }

    private static KeyboardBean key(int type, String key) {
        KeyboardBean bean = new KeyboardBean();
        bean.type = type;
        bean.key = key;
        return bean;
    }

    private void key(int code) {
        // The key code travels as decimal text in ext.value, so ENTER goes as "66".
        send("key", String.valueOf(code));
    }

    private void send(String action, String value) {
        // value may be null, as it is for the volume buttons.
        activity.startService(new Intent(activity, PlayToCmd.class).setAction(action).putExtra("ext.value", value));
    }
}
