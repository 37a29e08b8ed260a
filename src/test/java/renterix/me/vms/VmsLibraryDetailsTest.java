/*
 * Covers a box movie's detail screen against the replacement hosts' data, signed in on the box
 * before each test. detail() opens the detail for a file id and waits until its title is filled;
 * the tests then tap its buttons and check what reached the host data or the activity result.
 * favorite() reads the favorites array by movie id, which differs from the file id the screen
 * opens with. playTo() sets wifi, taps play-to, checks the remote-control intent, launches it and
 * runs started services until the TV replacement plays the same file.
 */
package renterix.me.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.codehaus.jackson.JsonNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.selvevel.a.playcontrol.PlayToClientController;
import org.selvevel.box.phone.R;

import renterix.me.phone.PhoneScreens;
import renterix.me.vms.ui.activity.MobileRemoteControlActivity;
import renterix.me.vms.ui.fragment.MovieLibraryDetailFragment;
import renterix.me.vms.ui.fragment.MovieMoreInfoFragment;
import renterix.me.vms.ui.fragment.SelectActorMoviesFragment;
import renterix.me.vms.ui.view.ImageItemtTvView;
import testhosts.Hosts;

/** A box movie's detail: its data and recommendations, favorite add and remove, play to the TV, more info, delete. */
@RunWith(RobolectricTestRunner.class)
public class VmsLibraryDetailsTest {

    @Before
    public void signIn() throws Exception {
        // Every test starts signed in on the box; the replacement hosts are stopped after each
        // one.
        VmsLibraryScreens.signedInOnTheBox();
    }

    @After
    public void stopHosts() {
        Hosts.stop();
    }

    /**
     * Favorites are kept by movie id, not file id: detail 11 toggles favorite(1), and the detail
     * of "Harbor Lights 2" sets favorite(2).
     */
    private static boolean favorite(int movie) {
        for (JsonNode id : Hosts.data.get("favorites")) if (id.asInt() == movie) return true;
        return false;
    }

    private static Activity detail(int fileId) throws Exception {
        // The detail fragment is opened with its file id and an empty file extra.
        Activity screen = VmsLibraryScreens.open(MovieLibraryDetailFragment.class, "ext.idFile", fileId, "ext.file", "");
        TextView title = (TextView) screen.findViewById(R.id.video_title);
        // The title arrives asynchronously; waiting for it means the movie's data has loaded
        // before anything is tapped.
        assertTrue(PhoneScreens.waitFor(() -> title.getText().length() > 0));
        return screen;
    }

    @Test
    public void detailShowsTheMovieAndTogglesItsFavorite() throws Exception {
        Activity screen = detail(11);
        assertEquals("Harbor Lights", ((TextView) screen.findViewById(R.id.video_title)).getText().toString());
        assertEquals("118 min", ((TextView) screen.findViewById(R.id.time_content)).getText().toString());
        // The recommendation items sit in the pager view's first child, not in the pager itself.
        ViewGroup recommendations = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.id_moviedetail_more_recommendation_pagerView)).getChildAt(0);
        assertTrue(PhoneScreens.waitFor(() -> recommendations.getChildCount() > 0));

        assertFalse(favorite(1));
        screen.findViewById(R.id.collect).performClick();
        // The activity result becomes 98 once the add has gone through; only then does favorite(1)
        // hold.
        assertTrue(PhoneScreens.waitFor(() -> shadowOf(screen).getResultCode() == 98));
        assertTrue(favorite(1));
        screen.findViewById(R.id.collect).performClick();
        // A second tap on the same button removes the favorite again.
        assertTrue(PhoneScreens.waitFor(() -> !favorite(1)));

        screen.findViewById(R.id.id_moviedetail_more_layout).performClick();
        // The detail opens more info as a generic screen, whose fragment_name extra names the
        // fragment to show.
        Intent more = PhoneScreens.nextStarted();
        assertEquals(MovieMoreInfoFragment.class.getName(), more.getStringExtra("fragment_name"));
    }

    @Test
    public void aDetailOpenedFromARecommendationAnswersAHeartTap() throws Exception {
        ActivityController<Activity> first = VmsLibraryScreens.launch(MovieLibraryDetailFragment.class, "ext.idFile", 14, "ext.file", "");
        ViewGroup recommendations = (ViewGroup) ((ViewGroup) first.get().findViewById(R.id.id_moviedetail_more_recommendation_pagerView)).getChildAt(0);
        ImageItemtTvView[] film = new ImageItemtTvView[1];
        assertTrue(PhoneScreens.waitFor(() -> {
            for (int i = 0; i < recommendations.getChildCount(); i++) {
                ImageItemtTvView item = (ImageItemtTvView) recommendations.getChildAt(i);
                // Each poll rescans every item and keeps the one whose castName reads "Harbor
                // Lights 2".
                if ("Harbor Lights 2".contentEquals(item.castName.getText())) film[0] = item;
            }
            return film[0] != null;
        }));
        film[0].performClick();
        // The started intent is launched as a second detail above the first.
        Activity second = PhoneScreens.launch(PhoneScreens.nextStarted()).get();
        TextView title = (TextView) second.findViewById(R.id.video_title);
        assertTrue(PhoneScreens.waitFor(() -> "Harbor Lights 2".contentEquals(title.getText())));

        // as Android does, the first detail stops after the second has resumed
        first.pause().stop();
        second.findViewById(R.id.collect).performClick();
        assertTrue(PhoneScreens.waitFor(() -> shadowOf(second).getResultCode() == 98));
        // Movie id 2 belongs to "Harbor Lights 2", the film opened from the recommendation.
        assertTrue(favorite(2));
    }

    /** Play-to on wifi from the movie's detail: the now-playing screen the app opens, once the TV plays the movie. */
    private static ActivityController<Activity> playTo(int fileId, String title) throws Exception {
        Activity screen = detail(fileId);
        // An active, connected wifi network is reported before the tap, since the play-to path
        // under test is the one on wifi.
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        screen.findViewById(R.id.playto).performClick();

        // the cloud knows one TV, which the picker takes by itself
        Intent[] remote = new Intent[1];
        // Polls until the picker has started the remote-control screen.
        assertTrue(PhoneScreens.waitFor(() -> (remote[0] = PhoneScreens.nextStarted()) != null));
        assertEquals(MobileRemoteControlActivity.class.getName(), remote[0].getComponent().getClassName());
        // The intent carries the TV's port, the movie's title and the same file id the detail was
        // opened with.
        assertEquals(Hosts.TV_PORT, remote[0].getIntExtra("port_key", -1));
        assertEquals(title, remote[0].getStringExtra("title_key"));
        assertEquals(fileId, remote[0].getIntExtra("idMovie_key", -1));

        // the remote's now-playing tab connects and, when the TV is ready, opens the movie there
        ActivityController<Activity> playing = PhoneScreens.launch(remote[0]);
        assertTrue(PhoneScreens.waitFor(() -> {
            // Runs the services started so far on each poll, so the connect and open steps go on
            // while the test waits.
            PhoneScreens.runStartedServices();
            // Done only when the TV replacement plays the very file the remote intent named.
            return "playing".equals(Hosts.tv.playState) && remote[0].getStringExtra("file_key").equals(Hosts.tv.playing.get("file").getTextValue());
        }));
        return playing;
    }

    @Test
    public void playToOnWifiPlaysAMovieThereAndThenAnother() throws Exception {
        ActivityController<Activity> first = playTo(11, "Harbor Lights");
        PlayToClientController session = PlayToClientController.getInstance();
        // The session reports 0 while the TV plays.
        assertTrue(PhoneScreens.waitFor(() -> session.getPlayState() == 0));
        first.get().findViewById(R.id.iv_paly_finish).performClick();
        PhoneScreens.runStartedServices();
        // Stop is done when the TV replacement reports stop and the session holds 3.
        assertTrue(PhoneScreens.waitFor(() -> "stop".equals(Hosts.tv.playState) && session.getPlayState() == 3));
        // The first now-playing screen is destroyed before the second movie is played to the same
        // TV.
        first.pause().stop().destroy();

        // the same TV, still connected, plays the next film under its own title
        Activity second = playTo(14, "Orbit Nine").get();
        // The TV received the second movie's own title and id, not those of the first movie.
        assertEquals("Orbit Nine", Hosts.tv.playing.get("title").getTextValue());
        assertEquals(14, Hosts.tv.playing.get("idMovie").getIntValue());
        // The now-playing title fills asynchronously, hence the wait.
        assertTrue(PhoneScreens.waitFor(() -> "Orbit Nine".equals(((TextView) second.findViewById(R.id.playto_title)).getText().toString())));
    }

    @Test
    public void moreInfoShowsTheCastAndAnActorsMovies() throws Exception {
        detail(12).findViewById(R.id.id_moviedetail_more_layout).performClick();
        Activity more = PhoneScreens.launch(PhoneScreens.nextStarted()).get();
        // Director and cast come from file 12's data in the hosts.
        assertEquals("Chloe Marsh", ((TextView) more.findViewById(R.id.id_more_info_director_tv)).getText().toString());
        // The cast entries are children of the scroll view's first child.
        ViewGroup cast = (ViewGroup) ((ViewGroup) more.findViewById(R.id.cast_scrollview)).getChildAt(0);
        assertTrue(cast.getChildCount() > 0);

        // Tapping the first cast member starts the actor's movies as another generic screen.
        cast.getChildAt(0).performClick();
        Intent actor = PhoneScreens.nextStarted();
        assertEquals(SelectActorMoviesFragment.class.getName(), actor.getStringExtra("fragment_name"));
        // The actor's grid must list "Harbor Lights 2" among its movies.
        AdapterView<?> movies = VmsLibraryScreens.rows(PhoneScreens.launch(actor).get(), R.id.gridview_select_actor_movies, 1);
        assertTrue(VmsLibraryScreens.titles(movies).contains("Harbor Lights 2"));
    }

    @Test
    public void deleteAskedAndConfirmedRemovesTheMovie() throws Exception {
        Activity screen = detail(13);
        screen.findViewById(R.id.delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The delete asks first; only the dialog's OK button goes on with it.
        ask.findViewById(R.id.prompt_ok_button).performClick();

        // After the delete the detail finishes itself with result 99.
        assertTrue(PhoneScreens.waitFor(() -> screen.isFinishing()));
        assertEquals(99, shadowOf(screen).getResultCode());
        // The movie of file 13 is gone from the host data, not only from the screen.
        assertFalse(VmsLibraryScreens.dataTitles("movies").contains("Paper Moon Cafe"));
    }
}
