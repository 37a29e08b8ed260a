/*
 * Robolectric tests of the phone's box screens: scanning codes, the box hub, the remote, apps,
 * downloads and files, all against the replacement hosts. Screens are launched through launch,
 * which records each controller for the teardown. Tests that need a current box call
 * withCurrentBox first. Views are found by their visible text through find and click. Commands
 * sent over the play-to channel are checked in what Hosts.tv and Hosts.tv2 recorded, after
 * PhoneScreens.runStartedServices has run the services that carry them.
 */
package renterix.me.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.codehaus.jackson.JsonNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.selvevel.a.playcontrol.PlayToClientController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cloud.api.server.config.ServerConfig;
import cn.goland.newssdp.NewSsdp;
import kit.base.scan.camera.ScanCamera;
import renterix.me.activity.DownloadManagementActivity;
import renterix.me.activity.FileManagementActivity;
import renterix.me.activity.FilterMoviesActivity;
import renterix.me.activity.LocalAppManagementActivity;
import renterix.me.activity.LocalControlInfoActivity;
import renterix.me.activity.MainActivity;
import renterix.me.activity.RegisterEmailActivity;
import renterix.me.activity.RemoteControllerActivity;
import renterix.me.activity.ScanActivity;
import renterix.me.api.utils.DeviceManager;
import renterix.me.phone.PhoneScreens;
import renterix.me.phone.R;
import renterix.me.phone.VMSApp;
import renterix.me.utils.HeartbeatDevice;
import renterix.me.utils.PrefsUtils;
import testhosts.Hosts;

/** Jobs on the box: connect by its codes, find it, its hub, remote control, apps, downloads and files. */
@RunWith(RobolectricTestRunner.class)
public class BoxScreensTest {
    /**
     * The first box's MAC as the hosts report it. Scans and the hub are expected to end with it as
     * the current device's MAC and inside the saved deviceInfo.
     */
    private static final String MAC = "00:11:22:33:44:55";
    private final List<org.robolectric.android.controller.ActivityController<Activity>> started = new ArrayList<>();

    @Before
    public void signedIn() throws Exception {
        // Signed in but with no box chosen; tests that need one set it with withCurrentBox.
        PhoneScreens.signedIn();
    }

    @After
    public void stopHosts() {
        PhoneScreens.stopAll(started);
    }

    /**
     * setClass replaces any component the intent already had, so an intent from nextStarted can be
     * relaunched under the expected class.
     */
    private Activity launch(Class<?> cls, Intent intent) throws Exception {
        org.robolectric.android.controller.ActivityController<Activity> c =
                PhoneScreens.launch(intent.setClass(RuntimeEnvironment.getApplication(), cls));
        started.add(c);
        return c.get();
    }

    /** The user's box in the cloud becomes the current one, as at the app's start. */
    private void withCurrentBox() throws Exception {
        // The fetch starts work in services, so they are run here. The wait holds until
        // DeviceManager has a device.
        VMSApp.getInstance().fetchServerInfo();
        PhoneScreens.runStartedServices();
        assertTrue(PhoneScreens.waitFor(() -> DeviceManager.getInstance().getDeviceInfo() != null));
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static boolean shows(Activity screen, String text) {
        return PhoneScreens.visibleTexts(screen).contains(text);
    }

    private static void click(Activity screen, String text) {
        // Searches from the decor view, so any visible text on the screen can be clicked. It
        // throws NullPointerException when no view shows the text.
        find(screen.getWindow().getDecorView(), text).performClick();
    }

    /** The clickable view (a list row or a button) that holds the visible text. */
    private static View find(View view, String text) {
        // Depth-first in child order; the first TextView whose whole text equals the given one
        // wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                // On the way back up, a clickable view directly inside a RecyclerView replaces the
                // match, so a text in a list row yields the whole row. Outside lists the TextView
                // itself is returned. For example, "Settings" in an app row returns that row,
                // while a button's own text returns the button.
                if (found != null) return view.isClickable() && view.getParent() instanceof RecyclerView ? view : found;
            }
        }
        return null;
    }

    // ---- scanning ----

    private ScanActivity scanner(int type) throws Exception {
        // The type extra decides what the scanner does with a decoded text.
        ScanActivity scan = (ScanActivity) launch(ScanActivity.class, new Intent().putExtra(ScanActivity.EXTRA_TYPE, type));
        // Robolectric creates no preview surface, so the surface callback is called by hand for
        // the scanner to start its camera.
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
        return scan;
    }

    /** The camera sees the code: one preview frame (NV21) with the QR code of text in it. */
    private static void show(String text) throws Exception {
        // The camera is a private field of ScanCamera read by reflection, so show works only after
        // scanner has run.
        Camera camera = ReflectionHelpers.getField(ScanCamera.getInstance(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code's side is half the preview height, so it fits with a margin. For example, a
        // 640x480 preview would give a 240x240 code.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height / 2, size.height / 2);
        // NV21 is a full-size luma plane followed by a chroma plane half that size, so
        // width*height*3/2 bytes (640x480 gives 460800). Only the luma plane is written, and the
        // chroma bytes stay 0.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // cx and cy shift the code to the frame's centre. Pixels outside it are white
                // (255) and dark modules are black (0).
                int cx = x - (size.width - code.getWidth()) / 2, cy = y - (size.height - code.getHeight()) / 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        // Hands the frame to the preview callback as if the camera had produced it.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void scanningABoxCodeConnectsToItAndAnUnknownCodeShowsTheError() throws Exception {
        ScanActivity scan = scanner(ScanActivity.TYPE_IP_QR);
        // A text without a known prefix is refused with a toast, and the scanner stays open for
        // another try.
        show("hello");
        assertTrue(PhoneScreens.waitFor(() -> text(R.string.scan_result_error_unknow).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(scan.isFinishing());
        // The prefixed JSON carries the box hosts' address and port. Connecting finishes the
        // scanner and saves the box.
        show("renterix{\"ip\":\"127.0.0.1\",\"port\":34080}");
        assertTrue(PhoneScreens.waitFor(scan::isFinishing));
        assertEquals(MAC, DeviceManager.getInstance().getDeviceInfo().deviceMac);
        assertEquals("Living room box", DeviceManager.getInstance().getDeviceInfo().deviceName);
        assertTrue(PrefsUtils.getString("deviceInfo", "").contains(MAC));
    }

    @Test
    public void scanningABoxMacCodeAddsOrResetsThatBox() throws Exception {
        // Both MAC types take the same path and differ only in the type passed on to
        // RegisterEmailActivity.
        for (int type : new int[]{ScanActivity.TYPE_MAC_ADD, ScanActivity.TYPE_MAC_RESET}) {
            ScanActivity scan = scanner(type);
            show("vidonmac{\"mac\":\"" + MAC + "\"}");
            assertTrue(PhoneScreens.waitFor(scan::isFinishing));
            Intent next = PhoneScreens.nextStarted();
            assertEquals(RegisterEmailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(MAC, next.getStringExtra(RegisterEmailActivity.EXTRA_MAC));
            assertEquals(type, next.getIntExtra(RegisterEmailActivity.EXTRA_TYPE, -1));
        }
    }

    // ---- the box hub ----

    @Test
    public void boxesFoundOnTheNetworkAndInTheCloudCanBeChosen() throws Exception {
        Activity hub = launch(LocalControlInfoActivity.class, new Intent());
        String row = "Living room box(127.0.0.1)";
        // The same box is listed twice, once found on the network and once from the cloud.
        assertTrue(PhoneScreens.waitFor(() -> PhoneScreens.visibleTexts(hub).stream().filter(row::equals).count() == 2));
        // No box is current yet, and the hub says so.
        assertTrue(shows(hub, text(R.string.main_no_device)));
        RecyclerView found = hub.findViewById(R.id.local_found_list);
        // Picking the found row makes that box current and saves it before the next line, with no
        // wait. Only the selection mark needs one.
        found.getChildAt(0).performClick();
        assertEquals(MAC, DeviceManager.getInstance().getDeviceInfo().deviceMac);
        assertTrue(PrefsUtils.getString("deviceInfo", "").contains(MAC));
        assertTrue(PhoneScreens.waitFor(() -> shows(hub, "Living room box")
                && found.getChildAt(0).findViewById(R.id.device_selected).getVisibility() == View.VISIBLE));
    }

    @Test
    public void hubOpenedAfterHomeListsTheBoxHomeFoundFirst() throws Exception {
        launch(MainActivity.class, new Intent());
        // home's search (play-to callback only) has heard the two boxes and the TV
        assertTrue(PhoneScreens.waitFor(() -> ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(NewSsdp.class, "services")).size() == 3));
        Activity hub = launch(LocalControlInfoActivity.class, new Intent());
        String row = "Living room box(127.0.0.1)";
        // The hub opened after home still lists the box in both places.
        assertTrue(PhoneScreens.waitFor(() -> PhoneScreens.visibleTexts(hub).stream().filter(row::equals).count() == 2));
    }

    @Test
    public void hubOpensTheBoxFunctions() throws Exception {
        withCurrentBox();
        Activity hub = launch(LocalControlInfoActivity.class, new Intent());
        assertTrue(shows(hub, "Living room box"));
        Class<?>[] screens = {RemoteControllerActivity.class, LocalAppManagementActivity.class,
                DownloadManagementActivity.class, FileManagementActivity.class};
        int[] names = {R.string.local_remote, R.string.local_apps, R.string.local_downloads, R.string.local_files};
        // Screens and names are paired by index, and each function row must start its own screen.
        for (int i = 0; i < names.length; i++) {
            click(hub, text(names[i]));
            assertEquals(screens[i].getName(), PhoneScreens.nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void theSecondBoxChosenInTheHubStaysChosenAndListsItsOwnDownloadsMoviesAndApps() throws Exception {
        // a network whose search finds nothing: "Your boxes" sits higher on the hub's page, and lists both
        Hosts.ssdp.stop();
        withCurrentBox();
        Activity home = launch(MainActivity.class, new Intent());
        launch(LocalAppManagementActivity.class, new Intent());
        // The play-to channel is brought up before switching boxes, so the test below sees it move
        // rather than open fresh.
        playToConnected(); // to the first box's receiver
        Activity hub = launch(LocalControlInfoActivity.class, new Intent());
        // Row 1 of the cloud list is the second box, at 127.0.0.2.
        View second = PhoneScreens.row(hub.findViewById(R.id.local_cloud_list), 1);
        assertNotNull(find(second, "Study box(127.0.0.2)"));
        // Choosing it does not switch at once; the heartbeat check on the next line confirms the
        // box at that address.
        second.performClick();
        // a heartbeat later the box at the chosen address has answered for itself
        HeartbeatDevice.getInstance().runPeriodicCheck();
        // Both the home screen and the hub switch to the second box's name, and its MAC replaces
        // the first box's.
        assertTrue(PhoneScreens.waitFor(() -> shows(home, "Study box") && shows(hub, "Study box")));
        assertEquals("00:11:22:33:44:66", DeviceManager.getInstance().getDeviceInfo().deviceMac);

        click(hub, text(R.string.local_downloads));
        Activity downloads = launch(DownloadManagementActivity.class, PhoneScreens.nextStarted());
        // The downloads now come from the second box only, without the first box's entry.
        assertTrue(PhoneScreens.waitFor(() -> shows(downloads, "Harbor Lights 2 (2015)")));
        assertFalse(shows(downloads, "Orbit Nine (2021)"));

        Activity all = launch(FilterMoviesActivity.class, new Intent().putExtra("ext.show.type", 2));
        // The movie list also comes from the second box.
        assertTrue(PhoneScreens.waitFor(() -> shows(all, "Lantern Street")));
        assertFalse(shows(all, "Orbit Nine"));
        // the play-to channel moves to the chosen box's own receiver (the restart reconnects 500 ms on)
        Activity apps = launch(LocalAppManagementActivity.class, new Intent());
        PhoneScreens.runStartedServices();
        PlayToClientController playTo = PlayToClientController.getInstance();
        // A longer wait (10 s, checked every 100 ms) because the channel reconnects to the new
        // address only after a delay.
        assertTrue(PhoneScreens.waitFor(() -> playTo.isConnected() && "127.0.0.2".equals(playTo.getIp()) && shows(apps, "Music"),
                10000, Duration.ofMillis(100)));
        click(apps, "Music");
        PhoneScreens.runStartedServices();
        // Music launches on the second TV host, and the first one receives nothing.
        assertTrue(PhoneScreens.waitFor(() -> Hosts.tv2.commands.contains("appLauncher org.example.music")));
        assertTrue(Hosts.tv.commands.isEmpty());
    }

    // ---- remote control and apps, over the play-to channel ----

    private void playToConnected() throws Exception {
        // The channel's connection is made by a started service, which must run before the wait
        // can succeed.
        PhoneScreens.runStartedServices();
        assertTrue(PhoneScreens.waitFor(() -> PlayToClientController.getInstance().isConnected()));
    }

    private static boolean tvGot(String command) throws Exception {
        // Commands also go out through services, so they are run before each wait.
        PhoneScreens.runStartedServices();
        return PhoneScreens.waitFor(() -> Hosts.tv.commands.contains(command));
    }

    @Test
    public void remoteSendsSwipesKeysVolumeAndTextToTheBox() throws Exception {
        withCurrentBox();
        Activity remote = launch(RemoteControllerActivity.class, new Intent());
        playToConnected();
        View pad = remote.findViewById(R.id.remote_pad);
        long t = SystemClock.uptimeMillis();
        // A leftward swipe: down at x 600, two moves, up at x 100, 15 ms apart, all at y 300. It
        // must come out as key 21.
        float[] xs = {600, 450, 300, 100};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 15, action, xs[i], 300, 0));
        }
        assertTrue(tvGot("key 21"));
        remote.findViewById(R.id.remote_home).performClick();
        // The home button sends key 3.
        assertTrue(tvGot("key 3"));
        remote.findViewById(R.id.remote_volume_up).performClick();
        assertTrue(tvGot("volume volume.up"));
        remote.findViewById(R.id.remote_keyboard).performClick();
        assertTrue(PhoneScreens.waitFor(() -> shows(remote, text(R.string.key_capitalization))));
        // Capitalization switches the keyboard to upper case, so H appears as a key to tap.
        click(remote, text(R.string.key_capitalization));
        assertTrue(PhoneScreens.waitFor(() -> shows(remote, "H")));
        click(remote, "H");
        assertTrue(tvGot("keyText H"));
        click(remote, text(R.string.key_delete));
        // Delete sends key 67.
        assertTrue(tvGot("key 67"));
    }

    @Test
    public void appsOfTheBoxAreListedAndLaunched() throws Exception {
        withCurrentBox();
        Activity apps = launch(LocalAppManagementActivity.class, new Intent());
        playToConnected();
        // The app list is read from the box, which has both apps.
        assertTrue(PhoneScreens.waitFor(() -> shows(apps, "Media Player") && shows(apps, "Settings")));
        click(apps, "Settings");
        assertTrue(tvGot("appLauncher org.example.settings"));
    }

    // ---- downloads and files ----

    private static String status(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.download_list);
        // Reads only the first row's status, which is the row the pause and resume act on.
        return ((TextView) list.getChildAt(0).findViewById(R.id.file_status)).getText().toString();
    }

    @Test
    public void downloadsArePausedResumedAndDeleted() throws Exception {
        withCurrentBox();
        Activity downloads = launch(DownloadManagementActivity.class, new Intent());
        assertTrue(PhoneScreens.waitFor(() -> shows(downloads, "Orbit Nine (2021)")));
        // The first download shows 60% progress.
        assertTrue(shows(downloads, "60%"));
        // The operate button opens a menu whose entry switches between pause and resume with the
        // download's state.
        downloads.findViewById(R.id.download_operate).performClick();
        assertTrue(PhoneScreens.waitFor(() -> shows(downloads, text(R.string.download_pause))));
        click(downloads, text(R.string.download_pause));
        assertTrue(PhoneScreens.waitFor(() -> status(downloads).equals(text(R.string.download_stopped))));
        downloads.findViewById(R.id.download_operate).performClick();
        assertTrue(PhoneScreens.waitFor(() -> shows(downloads, text(R.string.download_resume))));
        click(downloads, text(R.string.download_resume));
        // After resume the status shows a speed ending in /s instead of the stopped text.
        assertTrue(PhoneScreens.waitFor(() -> status(downloads).endsWith("/s")));

        downloads.findViewById(R.id.download_edit).performClick();
        downloads.findViewById(R.id.download_select_all).performClick();
        RecyclerView list = downloads.findViewById(R.id.download_list);
        assertTrue(PhoneScreens.waitFor(() -> ((CheckBox) list.getChildAt(0).findViewById(R.id.select)).isChecked()));
        // Deleting every selected download empties the list on screen.
        downloads.findViewById(R.id.download_delete).performClick();
        assertTrue(PhoneScreens.waitFor(() -> shows(downloads, text(R.string.no_downloading_tip))));
        assertNotNull(Hosts.data.get("downloads").get(0));
        // The hosts' first remaining download has id 2, so the listed one is gone from the hosts
        // while the other stays.
        assertEquals("2", Hosts.data.get("downloads").get(0).get("id").asText());
    }

    @Test
    public void filesAreSelectedAndDeletedFromTheBox() throws Exception {
        withCurrentBox();
        Activity files = launch(FileManagementActivity.class, new Intent());
        assertTrue(PhoneScreens.waitFor(() -> shows(files, "Harbor Lights") && shows(files, "Orbit Nine")));
        // Tapping a row selects it for deletion rather than opening it.
        click(files, "Harbor Lights");
        files.findViewById(R.id.file_delete).performClick();
        assertTrue(PhoneScreens.waitFor(() -> !shows(files, "Harbor Lights") && shows(files, "Orbit Nine")));
        // File id 11 is gone from every stored movie.
        for (JsonNode m : Hosts.data.get("movies")) assertFalse(m.get("fileid").asText().equals("11"));
        files.findViewById(R.id.file_select_all).performClick();
        RecyclerView list = files.findViewById(R.id.file_list);
        // Three rows remain after the delete, and select all must check each of them.
        assertEquals(3, list.getChildCount());
        assertTrue(PhoneScreens.waitFor(() -> {
            for (int i = 0; i < 3; i++) {
                if (!((CheckBox) list.getChildAt(i).findViewById(R.id.file_select)).isChecked()) return false;
            }
            return true;
        }));
    }
}
