/*
 * Robolectric tests that start each cloud catalogue screen as the app does, with an explicit
 * FragmentManagerActivity intent that carries "fragment_name" and the caller's extras, or by
 * launching MainActivity and picking its cloud tab. The tests drive the screens through views and
 * clicks and check them against the in-memory data in Hosts.data, which the signed-in hosts answer
 * from. Screens load asynchronously, so every check on loaded content goes through
 * PhoneScreens.waitFor, and clicks that start a screen are read back with
 * PhoneScreens.nextStarted. The helpers build on one another: open underlies openMovie and
 * openFirstSeason, cloudRows feeds row, and onTheBox reads the downloads that a click asked the
 * box to start.
 */
package renterix.me.vms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import org.selvevel.box.phone.R;

import renterix.me.phone.PhoneScreens;
import renterix.me.vms.lib.config.VmsHosts;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.adapter.SearchMovieAdapter2;
import renterix.me.vms.ui.fragment.CloudCollectDetailFragment;
import renterix.me.vms.ui.fragment.CloudTvShowDetailFragment;
import renterix.me.vms.ui.fragment.FilterCloudMovieFragment;
import renterix.me.vms.ui.fragment.CloudMovieDetailFragment;
import renterix.me.vms.ui.fragment.CloudSearchFragment;
import renterix.me.vms.ui.fragment.VipWebViewFragment;
import testhosts.Hosts;

/**
 * The cloud screens of the vms front-end, each started as the app starts it (FragmentManagerActivity
 * with "fragment_name" and the extras its caller puts), against the cloud replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudScreensTest {

    /**
     * Robolectric's application, used as the package context for every explicit intent built here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every screen meets hosts that already answer as a signed-in user.
     */
    @Before
    public void signedIn() throws Exception {
        VmsHosts.startSignedIn();
    }

    /**
     * JUnit runs this after each test, failed ones included, so a failing test does not leave the
     * hosts running for the next.
     */
    @After
    public void stopHosts() {
        VmsHosts.stopSignedIn();
    }

    /**
     * setClassName returns the same Intent it is called on, so the caller's extras and the
     * launched intent are one object. Callers without extras pass a new empty Intent; the activity
     * is created through PhoneScreens.launch and returned once that controller has set it up.
     */
    private Activity open(String fragment, Intent extras) throws Exception {
        Intent intent = extras.setClassName(app, FragmentManagerActivity.class.getName());
        intent.putExtra("fragment_name", fragment);
        return PhoneScreens.launch(intent).get();
    }

    /**
     * Covers both outcomes of a query: one that matches fills the grid, and one that matches
     * nothing hides the grid and the searching indicator and shows the prompt.
     */
    @Test
    public void searchListsMatchesAndShowsTheEmptyStateWithoutAny() throws Exception {
        Activity activity = open(CloudSearchFragment.class.getName(), new Intent());
        EditText edit = activity.findViewById(R.id.id_search_edittext);
        GridView grid = activity.findViewById(R.id.id_search_recyclerView);

        // The grid turns visible and its adapter fills only after the search answers, so both are
        // polled together rather than read right away.
        edit.setText("harbor");
        assertTrue(PhoneScreens.waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getCount() > 0));
        List<String> texts = PhoneScreens.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Harbor Lights"));

        // Replaces the first query. Once the prompt shows, the grid and the searching layout must
        // both be GONE, not just hidden behind it.
        edit.setText("no such film");
        View empty = activity.findViewById(R.id.search_local_movie_prompt_tv);
        assertTrue(PhoneScreens.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutSearching).getVisibility());
    }

    /**
     * The extras mirror what a caller passes to the movie screen, with the rating as a double. The
     * helper returns only after the cast list holds exactly two entries, so it suits only movies
     * whose cast has two people, as ids "1" and "4" do here.
     */
    private Activity openMovie(String id) throws Exception {
        Intent extras = new Intent().putExtra("Cloud.id", id).putExtra("Cloud.title", "Harbor Lights")
                .putExtra("Cloud.year", "2012").putExtra("Cloud.rating", 7.8);
        Activity activity = open(CloudMovieDetailFragment.class.getName(), extras);
        RecyclerView cast = activity.findViewById(R.id.id_item_recylerview);
        assertTrue(PhoneScreens.waitFor(() -> cast.getAdapter().getItemCount() == 2));
        return activity;
    }

    /**
     * Reports whether any download entry in Hosts.data has the given field equal to value. path is
     * used instead of get, so an entry that lacks the field does not throw and simply does not
     * match.
     */
    private boolean onTheBox(String key, String value) {
        for (JsonNode d : Hosts.data.get("downloads")) {
            if (d.path(key).asText().equals(value)) return true;
        }
        return false;
    }

    /**
     * Title, a cast name and the remote_down label on the button together show that the detail and
     * the cast request have both been rendered.
     */
    @Test
    public void movieDetailShowsTheMovieAndItsCast() throws Exception {
        Activity activity = openMovie("1");

        List<String> texts = PhoneScreens.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Harbor Lights"));
        assertTrue(texts.toString(), texts.contains("Ann Rivers"));
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.remote_down)));
    }

    /**
     * Movie "4" is one the box's downloads already include, so the button's label changes to
     * remote_downloading. The label is polled because it is set only after the box has answered.
     */
    @Test
    public void movieDetailShowsThatTheBoxIsDownloadingIt() throws Exception {
        Activity activity = openMovie("4");
        Button down = activity.findViewById(R.id.id_btn_down);
        assertTrue(PhoneScreens.waitFor(() -> activity.getString(R.string.remote_downloading).contentEquals(down.getText())));
    }

    @Test
    public void searchAsksForTheNextPageAtTheEndOfTheGrid() throws Exception {
        // 41 matches: pages of 20, 20 and 1
        ArrayNode catalogue = (ArrayNode) Hosts.data.get("movies");
        // Each copy takes every field of the first catalogue entry through putAll and then gets
        // its own id, 100 to 138, and a title that still contains "Harbor", so the search counts
        // them as matches.
        for (int i = 0; i < 39; i++) {
            ObjectNode copy = catalogue.addObject();
            copy.putAll((ObjectNode) catalogue.get(0));
            copy.put("id", 100 + i);
            copy.put("title", "Harbor Lights Copy " + i);
        }
        Activity activity = open(CloudSearchFragment.class.getName(), new Intent());
        ((EditText) activity.findViewById(R.id.id_search_edittext)).setText("harbor");
        GridView grid = activity.findViewById(R.id.id_search_recyclerView);
        // The adapter is read once; the same instance is expected to grow as pages arrive, with
        // its footer standing in for the page still to come.
        SearchMovieAdapter2 adapter = (SearchMovieAdapter2) grid.getAdapter();
        // First page: 20 movies plus the footer gives a count of 21.
        assertTrue(PhoneScreens.waitFor(() -> adapter.getCount() == 21 && adapter.hasFooter()));

        // Each pass scrolls to the last row and reports an idle scroll state to the grid's own
        // listener, which asks for the next page. Without the footer the counts go 20, then 40,
        // then 41.
        for (int shown : new int[]{40, 41}) {
            grid.setSelection(grid.getCount() - 1);
            assertTrue(PhoneScreens.waitFor(() -> grid.getLastVisiblePosition() == grid.getCount() - 1));
            // The idle state is handed straight to the listener, and only after the wait confirms
            // the last row is visible, because the end-of-grid check depends on it.
            shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            assertTrue(PhoneScreens.waitFor(() -> adapter.getCount() - (adapter.hasFooter() ? 1 : 0) == shown));
        }
        // After the one-movie last page the footer is gone, meaning no further page is asked for.
        assertFalse(adapter.hasFooter());
    }

    @Test
    public void downloadToBoxIsRefusedWithTheVipPromptWhenExpired() throws Exception {
        // The default test user is not paid, so the download button shows the VIP dialog instead
        // of creating a download.
        Activity activity = openMovie("1");

        activity.findViewById(R.id.id_btn_down).performClick();
        assertTrue(PhoneScreens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // No download entry for movie "1" may exist once the dialog shows.
        assertFalse(onTheBox("movie", "1"));

        // The dialog's buy button starts FragmentManagerActivity on the VIP web page.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_buy).performClick();
        Intent next = PhoneScreens.nextStarted();
        assertEquals(VipWebViewFragment.class.getName(), next.getStringExtra("fragment_name"));
    }

    @Test
    public void downloadToBoxStartsForAPaidUser() throws Exception {
        // The paid flag is set before the screen opens, so the screen sees the paid user from its
        // first request.
        Hosts.setPaid(true);
        Activity activity = openMovie("1");

        activity.findViewById(R.id.id_btn_down).performClick();
        // The download appears in Hosts.data, and no dialog of any kind was shown on the way.
        assertTrue(PhoneScreens.waitFor(() -> onTheBox("movie", "1")));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The main screen's cloud tab, once its banner and three catalogue rows are in. */
    private ViewGroup cloudRows(Activity activity) throws Exception {
        ((RadioButton) activity.findViewById(R.id.tab_cloud)).setChecked(true);
        // the cloud tab's own rows (the box tab has the same ids); the banner is their first child
        ViewGroup rows = ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("cloud").getView().findViewById(R.id.id_media_content);
        // Exactly four children means the banner and all three rows have answered; with fewer,
        // row() could miss a title and fail.
        assertTrue(PhoneScreens.waitFor(() -> rows.getChildCount() == 4));
        return rows;
    }

    /** The list of the row with this title (rows come in the order their pages answer). */
    static RecyclerView row(ViewGroup rows, String title) {
        // Children without a title view, such as the banner, are skipped. An unknown title throws
        // AssertionError so the test fails at that point. VmsHomeTest also uses this to find the
        // box tab's rows.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.id_media_item_tv);
            if (name != null && title.contentEquals(name.getText())) return rows.getChildAt(i).findViewById(R.id.id_media_item_recylerview);
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void cloudHomeShowsTheCollectionBannerAndTheCatalogueRows() throws Exception {
        // The cloud home is reached as a user reaches it, by launching MainActivity and checking
        // its cloud tab.
        Activity activity = PhoneScreens.launch(new Intent().setClassName(app, MainActivity.class.getName())).get();
        cloudRows(activity);

        List<String> texts = PhoneScreens.visibleTexts(activity);
        // The row titles, the TV show shown in its row and the banner's visibility are checked
        // together.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Newly published", "High rating", "Cloud TV shows", "Northern Line")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner).getVisibility());
        assertTrue(texts.toString(), texts.contains("Harbor Lights"));
    }

    @Test
    public void cloudHomeRowsOpenTheirOwnItemsAndTheShowScreensShowItsGenres() throws Exception {
        ViewGroup rows = cloudRows(PhoneScreens.launch(new Intent().setClassName(app, MainActivity.class.getName())).get());
        // the second movie of each row: newest first, best rated first
        String[][] expected = {{"Newly published", "Paper Moon Cafe"}, {"High rating", "Harbor Lights"}};
        // Each row's second child is clicked, so the check also proves each row is sorted by its
        // own key and not by catalogue order.
        for (String[] e : expected) {
            RecyclerView list = row(rows, e[0]);
            // Waiting for more than one child makes sure getChildAt(1) exists before it is
            // clicked.
            assertTrue(PhoneScreens.waitFor(() -> list.getChildCount() > 1));
            list.getChildAt(1).performClick();
            Intent next = PhoneScreens.nextStarted();
            assertEquals(CloudMovieDetailFragment.class.getName(), next.getStringExtra("fragment_name"));
            assertEquals(e[1], next.getStringExtra("Cloud.title"));
        }

        // A TV show opens its own screen, not the movie screen.
        RecyclerView shows = row(rows, "Cloud TV shows");
        assertTrue(PhoneScreens.waitFor(() -> shows.getChildCount() > 0));
        shows.getChildAt(0).performClick();
        Intent next = PhoneScreens.nextStarted();
        assertEquals(CloudTvShowDetailFragment.class.getName(), next.getStringExtra("fragment_name"));
        // The started intent is launched by hand to check the show screen: its title, genre and
        // country show, and it has no download button.
        Activity show = PhoneScreens.launch(next).get();
        assertTrue(PhoneScreens.visibleTexts(show).toString(), PhoneScreens.visibleTexts(show).containsAll(Arrays.asList("Northern Line", "Drama", "United States")));
        assertNull(show.findViewById(R.id.id_btn_down));
        // the season screen has them from the show screen
        RecyclerView seasons = show.findViewById(R.id.id_item_recylerview);
        // The show screen holds two seasons. Clicking the first starts the season screen, which
        // must show the genre and country it got from the show.
        assertTrue(PhoneScreens.waitFor(() -> seasons.getChildCount() == 2));
        seasons.getChildAt(0).performClick();
        Activity season = PhoneScreens.launch(PhoneScreens.nextStarted()).get();
        assertTrue(PhoneScreens.visibleTexts(season).toString(), PhoneScreens.visibleTexts(season).containsAll(Arrays.asList("Drama", "United States")));
    }

    @Test
    public void collectionDetailListsItsMovies() throws Exception {
        // Collection "1" is opened with its id and title, as the banner would open it.
        Activity activity = open(CloudCollectDetailFragment.class.getName(),
                new Intent().putExtra("Cloud.id", "1").putExtra("Cloud.title", "Harbor Lights Collection"));
        RecyclerView movies = activity.findViewById(R.id.id_item_recylerview);
        // The collection holds two movies, and Harbor Lights is among those shown.
        assertTrue(PhoneScreens.waitFor(() -> movies.getAdapter().getItemCount() == 2));
        assertTrue(PhoneScreens.visibleTexts(activity).contains("Harbor Lights"));
    }

    /** The TV show screen as the cloud home opens it, then its first season. */
    private Activity openFirstSeason() throws Exception {
        // Cloud.vmdbtvid is passed alongside the show's id and title, as the cloud home's show row
        // passes it.
        Activity show = open(CloudTvShowDetailFragment.class.getName(), new Intent().putExtra("Cloud.id", "21")
                .putExtra("Cloud.title", "Northern Line").putExtra("Cloud.vmdbtvid", "9001"));
        RecyclerView seasons = show.findViewById(R.id.id_item_recylerview);
        // Both the adapter count and the laid-out child count are awaited, because the click below
        // needs a real child view and not just data.
        assertTrue(PhoneScreens.waitFor(() -> seasons.getAdapter().getItemCount() == 2 && seasons.getChildCount() == 2));
        seasons.getChildAt(0).performClick();
        // The season screen is whatever the click started, launched through PhoneScreens.
        return PhoneScreens.launch(PhoneScreens.nextStarted()).get();
    }

    @Test
    public void tvShowOpensASeasonAndTheSeasonAnEpisode() throws Exception {
        Activity season = openFirstSeason();
        RecyclerView episodes = season.findViewById(R.id.id_item_recylerview);
        // The season lists two episodes; the second one is opened.
        assertTrue(PhoneScreens.waitFor(() -> episodes.getChildCount() == 2));
        assertTrue(PhoneScreens.visibleTexts(season).toString(), PhoneScreens.visibleTexts(season).contains("Episode 1 Departure"));
        episodes.getChildAt(1).performClick();

        Activity episode = PhoneScreens.launch(PhoneScreens.nextStarted()).get();
        RecyclerView cast = episode.findViewById(R.id.id_item_recylerview);
        // The episode screen loads a two-person cast and, like the show screen, has no download
        // button.
        assertTrue(PhoneScreens.waitFor(() -> cast.getAdapter().getItemCount() == 2));
        assertTrue(PhoneScreens.visibleTexts(episode).toString(), PhoneScreens.visibleTexts(episode).contains("Ann Rivers"));
        assertNull(episode.findViewById(R.id.id_btn_down));
    }

    @Test
    public void seasonDownloadToBoxStartsForAPaidUser() throws Exception {
        // Paid before opening, as in the movie download test, so the season's download button is
        // not refused.
        Hosts.setPaid(true);
        Activity season = openFirstSeason();

        season.findViewById(R.id.id_btn_down).performClick();
        // The box receives a download entry whose "season" field carries the first season's key.
        assertTrue(PhoneScreens.waitFor(() -> onTheBox("season", "fk-tv-21-s1")));
    }

    @Test
    public void filterListsAllCatalogueMoviesNarrowsByGenreAndAllUndoesIt() throws Exception {
        // comefrom is 1 here, as it is whenever this screen is opened with the full catalogue.
        Activity activity = open(FilterCloudMovieFragment.class.getName(), new Intent().putExtra("comefrom", 1));
        RecyclerView movies = activity.findViewById(R.id.id_filter_recyclerview);
        RecyclerView genres = activity.findViewById(R.id.id_gener_recylerview);
        // The unfiltered list must hold every movie in Hosts.data.
        int all = Hosts.data.get("movies").size();
        // genres.getChildCount() > 1 makes sure a real genre exists at index 1, after the "all"
        // entry.
        assertTrue(PhoneScreens.waitFor(() -> movies.getAdapter().getItemCount() == all && genres.getChildCount() > 1));

        genres.getChildAt(1).performClick();
        // A genre narrows the list strictly: at least one movie and fewer than all.
        assertTrue(PhoneScreens.waitFor(() -> movies.getAdapter().getItemCount() > 0 && movies.getAdapter().getItemCount() < all));
        // the row's first entry is "all"
        genres.getChildAt(0).performClick();
        assertTrue(PhoneScreens.waitFor(() -> movies.getAdapter().getItemCount() == all));
    }

    /**
     * A filter entry counts as selected when its title is drawn in c_00afe7; the check reads the
     * colour back from the view.
     */
    private static boolean selected(View row) {
        TextView name = row.findViewById(R.id.id_filter_title);
        return name.getCurrentTextColor() == name.getResources().getColor(R.color.c_00afe7);
    }

    @Test
    public void filterByFormatAndAKeptPickShowsSelectedOnReopening() throws Exception {
        Activity activity = open(FilterCloudMovieFragment.class.getName(), new Intent().putExtra("comefrom", 1));
        RecyclerView movies = activity.findViewById(R.id.id_filter_recyclerview);
        RecyclerView formats = activity.findViewById(R.id.id_formats_recylerview);
        RecyclerView genres = activity.findViewById(R.id.id_gener_recylerview);
        assertTrue(PhoneScreens.waitFor(() -> formats.getChildCount() > 2 && genres.getChildCount() > 1));
        int uhd = 0;
        // The expected count of 2160p movies is taken from the data, not fixed, so it follows any
        // change to the catalogue.
        for (JsonNode m : Hosts.data.get("movies")) if (m.get("resolution").asText().equals("2160p")) uhd++;
        // An effectively final copy, so the lambda below can read the count.
        int only = uhd;
        // The format entry is found by its title, not its position, since the order of formats is
        // not checked here.
        for (int i = 0; i < formats.getChildCount(); i++) {
            if (((TextView) formats.getChildAt(i).findViewById(R.id.id_filter_title)).getText().toString().equals("2160p")) formats.getChildAt(i).performClick();
        }
        assertTrue(PhoneScreens.waitFor(() -> movies.getAdapter().getItemCount() == only));

        // A genre is picked and the screen is opened again. The new screen's genre row must show
        // that pick as selected and "all" as not, so the pick was kept between screens.
        genres.getChildAt(1).performClick();
        RecyclerView kept = open(FilterCloudMovieFragment.class.getName(), new Intent().putExtra("comefrom", 1)).findViewById(R.id.id_gener_recylerview);
        assertTrue(PhoneScreens.waitFor(() -> kept.getChildCount() > 1 && selected(kept.getChildAt(1))));
        assertFalse(selected(kept.getChildAt(0)));
        // "All" again, as FilterPreferences outlives the test
        kept.getChildAt(0).performClick();
    }

    @Test
    public void vipPageOpensTheUsersMembershipPage() throws Exception {
        // The VIP page is a WebView; the shadow gives the last URL it was asked to load.
        Activity activity = open(VipWebViewFragment.class.getName(), new Intent());
        WebView page = activity.findViewById(R.id.webview_wv);
        String url = shadowOf(page).getLastLoadedUrl();
        // The URL must name the membership page and carry the signed-in user's id from Hosts.data.
        assertTrue(url, url.contains("member_service.html") && url.contains("userid=" + Hosts.data.get("user").get("userid").asText()));
    }
}
