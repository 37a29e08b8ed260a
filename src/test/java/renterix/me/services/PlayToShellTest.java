/*
 * Drives the phone's play-to shells against the TV replacement. The test registers itself on the
 * default EventBus, and onMessage queues every ChannelEvent. next(type) then reads that queue,
 * skipping other types, and status(state) repeats next(105) until a player status with the wanted
 * play state arrives. setUp stores the box's device info and starts PlaytoService on the
 * replacement TV's host and port, then waits for event 102. command() sends each control intent
 * through PlayToCmd on the test thread.
 */
package renterix.me.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.selvevel.a.playcontrol.PlayToClientController;
import org.selvevel.a.playcontrol.PlayerStatusMessage;
import org.selvevel.a.playcontrol.SeekStatusMessage;

import renterix.me.api.bean.local.DeviceInfo;
import renterix.me.api.utils.DeviceManager;
import renterix.me.utils.ChannelEvent;
import testhosts.Hosts;

/** The phone's play-to shells (PlaytoService, PlayToCmd) against the TV replacement; events as the screens get them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayToShellTest {
	/**
	 * Sent with the open command and checked against the file the playing status reports.
	 */
	private static final String FILE = "/movies/Harbor Lights (2012).mkv";
	/**
	 * onMessage adds from whatever thread posts, and the test thread blocks on it with a timeout
	 * in next().
	 */
	private final BlockingQueue<ChannelEvent> events = new LinkedBlockingQueue<>();
	private final Context context = RuntimeEnvironment.getApplication();
	private ServiceController<PlaytoService> service;

	@Subscribe
	public void onMessage(ChannelEvent event) {
		events.add(event);
	}

	@Before
	public void setUp() throws Exception {
		Hosts.start();
		// Registered before the service starts, so the 102 event it waits for cannot be posted
		// before anyone listens.
		EventBus.getDefault().register(this);
		DeviceManager.getInstance().setDeviceInfo(new DeviceInfo("127.0.0.2", "Living room box", "00:11:22:33:44:55",
				Hosts.HOST, null, "33000", "32080"));
		service = Robolectric.buildService(PlaytoService.class, new Intent(context, PlaytoService.class)
				.setAction("action.start").putExtra("ext.host", Hosts.HOST).putExtra("ext.port", Hosts.TV_PORT)
				.putExtra("ext.name", "Bedroom TV")).create().startCommand(0, 1);
		// Blocks until an event of type 102 arrives, failing after 5 s.
		next(102);
	}

	@After
	public void tearDown() {
		// The service is destroyed before unregistering, and hosts stop last.
		service.destroy();
		EventBus.getDefault().unregister(this);
		Hosts.stop();
	}

	@Test
	public void opensAMovieOnTheTvAndControlsIt() throws Exception {
		PlayToClientController session = PlayToClientController.getInstance();
		assertEquals("Bedroom TV", session.getServerName());
		command(new Intent("open").putExtra("ext.file", FILE).putExtra("ext.title", "Harbor Lights")
				.putExtra("ext.resolution", "1080p").putExtra("ext.playtoname", "Bedroom TV").putExtra("ext.idMovie", 7));
		PlayerStatusMessage playing = status("playing");
		assertEquals(FILE, playing.playInfo.file);
		assertEquals(Hosts.HOST, playing.playInfo.host);
		assertEquals(32080, playing.playInfo.port);
		assertEquals(7, session.getMovieId());
		assertEquals("Living room box", Hosts.tv.playing.get("serverName").getTextValue());

		command(new Intent("pause"));
		// 118 minutes in milliseconds: 118 × 60 × 1000 = 7,080,000.
		assertEquals(118 * 60 * 1000, status("pause").playInfo.duration);
		// The seek position goes as a string of milliseconds; 600000 is 10 minutes.
		command(new Intent("seek").putExtra("ext.value", "600000"));
		status("pause");
		// while the TV plays or pauses, PlaytoService asks for status and play info every second
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(600000, ((SeekStatusMessage) next(104).getData()).position);

		// The TV replacement records the result as "volume volume.up", which is checked at the
		// end.
		command(new Intent("vloume.up"));
		command(new Intent("stop"));
		status("stop");
		// The session holds 3 once stopped; the detail tests see the same value for a stopped TV.
		assertEquals(3, session.getState());
		assertTrue(Hosts.tv.commands.contains("volume volume.up"));
	}

	@Test
	public void aTvThatGoesAwayReachesTheScreensAsAConnectError() throws Exception {
		// Stops every replacement host, the TV among them, while the session is connected.
		Hosts.stop();
		next(106);
		assertFalse(PlayToClientController.getInstance().isConnected());
	}

	private void command(Intent intent) {
		// onHandleIntent is called directly on the test thread, so each command has been handled
		// by the time this returns.
		Robolectric.buildIntentService(PlayToCmd.class, intent).create().get().onHandleIntent(intent);
	}

	/**
	 * Has no deadline of its own; each next(105) fails after 5 s, and a status with null data or
	 * another state is skipped.
	 */
	private PlayerStatusMessage status(String state) throws InterruptedException {
		while (true) {
			PlayerStatusMessage s = (PlayerStatusMessage) next(105).getData();
			if (s != null && state.equals(s.playState))
				return s;
		}
	}

	/** The next event of this type, skipping others; fails after 5 s without one. */
	private ChannelEvent next(int type) throws InterruptedException {
		// The deadline covers the whole call, so events of other types also use up the 5 s.
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			// Math.max keeps the wait at 1 ms or more, so once past the deadline poll returns null
			// quickly and the assertion fails.
			ChannelEvent e = events.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
			assertNotNull("no event " + type + " within 5 s", e);
			if (e.getType() == type)
				return e;
		}
	}
}
