/*
 * Robolectric tests of the main screen that MainActivity starts: the mine tab and user centre, the
 * expiry warning at start, the box tab's rows, the play-to bar with the remote's now-playing tab,
 * and the server switch. A poster adapter is also checked on its own. Each test runs between
 * VmsHosts.startSignedIn and stopSignedIn, reads expected values from Hosts.data, and polls with
 * PhoneScreens.waitFor because screens fill asynchronously. Services that a screen starts are run
 * with PhoneScreens.runStartedServices, and tests that touch global state undo it in finally: the
 * play-to service is destroyed and the chosen server preference is removed.
 */
package renterix.me.vms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.selvevel.a.playcontrol.PlayToClientController;
import org.robolectric.RuntimeEnvironment;
import org.selvevel.box.phone.R;

import renterix.me.phone.PhoneScreens;
import renterix.me.phone.VMSApp;
import renterix.me.vms.dialog.ManagerServerDialog;
import renterix.me.vms.lib.util.PlaybackState;
import renterix.me.vms.ui.adapter.BaseViewHolder;
import renterix.me.vms.ui.adapter.DeviceAdapter;
import renterix.me.vms.ui.adapter.MovieGridAdapter2;
import renterix.me.vms.utils.PreferenceUtil;
import renterix.me.vms.dialog.VipDialog;
import renterix.me.vms.lib.config.VmsHosts;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.fragment.MineUserCenterFragment;
import renterix.me.vms.ui.fragment.MovieLibraryDetailFragment;
import renterix.me.vms.utils.PlayToCmd;
import renterix.me.vms.utils.PlaytoService;
import testhosts.Hosts;

/**
 * The vms main screen's tabs and the user centre, started as the app starts them after the splash; the play-to bar's
 * now-playing tab with the TV's times and its play mode, ratio and subtitle menus.
 */
@RunWith(RobolectricTestRunner.class)
public class VmsHomeTest {

    /**
     * Robolectric's application, used as the package context for intents and services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every test starts with the hosts answering as a signed-in user.
     */
    @Before
    public void signedIn() throws Exception {
        VmsHosts.startSignedIn();
    }

    /**
     * Runs after each test, failed ones included.
     */
    @After
    public void stopHosts() {
        VmsHosts.stopSignedIn();
    }

    @Test
    public void mineTabAndUserCentreShowTheUserAndTheExpiredMembership() throws Exception {
        Activity main = PhoneScreens.launch(new Intent().setClassName(app, MainActivity.class.getName())).get();
        ((RadioButton) main.findViewById(R.id.tab_mine)).setChecked(true);
        TextView expiry = main.findViewById(R.id.mine_vip_expiration);
        // The expiry text is filled after the user request answers, so its non-empty state is
        // awaited before its value is compared.
        assertTrue(PhoneScreens.waitFor(() -> expiry.getText().length() > 0));
        assertEquals(main.getString(R.string.vip_expired), expiry.getText().toString());
        // a phone user has no WeChat nickname: the name shown is the phone number
        String name = Hosts.data.get("user").get("phone").asText();
        assertEquals(name, ((TextView) main.findViewById(R.id.mine_user_name)).getText().toString());

        // Tapping the user block starts FragmentManagerActivity on the user centre, which is then
        // launched and must show the same expiry, name and phone.
        main.findViewById(R.id.mine_user_layout).performClick();
        Intent next = PhoneScreens.nextStarted();
        assertEquals(MineUserCenterFragment.class.getName(), next.getStringExtra("fragment_name"));
        Activity centre = PhoneScreens.launch(next).get();
        TextView centreExpiry = centre.findViewById(R.id.mine_vip_expiration);
        assertTrue(PhoneScreens.waitFor(() -> centreExpiry.getText().length() > 0));
        assertEquals(main.getString(R.string.vip_expired), centreExpiry.getText().toString());
        assertEquals(name, ((TextView) centre.findViewById(R.id.mine_user_name)).getText().toString());
        assertEquals(Hosts.data.get("user").get("phone").asText(), ((TextView) centre.findViewById(R.id.mine_user_phone)).getText().toString());
    }

    @Test
    public void expiryWarningShowsAtStartForAnAccountThatExpiresWithin30Days() throws Exception {
        // 10 days is 10 × 24 × 3600 × 1000 = 864,000,000 ms past now, inside the 30-day window.
        // The L suffix keeps the product in long arithmetic. The date is written in the format the
        // user record carries.
        String soon = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 10L * 24 * 3600 * 1000));
        ((ObjectNode) Hosts.data.get("user")).put("expiration", soon);
        PhoneScreens.launch(new Intent().setClassName(app, MainActivity.class.getName())).get();
        // The warning at start is specifically a VipDialog, and it must be showing, not merely
        // created.
        assertTrue(PhoneScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void boxHomeShowsHistoryALibraryRowsAndThePlayToBarThatOpensNowPlaying() throws Exception {
        Activity main = PhoneScreens.launch(new Intent().setClassName(app, MainActivity.class.getName())).get();
        // The box tab's fragment is found by its "media" tag, because the cloud tab's rows use the
        // same ids.
        ViewGroup rows = ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("media").getView().findViewById(R.id.id_media_content);
        View history = rows.findViewById(R.id.id_media_tvitem_ll);
        // Three rows plus a visible history block make up the box home. The play-to bar stays GONE
        // until something plays on a TV.
        assertTrue(PhoneScreens.waitFor(() -> rows.getChildCount() == 3 && history.getVisibility() == View.VISIBLE));
        List<String> texts = PhoneScreens.visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Local movies", "Local TV shows", "Harbor Lights")));
        View bar = main.findViewById(R.id.id_iv_playto_mimi_layout);
        assertEquals(View.GONE, bar.getVisibility());

        // a movie played to the TV (as the movie screen does it): the TV's status reaches the bar
        ServiceController<PlaytoService> playto = Robolectric.buildService(PlaytoService.class,
                new Intent(app, PlaytoService.class).setAction("action_start").putExtra("ext.host", "127.0.0.1")
                        .putExtra("ext.port", Hosts.TV_PORT).putExtra("ext.name", "Bedroom TV")).create().startCommand(0, 1);
        // The try makes sure the play-to service is destroyed in finally even when an assertion
        // fails, so its connection to the TV host on Hosts.TV_PORT does not carry into other
        // tests.
        try {
            // The open command is sent only once the shared PlayToClientController reports a
            // connection; sent earlier, it would find no TV.
            assertTrue(PhoneScreens.waitFor(() -> PlayToClientController.getInstance().isConnected()));
            // startService only records the request under Robolectric;
            // PhoneScreens.runStartedServices then runs it.
            app.startService(new Intent(app, PlayToCmd.class).setAction("open")
                    .putExtra("ext.file", "/movies/Harbor Lights (2012).mkv").putExtra("ext.title", "Harbor Lights").putExtra("ext.idMovie", 1));
            PhoneScreens.runStartedServices();
            TextView title = main.findViewById(R.id.id_tv_playto_mimi_title);
            // The bar turns visible and takes the title once the TV's status comes back.
            assertTrue(PhoneScreens.waitFor(() -> bar.getVisibility() == View.VISIBLE && "Harbor Lights".contentEquals(title.getText())));

            // the bar opens the remote on its now-playing tab, which shows what the TV plays
            bar.performClick();
            // The bar's click starts the remote, and the remote is then launched from that intent.
            Activity remote = PhoneScreens.launch(PhoneScreens.nextStarted()).get();
            View detail = remote.findViewById(R.id.id_detail_root);
            // (the remote asks the TV for its status half a second after it shows)
            assertTrue(PhoneScreens.waitFor(() -> detail.getVisibility() == View.VISIBLE, 10000, Duration.ofMillis(100)));
            assertEquals("Harbor Lights", ((TextView) remote.findViewById(R.id.playto_title)).getText().toString());
            TextView end = remote.findViewById(R.id.tv_endtime);
            // The end time is the duration the TV host reports, formatted as
            // hours:minutes:seconds.
            assertTrue(PhoneScreens.waitFor(() -> "1:58:00".contentEquals(end.getText())));

            // the play mode and ratio menus open on the TV's values, and a choice changes them on the TV
            TextView mode = remote.findViewById(R.id.id_playmode_tv), ratio = remote.findViewById(R.id.id_playproportion_tv);
            // Play mode: three rows with row 0 checked; row 2 is picked and the label becomes
            // "2D". Ratio: five rows with row 0 checked; row 3 is picked and the label becomes
            // "4:3".
            choose(remote, R.id.id_playmode_layout, 3, 0, 2);
            assertTrue(PhoneScreens.waitFor(() -> "2D".contentEquals(mode.getText())));
            choose(remote, R.id.id_playproportion_layout, 5, 0, 3);
            assertTrue(PhoneScreens.waitFor(() -> "4:3".contentEquals(ratio.getText())));

            // subtitles: the menu's Close (row 0) turns them off on the TV
            choose(remote, R.id.id_subtitle_layout, 3, 1, 0);
            remote.findViewById(R.id.id_subtitle_layout).performClick();
            ListView subtitles = PhoneScreens.launch(PhoneScreens.nextStarted()).get().findViewById(R.id.id_infolistview);
            assertTrue(PhoneScreens.waitFor(() -> subtitles.getAdapter().getCount() == 3 && checked(subtitles, 0)));
        } finally {
            // Stops the play-to service and its connection whatever the outcome above.
            playto.destroy();
        }
    }

    @Test
    public void serverSwitchAfterAFilmsDetailMakesTheSecondBoxTheBoxInUseAndTheHomeShowsItsLibrary() throws Exception {
        // The controller is kept so that the home's lifecycle can be driven by hand around the
        // detail screen.
        ActivityController<Activity> home = PhoneScreens.launch(new Intent().setClassName(app, MainActivity.class.getName()));
        Activity main = home.get();
        ViewGroup rows = ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("media").getView().findViewById(R.id.id_media_content);
        assertTrue(PhoneScreens.waitFor(() -> rows.getChildCount() == 3));
        assertTrue(PhoneScreens.visibleTexts(main).contains("Local movies"));

        // a poster opens its film's detail; Back closes it in Android's order: the detail paused, the home resumed,
        // the detail stopped and destroyed
        RecyclerView posters = CloudScreensTest.row(rows, "Local movies");
        assertTrue(PhoneScreens.waitFor(() -> posters.getChildCount() > 0));
        posters.getChildAt(0).performClick();
        Intent next = PhoneScreens.nextStarted();
        assertEquals(MovieLibraryDetailFragment.class.getName(), next.getStringExtra("fragment_name"));
        home.pause();
        ActivityController<Activity> detail = PhoneScreens.launch(next);
        home.stop();
        detail.pause();
        home.restart().resume();
        detail.stop().destroy();

        // the server switch, as its host opens it on the home
        ManagerServerDialog dialog = new ManagerServerDialog((MainActivity) main, (ManagerServerDialog.Callback) null);
        // The dialog is shown on the home's decor view, as its host shows it. The null callback
        // means nothing but the dialog itself reacts to the pick.
        dialog.showAtCenter(main.getWindow().getDecorView());
        ListView list = dialog.getContentView().findViewById(R.id.listview);
        DeviceAdapter boxes = (DeviceAdapter) list.getAdapter();
        JsonNode second = Hosts.data.get("box2");
        // Both boxes from the hosts must be listed before the second is read; its name comes from
        // "box2" in Hosts.data.
        assertTrue(PhoneScreens.waitFor(() -> boxes.getCount() == 2));
        assertEquals(second.get("DeviceName").asText(), boxes.getDevices().get(1).deviceName);
        // finally removes "serverInfo", so the switch does not follow the next test, which would
        // otherwise start on the second box.
        try {
            // The click is made with a freshly built row view for position 1, and then the
            // services the switch started are run.
            list.performItemClick(boxes.getView(1, null, list), 1, 1);
            PhoneScreens.runStartedServices();
            // After the switch, PlaybackState's poster URL and video title hold the second box's
            // DeviceUuid and MacAddress.
            assertEquals(second.get("DeviceUuid").asText(), PlaybackState.getInstance().getPosterUrl());
            assertEquals(second.get("MacAddress").asText(), PlaybackState.getInstance().getVideoTitle());

            // the home reloads with the second box's library, which holds its own movie and no TV shows
            int library = second.get("libraries").get(0).get("LibraryId").getIntValue();
            // The home has reloaded once the app's library id is the second box's first LibraryId
            // and the rows have dropped to two, with no TV show row.
            assertTrue(PhoneScreens.waitFor(() -> VMSApp.getInstance().getLibraryId() == library && rows.getChildCount() == 2));
            List<String> texts = PhoneScreens.visibleTexts(main);
            // The second box's movie shows, while the first box's TV show row and its movie are
            // gone.
            assertTrue(texts.toString(), texts.contains("Lantern Street") && !texts.contains("Local TV shows") && !texts.contains("Orbit Nine"));
        } finally {
            PreferenceUtil.removeKey("serverInfo");
        }
    }

    @Test
    public void aPosterRowRecycledFromACollectionToANewDownloadShowsTheNewDownloadBadge() throws Exception {
        // The adapter is built on its own with a null list of items and no screen around it.
        MovieGridAdapter2 adapter = new MovieGridAdapter2(app, null, true, false, false, false);
        adapter.setItems(Arrays.asList(new VideoModel.MovieDetail(Hosts.JSON.readTree("{\"title\":\"A\",\"collection\":true}")),
                new VideoModel.MovieDetail(Hosts.JSON.readTree("{\"title\":\"B\",\"newDownload\":true}"))), false);
        // One holder is bound first to the collection item and then to the new-download item, as a
        // recycled row is. The badge must then be img_new_download, so binding item 1 has to
        // replace what item 0 set, not keep it.
        BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.bindItemView(row, 0);
        adapter.bindItemView(row, 1);
        assertEquals(R.drawable.img_new_download, shadowOf(((ImageView) row.itemView.findViewById(R.id.id_meida_item_new_download_iv)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Builds a fresh row view for the position and reports it checked when its check image is
     * VISIBLE.
     */
    private static boolean checked(ListView list, int row) {
        return list.getAdapter().getView(row, null, list).findViewById(R.id.ftp_chooseitemimg).getVisibility() == View.VISIBLE;
    }

    /** Opens a menu of the now-playing tab, waits for its rows with one checked, and picks another. */
    private static void choose(Activity remote, int entry, int rows, int checkedRow, int pick) throws Exception {
        // Each menu is a screen of its own: the entry's click starts it, it is launched, and its
        // list is used.
        remote.findViewById(entry).performClick();
        ListView menu = PhoneScreens.launch(PhoneScreens.nextStarted()).get().findViewById(R.id.id_infolistview);
        // The row count and the checked row reflect the TV's current value; the pick is then
        // clicked, and the services it started are run so the change reaches the TV.
        assertTrue(PhoneScreens.waitFor(() -> menu.getAdapter().getCount() == rows && checked(menu, checkedRow)));
        menu.performItemClick(menu.getAdapter().getView(pick, null, menu), pick, pick);
        PhoneScreens.runStartedServices();
    }
}
