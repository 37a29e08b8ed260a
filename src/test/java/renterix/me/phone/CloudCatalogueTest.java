/*
 * Drives the phone's cloud catalogue screens against the test hosts with a signed-in user. Before
 * each test the hosts start, the cloud address is taken from CloudTest, a user record is stored in
 * prefs and the app is initialised. After each test the current screen is torn down unless already
 * destroyed, and the hosts stop. start() turns key/value pairs into intent extras and keeps the
 * controller in a single field, so a test that opens a second screen destroys the first itself.
 * The tests cover series, search with history, web search, browse, the store's box list and ads.
 */
package renterix.me.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

import cloud.api.server.config.ServerConfig;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;

import renterix.me.activity.AdActivity;
import renterix.me.activity.BrowseActivity;
import renterix.me.activity.MovieStoreActivity;
import renterix.me.activity.SearchActivity;
import renterix.me.activity.SearchWebActivity;
import renterix.me.activity.SeriesMoviesActivity;
import renterix.me.api.bean.local.CloudTest;
import renterix.me.controller.AdController;
import renterix.me.utils.FileUtils;
import renterix.me.utils.PrefsUtils;
import testhosts.Hosts;

/** Jobs of the phone's cloud catalogue against the cloud replacement: series, search, web search, browse, store, ads. */
@RunWith(RobolectricTestRunner.class)
public class CloudCatalogueTest {
    private ActivityController<Activity> screen;

    @Before
    public void signedIn() throws Exception {
        Hosts.start();
        // the cloud address the splash screen takes from renterixTest/test.txt
        ServerConfig.serverUrl = new CloudTest().cserv;
        PrefsUtils.putString("userinfo", "{\"uid\":\"1001\",\"phone\":\"13800000001\",\"token\":\"t1\",\"username\":\"alice\"}");
        // Initialise is called last, once the address and the user record are in place.
        VMSApp.getInstance().initialize();
    }

    @After
    public void stopHosts() {
        // A test may have destroyed the screen already, so it is only torn down while still alive.
        if (screen != null && !screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
        Hosts.stop();
    }

    private Activity start(Class<? extends Activity> cls, Object... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras come in pairs, key then value, and keys must be Strings: ("ext.id", 1) puts the
        // int 1 under ext.id.
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            // Integer and Boolean keep their types; any other value is cast to String.
            if (v instanceof Integer) intent.putExtra((String) extras[i], (Integer) v);
            else if (v instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) v);
            else intent.putExtra((String) extras[i], (String) v);
        }
        // Overwrites the field, so only the latest controller is reached by the after-test step.
        screen = PhoneScreens.launch(intent);
        return screen.get();
    }

    private static boolean shows(Activity a, String... texts) {
        // Checks once, without polling; callers wrap it in waitFor when the texts arrive later.
        return PhoneScreens.visibleTexts(a).containsAll(List.of(texts));
    }

    @Test
    public void seriesListsTheMoviesOfItsCollection() throws Exception {
        Activity a = start(SeriesMoviesActivity.class, "ext.show.type", 1, "ext.id", 1, "ext.name", "Harbor Lights Collection");
        assertTrue(PhoneScreens.waitFor(() -> shows(a, "Harbor Lights Collection", "Harbor Lights", "Harbor Lights 2")));
        // A title from outside the collection must not be listed.
        assertFalse(PhoneScreens.visibleTexts(a).contains("Orbit Nine"));
    }

    @Test
    public void searchFindsTitlesKeepsHistoryAndShowsTheEmptyState() throws Exception {
        Activity a = start(SearchActivity.class, "ext.show.type", 1);
        ((EditText) a.findViewById(R.id.search_input)).setText("harbor");
        a.findViewById(R.id.search_button).performClick();
        assertTrue(PhoneScreens.waitFor(() -> shows(a, "Harbor Lights", "Harbor Lights 2")));
        assertFalse(PhoneScreens.visibleTexts(a).contains("Orbit Nine"));

        ((EditText) a.findViewById(R.id.search_input)).setText("no such film");
        a.findViewById(R.id.search_button).performClick();
        // No match is shown by the empty view becoming visible, and the earlier results must be
        // gone.
        assertTrue(PhoneScreens.waitFor(() -> a.findViewById(R.id.movies_empty).getVisibility() == View.VISIBLE));
        assertFalse(PhoneScreens.visibleTexts(a).contains("Harbor Lights"));
        // a new screen shows both searches as history, newest first
        screen.pause().stop().destroy();
        Activity again = start(SearchActivity.class);
        List<String> texts = PhoneScreens.visibleTexts(again);
        // The failure message prints every visible text; "no such film" must have the smaller
        // index of the two.
        assertTrue(texts.toString(), texts.indexOf("no such film") >= 0 && texts.indexOf("no such film") < texts.indexOf("harbor"));
    }

    @Test
    public void webSearchOpensTheChosenSourceWithTheWords() throws Exception {
        Activity a = start(SearchWebActivity.class);
        // The source is shown as a URL prefix, and the search words are appended to it.
        String source = Hosts.cloudUrl() + "/phone/websearch?name=";
        assertTrue(PhoneScreens.waitFor(() -> shows(a, source)));
        ((EditText) a.findViewById(R.id.search_web_input)).setText("paper moon");
        a.findViewById(R.id.search_web_go).performClick();
        // The shadow records the last URL loaded into the WebView; the space in "paper moon" is
        // encoded as %20.
        assertEquals(source + "paper%20moon", shadowOf((WebView) a.findViewById(R.id.search_web_page)).getLastLoadedUrl());
    }

    @Test
    public void browseShowsAnArticleAsGridOrListAndGoesBack() throws Exception {
        String article = Hosts.cloudUrl() + "/phone/article?id=1";
        Activity grid = start(BrowseActivity.class, "item.url", article, "item.name", "Harbor Lights Collection", "item.movie.counts", 2);
        // The grid title adds the count extra in brackets, e.g. the name and 2 give "Harbor Lights
        // Collection (2)".
        assertTrue(PhoneScreens.waitFor(() -> shows(grid, "Harbor Lights Collection (2)", "Harbor Lights", "Harbor Lights 2")));
        grid.onBackPressed();
        assertTrue(grid.isFinishing());

        Activity list = start(BrowseActivity.class, "ext.show.type", 1, "item.url", article, "item.name", "Harbor Lights Collection");
        // With show type 1 the list shows credit lines for director and cast.
        assertTrue(PhoneScreens.waitFor(() -> shows(list, "Director : Chloe Marsh", "Cast : Ann Rivers、Ben Stone")));
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void movieStoreListsTheBoxesWithTheirExpiry() throws Exception {
        Activity a = start(MovieStoreActivity.class);
        // The expired status is read from resources, so the check follows its wording.
        String expired = a.getString(R.string.movie_store_ip_status2);
        assertTrue(PhoneScreens.waitFor(() -> shows(a, "Living room box(127.0.0.1)", "Study box(127.0.0.2)", expired)));
        // Destroyed before the paid run, so the second screen loads the list afresh.
        screen.pause().stop().destroy();

        Hosts.setPaid(true);
        Activity paid = start(MovieStoreActivity.class);
        // After setPaid(true) the same boxes show status0, and the expired text must be gone.
        assertTrue(PhoneScreens.waitFor(() -> shows(paid, "Living room box(127.0.0.1)", paid.getString(R.string.movie_store_ip_status0))));
        assertFalse(PhoneScreens.visibleTexts(paid).contains(expired));
    }

    @Test
    public void adIsDownloadedShownOnTheNextStartAndSkipped() throws Exception {
        // INTERNET as installed; MainActivity loads the ads once storage is granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A plain Activity is enough as the context AdController is given.
        Activity home = Robolectric.setupActivity(Activity.class);
        new AdController(home).cleanupAndLoadAds();
        // The first load must start a service; its start is polled, as it may come after the call
        // returns.
        assertTrue(PhoneScreens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null));
        // The first load opens no ad screen, as no image has been downloaded yet.
        assertNull("no ad downloaded yet", PhoneScreens.nextStarted());
        File image = new File(FileUtils.getAppDir(home, "/ads"), "ad1.png");
        // AdService's start may come after another service's (the app's own)
        assertTrue(PhoneScreens.waitFor(() -> {
            // Started services are run inside the poll, and the loop ends once Aria reports a
            // completed download.
            PhoneScreens.runStartedServices();
            List<DownloadEntity> done = Aria.download(home).getAllCompleteTask();
            return done != null && !done.isEmpty();
        }));

        // the next start shows the downloaded ad; skipped; a tap opens its list
        new AdController(home).cleanupAndLoadAds();
        // The second load must start an ad screen; the intent carries the downloaded image's full
        // path and the title.
        assertTrue(PhoneScreens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent shown = PhoneScreens.nextStarted();
        assertEquals(AdActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(image.getAbsolutePath(), shown.getStringExtra("ext.adimage"));
        assertEquals("Harbor Lights Collection", shown.getStringExtra("ext.title"));
        Activity ad = PhoneScreens.launch(shown).get();
        ad.findViewById(R.id.ad_skip).performClick();
        assertTrue(ad.isFinishing());
        // The same intent is launched again, so the tap path is tested after the skip has already
        // finished the first screen.
        Activity again = PhoneScreens.launch(shown).get();
        again.findViewById(R.id.ad_image).performClick();
        Intent browse = PhoneScreens.nextStarted();
        assertEquals(BrowseActivity.class.getName(), browse.getComponent().getClassName());
        // The browse intent is flagged as coming from an ad, and the list it opens must show the
        // collection's movies.
        assertTrue(browse.getBooleanExtra("item.is.ad", false));
        Activity list = PhoneScreens.launch(browse).get();
        assertTrue(PhoneScreens.waitFor(() -> shows(list, "Harbor Lights Collection", "Harbor Lights", "Harbor Lights 2")));
    }
}
