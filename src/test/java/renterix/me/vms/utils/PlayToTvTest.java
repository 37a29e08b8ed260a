/*
 * Plays a movie on a TV chosen through the box. After the hosts start and a user signs in,
 * MoreScreenListDialog's search must report the cloud's TV, and PlaytoService, started by hand
 * with that TV's address, must connect. A PlayToCmd "open" must make the fake TV play the file,
 * and MobileRemoteInfoFragment menus must switch the audio track and send a displayMode command.
 * Robolectric only queues PlayToCmd starts, so runCommands executes them. The service is destroyed
 * before Hosts.stop.
 */
package renterix.me.vms.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.selvevel.a.playcontrol.PlayToClientController;
import org.selvevel.box.phone.R;

import renterix.me.vms.dialog.MoreScreenListDialog;
import renterix.me.vms.lib.config.ServerInfo;
import renterix.me.vms.lib.config.VmsHosts;
import renterix.me.vms.ui.fragment.MobileRemoteInfoFragment;
import testhosts.Hosts;

/**
 * Play to TV: the picker lists the cloud's TVs for the box, the chosen TV plays a box movie, and the remote's
 * menus change its audio track and play mode.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayToTvTest {
    private static final String FILE = "/movies/Harbor Lights (2012).mkv";
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PlaytoService> playto;

    @Before
    public void start() throws Exception {
        VmsHosts.start();
        VmsHosts.signIn();
    }

    @After
    public void stop() {
        if (playto != null) {
            playto.destroy();
        }
        Hosts.stop();
    }

    /**
     * Drains the whole started-service queue. PlayToCmd intents are run at once on the test thread
     * through onHandleIntent, and any other start is dropped.
     */
    private void runCommands() {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (PlayToCmd.class.getName().equals(i.getComponent().getClassName())) {
                Robolectric.buildIntentService(PlayToCmd.class, i).create().get().onHandleIntent(i);
            }
        }
    }

    /**
     * Each call opens a fresh MobileRemoteInfoFragment. info.type carries the resource's text, not
     * its id, and info.data carries the extra value, such as the current mode.
     */
    private ListView menu(int type, String data) {
        Intent intent = new Intent().putExtra("info.type", app.getString(type)).putExtra("info.data", data);
        return VmsHosts.open(MobileRemoteInfoFragment.class, intent).findViewById(R.id.id_infolistview);
    }

    /**
     * A row counts as checked when its ftp_chooseitemimg view is visible. The row is built anew,
     * with no old view to reuse.
     */
    private static boolean checked(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.ftp_chooseitemimg).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pickTvPlayAndChangeAudioAndMode() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        VmsHosts.pickBox(activity);
        MoreScreenListDialog picker = new MoreScreenListDialog(activity, 0);
        // A one-slot array, since the anonymous callback can only write through a final local.
        ServerInfo[] chosen = new ServerInfo[1];
        picker.setPlayToCallback(new MoreScreenListDialog.PlayToCallback() {
            public void onSelected(int mode, ServerInfo device, renterix.me.vms.model.ItemKey key) {
                chosen[0] = device;
            }

            // the picker's own choice when the cloud knows a single TV
            public void onRefresh(int mode, ServerInfo device, renterix.me.vms.model.ItemKey key) {
                chosen[0] = device;
            }
        });
        picker.startSearch(null);
        assertTrue(VmsHosts.waitFor(() -> chosen[0] != null));
        assertEquals("Bedroom TV", chosen[0].getName());
        assertEquals(Hosts.TV_PORT, chosen[0].getPort().intValue());

        // the remote screen's start with the chosen TV and the movie (MobileRemoteActivityController, RemotePlayController)
        playto = Robolectric.buildService(PlaytoService.class, new Intent(app, PlaytoService.class).setAction("action_start")
                .putExtra("ext.host", chosen[0].getIp()).putExtra("ext.port", chosen[0].getPort())
                .putExtra("ext.name", chosen[0].getName())).create().startCommand(0, 1);
        assertTrue(VmsHosts.waitFor(() -> PlayToClientController.getInstance().isConnected()));
        app.startService(new Intent(app, PlayToCmd.class).setAction("open").putExtra("ext.file", FILE)
                .putExtra("ext.title", "Harbor Lights").putExtra("ext.idMovie", 1));
        // The "open" start above only sits in the queue until this runs it.
        runCommands();
        assertTrue(VmsHosts.waitFor(() -> "playing".equals(Hosts.tv.playState)));
        assertEquals(FILE, Hosts.tv.playing.get("file").getTextValue());

        ListView audios = menu(R.string.audio, null);
        assertTrue(VmsHosts.waitFor(() -> audios.getAdapter().getCount() == 2 && checked(audios, 0)));
        audios.performItemClick(audios.getAdapter().getView(1, null, audios), 1, 1);
        // The menu is reopened so the check mark is read from a new fragment rather than from the
        // one just clicked.
        ListView again = menu(R.string.audio, null);
        assertTrue(VmsHosts.waitFor(() -> again.getAdapter().getCount() == 2 && checked(again, 1)));

        ListView modes = menu(R.string.play_mode, "2d");
        modes.performItemClick(modes.getAdapter().getView(0, null, modes), 0, 0);
        // Runs any PlayToCmd start the mode click queued; without this, such a command would never
        // reach the TV.
        runCommands();
        assertTrue(Hosts.tv.commands.toString(), VmsHosts.waitFor(() -> Hosts.tv.commands.stream().anyMatch(c -> c.startsWith("displayMode"))));
    }
}
