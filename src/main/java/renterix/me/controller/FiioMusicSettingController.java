package renterix.me.controller;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;

import network.api.client.remote.ApiHelper;
import renterix.me.api.bean.FIioSettingResult;
import renterix.me.phone.R;

/** The on/off settings of the box's player (FiioMusicSettingActivity type 1), read and changed on the box. */
public class FiioMusicSettingController extends ActivityController {
    private static final String[] KEYS = {"gapless", "replay_gain"};
    private static final int[] VIEWS = {R.id.setting_gapless, R.id.setting_replay_gain};
    /** How many of KEYS the player knows. */
    private final int known;

    public FiioMusicSettingController(FragmentActivity activity) {
        this(activity, KEYS.length);
    }

    FiioMusicSettingController(FragmentActivity activity, int known) {
        super(activity);
        this.known = known;
    }

    @Override
    public void initView() {
        for (int i = 0; i < KEYS.length; i++) {
            CheckBox box = findViewById(VIEWS[i]);
            box.setEnabled(false);
            if (i < known) {
                call(box, KEYS[i], null);
            } else {
                box.setVisibility(View.GONE);
            }
        }
    }

    /** Reads the setting (value null) or sets it; the box's answer sets the check box. */
    private void call(CheckBox box, String key, Integer value) {
        ListScreens.run(activity, () -> {
            try {
                FIioSettingResult r = ApiHelper.getInstance().getApi().fiioSetting(FiioController.box(), key, value);
                if (r.errCode != 0) {
                    throw new IOException("setting " + key + " error " + r.errCode);
                }
                return r;
            } catch (Exception e) {
                if (value != null) {
                    box.post(() -> show(box, key, value == 0));
                }
                throw e;
            }
        }, r -> show(box, key, r.content == 1));
    }

    /** Shows the value on the check box and lets the user change it. */
    private void show(CheckBox box, String key, boolean checked) {
        box.setOnCheckedChangeListener(null);
        box.setChecked(checked);
        box.setEnabled(true);
        box.setOnCheckedChangeListener((b, on) -> {
            box.setEnabled(false);
            call(box, key, on ? 1 : 0);
        });
    }
}
