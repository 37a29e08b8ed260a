package renterix.me.vms;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;
import jsonrpc.api.call.model.VideoModel;
import org.codehaus.jackson.JsonNode;
import renterix.me.vms.lib.api.impl.ApiImplFactory;

import renterix.me.phone.PhoneScreens;
import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.util.PlaybackState;
import renterix.me.vms.ui.activity.SplashActivity;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.utils.PreferenceUtil;
import testhosts.Hosts;


/**
 * The box library screens of the vms front-end as the app opens them: the replacements started,
 * the user signed in and its box chosen as the app does it (
 * the launcher started with a saved user), then FragmentManagerActivity with fragment_name and the screen's extras.
 */
final class VmsLibraryScreens {
    private VmsLibraryScreens() {
    }

    static void signedInOnTheBox() throws Exception {
        renterix.me.vms.lib.config.VmsHosts.freshManagers();
        Hosts.start();
        PreferenceUtil.putString("login.type.2", "phone");
        PreferenceUtil.putString("userinfo", Hosts.JSON.writeValueAsString(Hosts.data.get("user")));
        PhoneScreens.launch(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()));
        if (!PhoneScreens.waitFor(() -> {
            PhoneScreens.runStartedServices();
            return PhoneScreens.nextStarted() != null;
        }, 15000, Duration.ofMillis(100))
                || !PhoneScreens.waitFor(() -> PlaybackState.getInstance().getMediaInfo() != null && VMSApp.getInstance().getLibraryId() > 0)) {
            throw new AssertionError("no box chosen");
        }
    }

    static Activity open(Class<?> fragment, Object... extras) throws Exception {
        return launch(fragment, extras).get();
    }

    /** As open, keeping the screen's controller for the test to drive its lifecycle. */
    static ActivityController<Activity> launch(Class<?> fragment, Object... extras) throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), FragmentManagerActivity.class.getName())
                .putExtra("fragment_name", fragment.getName());
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof Integer) intent.putExtra((String) extras[i], (Integer) v);
            else if (v instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) v);
            else intent.putExtra((String) extras[i], (String) v);
        }
        return PhoneScreens.launch(intent);
    }

    /** Waits (bounded) until the adapter of the view with this id holds at least n rows. */
    static AdapterView<?> rows(Activity a, int id, int n) throws InterruptedException {
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(id);
        if (!PhoneScreens.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= n, 10000, Duration.ofMillis(50))) {
            throw new AssertionError("rows: " + (grid.getAdapter() == null ? "none" : grid.getAdapter().getCount()));
        }
        return grid;
    }

    /** Row i as the grid draws it. */
    static android.view.View row(AdapterView<?> grid, int i) {
        return grid.getAdapter().getView(i, null, grid);
    }

    /** The titles of the grid's rows (the footer placeholder left out). */
    static List<String> titles(AdapterView<?> grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof VideoModel.Item) out.add(((VideoModel.Item) item).title);
        }
        return out;
    }

    /** The titles of the data file's movies (or TV shows) of the box's library, in the file's order. */
    static List<String> dataTitles(String list) {
        List<String> out = new ArrayList<>();
        for (JsonNode m : Hosts.data.get(list)) out.add(m.get("title").asText());
        return out;
    }

    /** The url the box home hands to a row's "more" screen, as the cloud lists the home areas. */
    static String rowUrl(String areaType) throws Exception {
        for (SelveVelMode.MediaItem item : ApiImplFactory.getGeneralApi(RuntimeEnvironment.getApplication()).getMediaItems()) {
            if (areaType.equals(item.areaType)) return item.url;
        }
        throw new AssertionError("no home area " + areaType);
    }
}
