/*
 * Tests LAN discovery by creating NewSsdpService with Robolectric and collecting every event
 * VMSApp hands to its listeners. A loop polls until both a box event and a TV event have arrived
 * or ten seconds pass. Their device info is then compared with the replacement hosts' data file,
 * and the service is destroyed at the end.
 */
package renterix.me.vms.lib.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.goland.newssdp.NewSsdp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import renterix.me.phone.VMSApp;
import renterix.me.vms.utils.Event;
import renterix.me.vms.utils.RefreshListener;
import testhosts.Hosts;

/** LAN discovery: the declared NewSsdpService finds the box and the TV and tells the app through ServerManager. */
@RunWith(RobolectricTestRunner.class)
public class NewSsdpServiceTest {
    /**
     * A copy-on-write list lets found iterate while the listener is still adding events, without a
     * ConcurrentModificationException.
     */
    private final List<Event> events = new CopyOnWriteArrayList<>();
    private final RefreshListener listener = events::add;

    @Before
    public void start() throws Exception {
        Hosts.start();
        VMSApp.getInstance().addListener(listener);
    }

    @After
    public void stop() {
        VMSApp.getInstance().removeListener(listener);
        Hosts.stop();
    }

    /**
     * Returns the data of the first event of the given type, or null while none has arrived.
     */
    private NewSsdp.SStateInfo found(String type) {
        for (Event e : events) {
            if (type.equals(e.getType())) {
                return (NewSsdp.SStateInfo) e.getData();
            }
        }
        return null;
    }

    @Test
    public void boxAndTvAreFound() throws Exception {
        ServiceController<NewSsdpService> service = Robolectric.buildService(NewSsdpService.class).create();
        long end = System.currentTimeMillis() + 10000;
        while ((found("refresh.find.vmsserver") == null || found("refresh.find.playto.vmsserver") == null)
                && System.currentTimeMillis() < end) {
            // Each pass advances the main looper by 50 ms of virtual time for posted work, and
            // sleeps 20 ms of real time for work off the main thread.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // After a timeout, either of these may still be null.
        NewSsdp.SStateInfo box = found("refresh.find.vmsserver");
        NewSsdp.SStateInfo tv = found("refresh.find.playto.vmsserver");
        assertEquals(Hosts.data.get("box").get("DeviceName").asText(), box.device_name_);
        assertEquals(Hosts.HOST, box.service_hostip_);
        assertEquals(Hosts.data.get("tv").get("name").asText(), tv.device_name_);
        // The TV port is compared as text, the form in which service_hostport_ holds it.
        assertEquals(String.valueOf(Hosts.TV_PORT), tv.service_hostport_);
        service.destroy();
    }
}
