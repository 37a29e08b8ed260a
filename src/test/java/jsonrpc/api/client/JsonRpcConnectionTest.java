/*
 * Checks round trips through the JsonRpcConnection from getInstance against the test hosts:
 * request envelopes built by the call classes, replies matched to their requests, error and
 * credential handling, and parsing of cloud replies. The connection object is reused, so setup
 * resets its mode, credentials and host before each test. The hosts are stopped after each test.
 */
package jsonrpc.api.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.util.List;

import jsonrpc.api.call.SelveVel;
import jsonrpc.api.call.VideoLibrary;
import jsonrpc.api.call.model.SelveVelMode;
import jsonrpc.api.call.model.VideoModel;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testhosts.Hosts;

/** Calls round-trip through JsonRpcConnection and the call classes against the box and cloud replacements. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonRpcConnectionTest {
	private final JsonRpcConnection connection = JsonRpcConnection.getInstance();

	@Before
	public void startHosts() throws Exception {
		Hosts.start();
		// Clears settings an earlier test may have changed, then points the connection at the box
		// port with no credentials.
		connection.setMasterMode(false);
		connection.setCredentials(null, null);
		connection.setHost(Hosts.HOST, Hosts.BOX_PORT, null, null);
	}

	@After
	public void stopHosts() {
		Hosts.stop();
	}

	@Test
	public void speedLimitIsSentAsAnEnvelopeAndTheSettingsReadBack() throws Exception {
		SelveVel.SetSpeedLimit set = new SelveVel.SetSpeedLimit("down", null, true, 300);
		ObjectNode request = set.getRequest();
		assertEquals("2.0", request.get("jsonrpc").getTextValue());
		assertEquals("TDDownload.SetSpeedLimit", request.get("method").getTextValue());
		// The params object keeps the constructor's argument order and sends the null id as JSON
		// null.
		assertEquals("{\"type\":\"down\",\"id\":null,\"enabled\":true,\"speedKB\":300}", request.get("params").toString());

		ObjectNode reply = connection.invoke(request);
		// The reply must carry the request's id, which is how a reply is tied to its request.
		assertEquals(request.get("id"), reply.get("id"));
		set.setResponse(reply);
		assertEquals(Boolean.TRUE, set.getResult());

		SelveVel.GetSettings get = new SelveVel.GetSettings();
		get.setResponse(connection.invoke(get.getRequest()));
		SelveVelMode.DownloadSettingMode settings = (SelveVelMode.DownloadSettingMode) get.getResult();
		assertTrue(settings.ret);
		// The limit just set is read back from the host. The upload limit of 100 comes from the
		// host's data, which this test does not touch.
		assertEquals(Integer.valueOf(300), settings.settings.limitDown);
		assertEquals(Boolean.TRUE, settings.settings.limitDownEnabled);
		assertEquals(Integer.valueOf(100), settings.settings.limitUp);
	}

	@Test
	public void librariesComeBackAsAList() throws Exception {
		SelveVel.GetLibraries libraries = new SelveVel.GetLibraries();
		libraries.setResponse(connection.invoke(libraries.getRequest()));
		List<SelveVelMode.MediaLibrary> list = libraries.getResults();
		// Two libraries come back, and only the second is flagged custom.
		assertEquals(2, list.size());
		assertEquals(1, list.get(0).libraryId);
		assertEquals("Movies", list.get(0).name);
		assertEquals(4, list.get(0).fileCount);
		assertEquals("TV shows", list.get(1).name);
		assertTrue(list.get(1).isCustomLib);
		assertEquals(2, list.get(1).fileCount);
	}

	@Test
	public void anErrorReplyGivesNullAndAnotherUserIsRefused() throws Exception {
		// the box refuses an unknown limit type: no result, nothing changed
		assertNull(connection.invoke(new SelveVel.SetSpeedLimit("sideways", null, true, 1).getRequest()));
		assertEquals(0, Hosts.data.get("box").get("speed").get("limit_down").getIntValue());

		// Credentials for a user the box does not own make invoke throw AuthenticateException
		// rather than return null.
		connection.setCredentials("mallory", null);
		try {
			connection.invoke(new SelveVel.GetSettings().getRequest());
			fail("the box answered a user that is not its own");
		} catch (AuthenticateException expected) {
		}
		// The box's own user is answered on the same connection, so the refusal was about the user
		// and not the connection.
		connection.setCredentials("alice", null);
		assertTrue(connection.invoke(new SelveVel.GetSettings().getRequest()).has("result"));
	}

	@Test
	public void cloudNodesAreParsedAsTheyArrive() throws Exception {
		// cserv: the "result" of the reply, a page of movies under "subjects"
		ObjectNode page = connection.getResultWithCode(Hosts.cloudUrl() + "/media/getallmedia?libraryid=1&start=1&count=2");
		VideoLibrary.GetMovies movies = new VideoLibrary.GetMovies();
		// parseResponse takes the result node returned by getResultWithCode. The detail call below
		// takes the raw body through setResponse instead.
		movies.parseResponse(page);
		List<VideoModel.MovieDetail> items = movies.getResults();
		assertEquals(2, items.size());
		assertEquals("Harbor Lights 2", items.get(0).title);
		assertEquals(Integer.valueOf(2015), items.get(0).year);
		assertEquals(Integer.valueOf(12), items.get(0).idFile);
		assertEquals("Ann Rivers", items.get(0).cast.get(0).name);

		// clib: the raw body, one movie under "data"
		VideoLibrary.GetCloudMovieDetails detail = new VideoLibrary.GetCloudMovieDetails();
		detail.setResponse(connection.getRawResponse(Hosts.cloudUrl() + "/clib/videos/get?id=4"));
		VideoModel.CloudMovieDetail movie = (VideoModel.CloudMovieDetail) detail.getResult();
		assertEquals("Orbit Nine", movie.title);
		assertEquals("2021", movie.info.year);
		// The rating is a double, so it is compared within 0.001.
		assertEquals(8.1, movie.info.rating, 0.001);
		assertEquals(2, movie.info.casts.size());
	}
}
