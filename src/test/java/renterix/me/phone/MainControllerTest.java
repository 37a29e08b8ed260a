/*
 * Robolectric tests of the home screen, each starting from a stored signed-in phone user whose box
 * the cloud reports. Setup runs the splash, waits for DeviceManager to hold the box, launches
 * MainActivity and waits for the unpaid "expired" status. The tests then change the host data (the
 * box node, online and paid flags), fire heartbeats by hand through HeartbeatDevice, send
 * connectivity broadcasts or press back. They check the main_status text, the visible texts and
 * the activities started.
 */
package renterix.me.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import renterix.me.activity.MainActivity;
import renterix.me.activity.MovieDetailActivity;
import renterix.me.activity.SeriesMoviesActivity;
import renterix.me.api.bean.CloudMovieDetail;
import renterix.me.api.utils.DeviceManager;
import renterix.me.utils.AppSession;
import renterix.me.utils.HeartbeatDevice;
import renterix.me.vms.utils.PreferenceUtil;
import testhosts.Hosts;
import testhosts.PhoneRoutes;

/** Jobs of the home screen: cloud rows and box status, heartbeat states, network and device changes, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainControllerTest {
    /**
     * Holds the controller so that teardown can run the lifecycle. The screen field holds its
     * activity.
     */
    private ActivityController<Activity> home;
    private Activity screen;

    @Before
    public void signedInWithBox() throws Exception {
        PhoneScreens.clearSession();
        Hosts.start();
        // Uid "1001" and the phone number match the user the test hosts serve, and the phone login
        // type lets the splash forward to home.
        PreferenceUtil.putString("userinfo", "{\"uid\":\"1001\",\"phone\":\"13800000001\",\"token\":\"t1\",\"username\":\"alice\"}");
        PreferenceUtil.putString("login.type.2", "phone");
        Intent main = PhoneScreens.splash();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // the splash asked CmdService for the user's box
        assertTrue(PhoneScreens.waitFor(() -> DeviceManager.getInstance().getDeviceInfo() != null));
        home = PhoneScreens.launch(main);
        screen = home.get();
        // a first beat that races the screen's reload of the user (refreshLogin) goes without one: the next beat tells
        if (!PhoneScreens.waitFor(() -> status().equals(text(R.string.main_status_expired)), 5000, Duration.ofMillis(100))) {
            HeartbeatDevice.getInstance().runPeriodicCheck();
        }
        assertTrue(status(), PhoneScreens.waitFor(() -> status().equals(text(R.string.main_status_expired))));
    }

    @After
    public void stopHosts() {
        if (screen != null && !screen.isDestroyed()) {
            home.pause().stop().destroy();
        }
        Hosts.stop();
    }

    private String status() {
        return ((TextView) screen.findViewById(R.id.main_status)).getText().toString();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void homeShowsUserBoxCloudRowsAndUnpaidState() throws Exception {
        assertTrue(PhoneScreens.waitFor(() -> PhoneScreens.visibleTexts(screen).contains("Top rated")));
        List<String> texts = PhoneScreens.visibleTexts(screen);
        // The account's phone number is the first visible text in layout order.
        assertEquals("13800000001", texts.get(0));
        assertTrue(texts.toString(), texts.containsAll(List.of("Living room box", "Harbor Lights 2", "Latest", "Stars", "Ann Rivers")));
    }

    /** The tile at a position of the home row with that title, once laid out; else null. */
    private View tile(String row, int position) {
        ViewGroup rows = screen.findViewById(R.id.main_rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View r = rows.getChildAt(i);
            if (row.contentEquals(((TextView) r.findViewById(R.id.home_row_title)).getText())) {
                // findViewHolderForAdapterPosition gives null until a layout pass has placed that
                // position, so tile returns null until then.
                RecyclerView.ViewHolder h = ((RecyclerView) r.findViewById(R.id.home_row_list)).findViewHolderForAdapterPosition(position);
                return h == null ? null : h.itemView;
            }
        }
        // Also null when no row has that title.
        return null;
    }

    @Test
    public void homeTilesOpenTheirMovieAndCollection() throws Exception {
        assertTrue(PhoneScreens.waitFor(() -> tile("Collections", 0) != null));
        View collection = tile("Collections", 0); // a tile, not a whole screen
        assertNull(collection.findViewById(R.id.movies_back));
        // A collection tile must take less than half of its list's width.
        assertTrue(collection.getWidth() < ((View) collection.getParent()).getWidth() / 2);
        // Drains the activities recorded earlier so that the next nextStarted returns the intent
        // from the tap.
        while (PhoneScreens.nextStarted() != null) {
            // screens started before the taps
        }
        tile("Top rated", 0).performClick();
        Intent detail = PhoneScreens.nextStarted();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The title comes from the parcelable "ext.movie" extra that the tile put in the intent.
        String title = ((CloudMovieDetail) detail.getParcelableExtra("ext.movie")).title;
        Activity movie = PhoneScreens.launch(detail).get();
        assertTrue(title, PhoneScreens.waitFor(() -> PhoneScreens.visibleTexts(movie).contains(title)));

        tile("Collections", 0).performClick();
        Intent series = PhoneScreens.nextStarted();
        assertEquals(SeriesMoviesActivity.class.getName(), series.getComponent().getClassName());
        Activity list = PhoneScreens.launch(series).get();
        assertTrue(PhoneScreens.waitFor(() -> PhoneScreens.visibleTexts(list).containsAll(
                List.of("Harbor Lights Collection", "Harbor Lights", "Harbor Lights 2"))));

        tile("Stars", 0).performClick(); // a person has no screen
        // Null means the tap started no activity.
        assertNull(PhoneScreens.nextStarted());
    }

    @Test
    public void heartbeatFollowsBoxAndCloud() throws Exception {
        PhoneRoutes.setBoxOnline(false);
        HeartbeatDevice heartbeat = HeartbeatDevice.getInstance();
        // Two failed beats are not enough for the heartbeat to count the box as lost.
        heartbeat.runPeriodicCheck();
        heartbeat.runPeriodicCheck();
        // The cloud already calls the box offline; the box itself counts as lost at the third failure.
        assertTrue(PhoneScreens.waitFor(() -> status().equals(text(R.string.main_status_offline))));
        // After two failures the status already says offline, taken from the cloud, while
        // isOffline stays false.
        assertFalse(heartbeat.isOffline());
        // The third failure makes the status unreachable.
        heartbeat.runPeriodicCheck();
        assertTrue(PhoneScreens.waitFor(() -> status().equals(text(R.string.main_status_unreachable))));

        PhoneRoutes.setBoxOnline(true);
        // Paid is set as well, so a reachable box shows online rather than expired.
        Hosts.setPaid(true);
        heartbeat.runPeriodicCheck();
        assertTrue(PhoneScreens.waitFor(() -> status().equals(text(R.string.main_status_online))));

        ((ObjectNode) Hosts.data.get("box")).put("freeSpace", 0);
        heartbeat.runPeriodicCheck();
        assertTrue(PhoneScreens.waitFor(() -> status().equals(text(R.string.main_status_disk_full))));

        // renamed on the box: the heartbeat's new details reach home's name
        ((ObjectNode) Hosts.data.get("box")).put("DeviceName", "Kitchen box");
        heartbeat.runPeriodicCheck();
        assertTrue(PhoneScreens.waitFor(() -> PhoneScreens.visibleTexts(screen).contains("Kitchen box")));
    }

    @Test
    public void networkAndDeviceChangesReachHome() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        screen.sendBroadcast(change);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Clearing the active network and broadcasting again must show the no-network status.
        screen.sendBroadcast(change);
        assertTrue(PhoneScreens.waitFor(() -> status().equals(text(R.string.main_status_no_network))));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The connected Wi-Fi info gets its type name written straight into the mTypeName field.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        screen.sendBroadcast(change);
        // With the network back, the status returns to expired, as it was after setup.
        assertTrue(PhoneScreens.waitFor(() -> status().equals(text(R.string.main_status_expired))));

        ((ObjectNode) Hosts.data.get("box")).put("DeviceName", "Kitchen box");
        // prepare queues services that fetch the box details again. Running them carries the new
        // name to home.
        VMSApp.getInstance().prepare();
        PhoneScreens.runStartedServices();
        assertTrue(PhoneScreens.waitFor(() -> PhoneScreens.visibleTexts(screen).contains("Kitchen box")));
    }

    @Test
    public void backTwiceWithinThreeSecondsExitsAndReleasesTheSession() throws Exception {
        VMSApp.getInstance().startServices();
        // The session must be ready first, so the final check shows that the exit released it.
        assertTrue(PhoneScreens.waitFor(() -> AppSession.getInstance().isReady()));
        screen.onBackPressed();
        PhoneScreens.waitFor(() -> true);
        assertEquals(text(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        // The first back press only shows the press_back_again toast; the screen stays open.
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        // A second press, with the clock not advanced, finishes the screen and releases the
        // session.
        assertTrue(screen.isFinishing());
        assertFalse(AppSession.getInstance().isReady());
    }
}
