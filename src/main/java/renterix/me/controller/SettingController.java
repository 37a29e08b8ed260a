/*
 * Wires three controls in initView. The night switch swaps skins and then posts an event, the
 * version label shows the installed version, and the update button starts the update service.
 * Nothing is kept in fields; each listener works on its own.
 */
package renterix.me.controller;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;

import renterix.me.phone.R;
import renterix.me.services.ApkUpdateService;
import renterix.me.utils.ActivityBinder;
import renterix.me.utils.ChannelEvent;

/**
 * Settings (SettingActivity): the night skin (the default) or the built-in day skin, announced to the
 * open screens with STATUS_BAR_CHANGED; the app version and a check for a newer one, whose answers
 * come through the receivers MainActivity registers.
 */
public class SettingController extends ActivityController {

    public SettingController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        CompoundButton night = findViewById(R.id.setting_skin_night);
        // The switch starts on when the default skin is active, which is the night skin.
        night.setChecked(SkinCompatResources.getInstance().isDefaultSkin());
        night.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                SkinCompatManager.getInstance().restoreDefaultTheme();
            } else {
                SkinCompatManager.getInstance().loadSkin("day", SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN);
            }
            // Posted after either skin change, so open screens can redraw their status bars.
            ActivityBinder.post(new ChannelEvent(null, ChannelEvent.STATUS_BAR_CHANGED));
        });
        TextView version = findViewById(R.id.setting_version);
        try {
            version.setText(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.setting_check_update).setOnClickListener(v -> {
            Intent intent = new Intent(activity.getApplicationContext(), ApkUpdateService.class);
            intent.setAction("action.check.apk");
            // ContextCompat starts a foreground service where the platform requires one and a
            // plain service on older versions.
            ContextCompat.startForegroundService(activity, intent);
        });
    }
}
