/*
 * Tests the server-switch popup against the cloud replacement, with a signed-in user and no box in
 * use. Refresh events from VMSApp and the popup callback's shown and dismissed calls all go into
 * one events list. The test waits for the device list to load and checks that the shown popup is
 * wide enough for every row. It then clicks the first row and checks PlaybackState, the next
 * CmdService command and the events the pick must raise.
 */
package renterix.me.vms.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.selvevel.box.phone.R;

import java.util.ArrayList;
import java.util.List;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.config.VmsHosts;
import renterix.me.vms.lib.util.PlaybackState;
import renterix.me.vms.service.CmdService;
import renterix.me.vms.ui.adapter.DeviceAdapter;
import renterix.me.vms.utils.PreferenceUtil;
import renterix.me.vms.utils.RefreshListener;
import testhosts.Hosts;

/** Server switch: the popup lists the user's boxes from the cloud; picking one makes it the box in use. */
@RunWith(RobolectricTestRunner.class)
public class ManagerServerDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Event types from VMSApp's listeners share this list with the callback's "shown" and
     * "dismissed" entries, so one list shows everything the pick caused.
     */
    private final List<String> events = new ArrayList<>();
    private final RefreshListener listener = e -> events.add(e.getType());

    @Before
    public void signedIn() throws Exception {
        VmsHosts.start();
        // no box in use yet (PlaybackState outlives the tests of this JVM)
        PlaybackState.getInstance().setVideoSource(null, null, null, null);
        PreferenceUtil.putString("userinfo", Hosts.JSON.writeValueAsString(Hosts.data.get("user")));
        // The user is stored before initialize runs, the same order VmsHosts.signIn uses.
        VMSApp.getInstance().initialize();
        VMSApp.getInstance().addListener(listener);
    }

    @After
    public void stop() {
        // The listener is removed because VMSApp's instance outlives the test; a leftover listener
        // would keep adding to this test's list.
        VMSApp.getInstance().removeListener(listener);
        Hosts.stop();
    }

    @Test
    public void pickedBoxBecomesTheBoxInUse() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ManagerServerDialog dialog = new ManagerServerDialog(activity, new ManagerServerDialog.Callback() {
            public void onShown() {
                events.add("shown");
            }

            public void onDismissed() {
                events.add("dismissed");
            }
        });
        dialog.showAtCenter(activity.getWindow().getDecorView());
        ListView list = dialog.getContentView().findViewById(R.id.listview);
        DeviceAdapter adapter = (DeviceAdapter) list.getAdapter();
        String boxName = Hosts.data.get("box").get("DeviceName").asText();
        // The adapter fills after the popup is shown, so the test waits until its first device
        // carries the data file's box name.
        assertTrue(VmsHosts.waitFor(() -> boxName.equals(adapter.getDevices().get(0).deviceName)));
        // the popup as shown is as wide as each row's text: the row's paddings, the wider of its two
        // lines (each character at least half the text size wide: Robolectric's own text measure counts
        // one pixel a character) and the check mark
        shadowOf(Looper.getMainLooper()).idle();
        int popupWidth = dialog.getContentView().getWidth();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView name = row.findViewById(R.id.tv_name), host = row.findViewById(R.id.tv_host);
            // Takes the wider of the two lines at half the text size per character. For example, a
            // 10-character name at 40 px counts 10 * 40 / 2 = 200 px.
            float text = Math.max(name.getTextSize() * name.getText().length(), host.getTextSize() * host.getText().length()) / 2;
            // For example, paddings of 16 and 16, text of 200 and a 48 px check mark need 280 px,
            // and the popup must be at least that wide.
            float needed = row.getPaddingLeft() + text + row.findViewById(R.id.iv_arrow).getLayoutParams().width + row.getPaddingRight();
            assertTrue("popup " + popupWidth + " px, row '" + name.getText() + "' needs " + needed, popupWidth >= needed);
        }

        // Picking row 0 and then idling the main looper runs the pick's posted work before the
        // checks below.
        list.performItemClick(adapter.getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Hosts.data.get("box").get("DeviceUuid").asText(), PlaybackState.getInstance().getPosterUrl());
        assertEquals(Hosts.HOST, PlaybackState.getInstance().getMediaInfo().getIp());
        // Position 1 is also what VmsHosts.pickBox checks as the sign that a box was picked.
        assertEquals(1, PlaybackState.getInstance().getPosition());
        Intent cmd = shadowOf(app).getNextStartedService();
        // Push-bind commands may be recorded around the pick. They are skipped so that the first
        // other command is the one checked as CmdService's library request.
        while ("cmd_aliyunpush_bind".equals(cmd.getStringExtra("cmd"))) {
            cmd = shadowOf(app).getNextStartedService();
        }
        assertEquals(CmdService.class.getName(), cmd.getComponent().getClassName());
        assertEquals("cmd_getMedialibrarys", cmd.getStringExtra("cmd"));
        // The events list goes into the failure message, so a failed check shows every recorded
        // event.
        assertTrue(events.toString(), events.contains("clear_vms_data") && events.contains("refresh.playto.close"));
        assertFalse(dialog.isShowing());
        assertTrue(events.contains("dismissed"));
    }
}
