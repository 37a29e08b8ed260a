/*
 * Sends remote-control input to the fake TV. Setup uses VmsHosts.startSignedIn. The test opens
 * MobileRemoteControlActivity and waits for it to start PlaytoService, then starts that service
 * from the activity's own intent and waits until PlayToClientController reports a connection. It
 * then presses up, OK and back, types text and runs the queued PlayToCmd starts. Teardown destroys
 * the service before stopSignedIn.
 */
package renterix.me.vms.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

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

import java.util.List;

import renterix.me.vms.lib.config.VmsHosts;
import renterix.me.vms.ui.activity.MobileRemoteControlActivity;
import testhosts.Hosts;

/** Remote control of the TV: d-pad, keys and typed text go from the remote tab through PlayToCmd to the TV. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PlaytoService> playto;

    @Before
    public void connect() throws Exception {
        VmsHosts.startSignedIn();
    }

    @After
    public void stop() {
        if (playto != null) {
            playto.destroy();
        }
        VmsHosts.stopSignedIn();
    }

    /** Runs the PlayToCmd commands the screen started, as the system would. */
    private void runCommands() {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (PlayToCmd.class.getName().equals(i.getComponent().getClassName())) {
                Robolectric.buildIntentService(PlayToCmd.class, i).create().get().onHandleIntent(i);
            }
        }
    }

    @Test
    public void keysAndTextReachTheTv() throws Exception {
        // opened without a play-to: the screen asks the cloud for the box's TV and starts the session to it
        MobileRemoteControlActivity activity = Robolectric.setupActivity(MobileRemoteControlActivity.class);
        Intent[] start = new Intent[1];
        // Each poll takes one started service off the queue and keeps it only if it targets
        // PlaytoService. Once found, start[0] stays set and the wait ends.
        assertTrue(VmsHosts.waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedService();
            if (i != null && PlaytoService.class.getName().equals(i.getComponent().getClassName())) start[0] = i;
            return start[0] != null;
        }));
        // The service is built from the intent the activity sent, so it connects to whatever TV
        // the screen chose.
        playto = Robolectric.buildService(PlaytoService.class, start[0]).create().startCommand(0, 1);
        assertTrue(VmsHosts.waitFor(() -> PlayToClientController.getInstance().isConnected()));

        activity.findViewById(R.id.id_control_up).performClick();
        activity.findViewById(R.id.id_control_ok).performClick();
        activity.findViewById(R.id.id_remote_back).performClick();
        ((EditText) activity.findViewById(R.id.id_remote_ed_translate)).setText("news");
        runCommands();

        List<String> received = Hosts.tv.commands;
        // The numbers are Android key codes matching the three clicks: 19 is DPAD_UP, 23 is
        // DPAD_CENTER and 4 is BACK. containsAll ignores order, and the typed text only has to
        // appear in some keyText command.
        assertTrue(received.toString(), VmsHosts.waitFor(() -> received.containsAll(List.of("key 19", "key 23", "key 4"))
                && received.stream().anyMatch(c -> c.startsWith("keyText") && c.contains("news"))));
    }
}
