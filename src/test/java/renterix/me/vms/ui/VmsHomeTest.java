package renterix.me.vms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.selvevel.a.playcontrol.PlayToClientController;
import org.robolectric.RuntimeEnvironment;
import org.selvevel.box.phone.R;

import renterix.me.phone.PhoneScreens;
import renterix.me.vms.dialog.VipDialog;
import renterix.me.vms.lib.config.VmsHosts;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.fragment.MineUserCenterFragment;
import renterix.me.vms.utils.PlayToCmd;
import renterix.me.vms.utils.PlaytoService;
import testhosts.Hosts;

/** The vms main screen's tabs and the user centre, started as the app starts them after the splash. */
@RunWith(RobolectricTestRunner.class)
public class VmsHomeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() throws Exception {
        VmsHosts.startSignedIn();
    }

    @After
    public void stopHosts() {
        VmsHosts.stopSignedIn();
    }

    @Test
    public void mineTabAndUserCentreShowTheUserAndTheExpiredMembership() throws Exception {
        Activity main = PhoneScreens.launch(new Intent().setClassName(app, MainActivity.class.getName())).get();
        ((RadioButton) main.findViewById(R.id.tab_mine)).setChecked(true);
        TextView expiry = main.findViewById(R.id.mine_vip_expiration);
        assertTrue(PhoneScreens.waitFor(() -> expiry.getText().length() > 0));
        assertEquals(main.getString(R.string.vip_expired), expiry.getText().toString());
        // a phone user has no WeChat nickname: the name shown is the phone number
        String name = Hosts.data.get("user").get("phone").asText();
        assertEquals(name, ((TextView) main.findViewById(R.id.mine_user_name)).getText().toString());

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
        String soon = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 10L * 24 * 3600 * 1000));
        ((ObjectNode) Hosts.data.get("user")).put("expiration", soon);
        PhoneScreens.launch(new Intent().setClassName(app, MainActivity.class.getName())).get();
        assertTrue(PhoneScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void boxHomeShowsHistoryALibraryRowsAndThePlayToBarThatOpensNowPlaying() throws Exception {
        Activity main = PhoneScreens.launch(new Intent().setClassName(app, MainActivity.class.getName())).get();
        ViewGroup rows = ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("media").getView().findViewById(R.id.id_media_content);
        View history = rows.findViewById(R.id.id_media_tvitem_ll);
        assertTrue(PhoneScreens.waitFor(() -> rows.getChildCount() == 3 && history.getVisibility() == View.VISIBLE));
        List<String> texts = PhoneScreens.visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Local movies", "Local TV shows", "Harbor Lights")));
        View bar = main.findViewById(R.id.id_iv_playto_mimi_layout);
        assertEquals(View.GONE, bar.getVisibility());

        // a movie played to the TV (as the movie screen does it): the TV's status reaches the bar
        ServiceController<PlaytoService> playto = Robolectric.buildService(PlaytoService.class,
                new Intent(app, PlaytoService.class).setAction("action_start").putExtra("ext.host", "127.0.0.1")
                        .putExtra("ext.port", Hosts.TV_PORT).putExtra("ext.name", "Bedroom TV")).create().startCommand(0, 1);
        try {
            assertTrue(PhoneScreens.waitFor(() -> PlayToClientController.getInstance().isConnected()));
            app.startService(new Intent(app, PlayToCmd.class).setAction("open")
                    .putExtra("ext.file", "/movies/Harbor Lights (2012).mkv").putExtra("ext.title", "Harbor Lights").putExtra("ext.idMovie", 1));
            PhoneScreens.runStartedServices();
            TextView title = main.findViewById(R.id.id_tv_playto_mimi_title);
            assertTrue(PhoneScreens.waitFor(() -> bar.getVisibility() == View.VISIBLE && "Harbor Lights".contentEquals(title.getText())));

            // the bar opens the remote on its now-playing tab, which shows what the TV plays
            bar.performClick();
            Activity remote = PhoneScreens.launch(PhoneScreens.nextStarted()).get();
            View detail = remote.findViewById(R.id.id_detail_root);
            // (the remote asks the TV for its status half a second after it shows)
            assertTrue(PhoneScreens.waitFor(() -> detail.getVisibility() == View.VISIBLE, 10000, Duration.ofMillis(100)));
            assertEquals("Harbor Lights", ((TextView) remote.findViewById(R.id.playto_title)).getText().toString());
        } finally {
            playto.destroy();
        }
    }
}
