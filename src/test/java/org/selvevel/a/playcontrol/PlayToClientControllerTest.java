package org.selvevel.a.playcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testhosts.Hosts;

/** The play-to client against the TV replacement: connect, open a movie, control it, lose the TV. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayToClientControllerTest {
	private static final String FILE = "/movies/Harbor Lights (2012).mkv";
	private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
	private PlayToClientController session;

	@Before
	public void setUp() throws Exception {
		Hosts.start();
		session = PlayToClientController.getInstance();
		session.setPlayListener(s -> events.add("connected"));
		session.setVolumeListener(reason -> events.add("error " + reason));
		session.setMediaListener(events::add);
		session.setQualityListener(seek -> {
			events.add(seek);
			return seek;
		});
		session.setMediaFilter(audio -> {
			events.add(audio);
			return audio;
		});
		session.connect(Hosts.HOST, Hosts.TV_PORT);
		assertEquals("connected", next(Object.class));
	}

	@After
	public void tearDown() {
		session.clearListeners();
		session.disconnect();
		Hosts.stop();
	}

	@Test
	public void opensAMovieOnTheTvAndControlsIt() throws Exception {
		session.startPlay(FILE, "Harbor Lights", "Living room box", "vmx-box", "127.0.0.1", 32080, "1080p",
				-1, -1, -1, "phone", "/poster/1.jpg", "/backdrop/1.jpg", 1, "Pixel", "32080", "33000", 1, -1, 7);
		assertEquals(FILE, status("playing").playInfo.file);
		assertEquals("Living room box", Hosts.tv.playing.get("serverName").getTextValue());
		assertEquals(0, session.getState());
		assertEquals(FILE, session.getFile());
		assertEquals(7, session.getMovieId());

		session.sendControl("pause", null);
		assertEquals(118 * 60, status("pause").playInfo.duration);
		assertEquals(1, session.getState());

		session.sendControl("seek", "600");
		status("pause");
		session.requestPlayInfo();
		assertEquals(600, next(SeekStatusMessage.class).position);

		session.sendControl("volume", "volume.up");
		session.requestVolume();
		assertEquals(45, next(GetMediaAudio.class).audio);

		session.stop();
		status("stop");
		assertEquals(3, session.getState());
	}

	@Test
	public void aTvThatGoesAwayReachesTheAppAsAConnectionError() throws Exception {
		Hosts.stop();
		assertEquals("error -1", next(String.class));
		assertFalse(session.isConnected());
		assertEquals(-1, session.getState());

		// nothing answers any more: the same session connects again once the TV is back
		session.connect(Hosts.HOST, Hosts.TV_PORT);
		assertEquals("error 0", next(String.class));
		Hosts.start();
		session.connect(Hosts.HOST, Hosts.TV_PORT);
		assertEquals("connected", next(String.class));
		assertTrue(session.isConnected());
	}

	private PlayerStatusMessage status(String state) throws InterruptedException {
		while (true) {
			PlayerStatusMessage s = next(PlayerStatusMessage.class);
			if (state.equals(s.playState))
				return s;
		}
	}

	/** The next event of this type, skipping others; fails after 5 s without one. */
	private <T> T next(Class<T> type) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			Object e = events.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
			assertNotNull("no " + type.getSimpleName() + " within 5 s", e);
			if (type.isInstance(e))
				return type.cast(e);
		}
	}
}
