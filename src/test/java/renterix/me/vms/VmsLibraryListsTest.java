/*
 * Covers the box library's grid screens against the replacement hosts' data, signed in on the box
 * before each test. Each test opens a fragment through VmsLibraryScreens.open with its extras and
 * reads the grid's titles. It clicks rows by position and checks the fragment_name and id extras
 * of the screen that was started. The last test keeps the favorites grid open while a detail
 * screen adds a favorite, and waits for the grid to reload.
 */
package renterix.me.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.selvevel.box.phone.R;

import java.util.Arrays;

import renterix.me.phone.PhoneScreens;
import renterix.me.vms.ui.fragment.FavoritesFragment;
import renterix.me.vms.ui.fragment.MovieLibraryDetailFragment;
import renterix.me.vms.ui.fragment.MoreMoviesFragment;
import renterix.me.vms.ui.fragment.MovieCollectionFragment;
import renterix.me.vms.ui.fragment.MovieFragment;
import renterix.me.vms.ui.fragment.TvShowDetailFragment;
import renterix.me.vms.ui.fragment.TvShowFragment;
import testhosts.Hosts;

/** The box library's grids: a movie row's and a TV row's "more", the watch history and the favorites. */
@RunWith(RobolectricTestRunner.class)
public class VmsLibraryListsTest {

    @Before
    public void signIn() throws Exception {
        // Each test starts signed in on the box; the replacement hosts are stopped after each one.
        VmsLibraryScreens.signedInOnTheBox();
    }

    @After
    public void stopHosts() {
        Hosts.stop();
    }

    @Test
    public void movieRowMoreListsTheLibrarysMoviesAndOpensOne() throws Exception {
        // The row URL of the local-videos area is what the home row's "more" would pass.
        Activity screen = VmsLibraryScreens.open(MovieFragment.class,
                "more_move_url", VmsLibraryScreens.rowUrl("area_local_videos"), "more_move_title", "Local movies");
        AdapterView<?> grid = VmsLibraryScreens.rows(screen, R.id.gridview_tvshow, 1);

        // the two "Harbor Lights" movies form a set, shown once; sorted by title
        assertEquals(Arrays.asList("Harbor Lights", "Orbit Nine", "Paper Moon Cafe"), VmsLibraryScreens.titles(grid));
        // The title extra shows on the screen as its heading.
        assertTrue(PhoneScreens.visibleTexts(screen).contains("Local movies"));
        // Row 2 is "Paper Moon Cafe", whose detail opens with file id 13.
        grid.performItemClick(VmsLibraryScreens.row(grid, 2), 2, 2);
        Intent detail = PhoneScreens.nextStarted();
        assertEquals(MovieLibraryDetailFragment.class.getName(), detail.getStringExtra("fragment_name"));
        assertEquals(13, detail.getIntExtra("ext.idFile", -1));
        // Row 0 is the "Harbor Lights" set, so the click opens the set's screen with idset 1
        // instead of a movie detail.
        grid.performItemClick(VmsLibraryScreens.row(grid, 0), 0, 0);
        Intent set = PhoneScreens.nextStarted();
        assertEquals(MovieCollectionFragment.class.getName(), set.getStringExtra("fragment_name"));
        assertEquals(1, set.getIntExtra("idset", -1));
    }

    @Test
    public void movieSetListsItsMoviesAndOpensOne() throws Exception {
        // The set screen gets the same set id, its name and library id 1.
        Activity screen = VmsLibraryScreens.open(MovieCollectionFragment.class, "idset", 1, "set_name", "Harbor Lights",
                "libraryId", 1);
        AdapterView<?> grid = VmsLibraryScreens.rows(screen, R.id.collection_movie_gr, 2);

        // The set's two movies are shown apart, in title order.
        assertEquals(Arrays.asList("Harbor Lights", "Harbor Lights 2"), VmsLibraryScreens.titles(grid));
        // Row 1 is "Harbor Lights 2", whose detail opens with file id 12.
        grid.performItemClick(VmsLibraryScreens.row(grid, 1), 1, 1);
        Intent detail = PhoneScreens.nextStarted();
        assertEquals(MovieLibraryDetailFragment.class.getName(), detail.getStringExtra("fragment_name"));
        assertEquals(12, detail.getIntExtra("ext.idFile", -1));
    }

    @Test
    public void tvRowMoreListsTheLibrarysShowsAndOpensOne() throws Exception {
        // The TV row's "more" uses the local TV-show area's URL.
        Activity screen = VmsLibraryScreens.open(MoreMoviesFragment.class,
                "more_move_url", VmsLibraryScreens.rowUrl("area_local_tvshow"), "more_move_title", "Local TV shows");
        AdapterView<?> grid = VmsLibraryScreens.rows(screen, R.id.gridview_tvshow, 2);

        // Shows are listed in the order of the host data's tvshows array.
        assertEquals(VmsLibraryScreens.dataTitles("tvshows"), VmsLibraryScreens.titles(grid));
        grid.performItemClick(VmsLibraryScreens.row(grid, 0), 0, 0);
        Intent detail = PhoneScreens.nextStarted();
        assertEquals(TvShowDetailFragment.class.getName(), detail.getStringExtra("fragment_name"));
        // A show's detail gets the show's vmdbtvid in the ext.idFile extra, not a file id.
        assertEquals(Hosts.data.get("tvshows").get(0).get("vmdbtvid").asInt(), detail.getIntExtra("ext.idFile", -1));
    }

    @Test
    public void watchHistoryListsThePlayedMovies() throws Exception {
        // History is opened with only a title extra.
        Activity screen = VmsLibraryScreens.open(TvShowFragment.class, "more_move_title", "History");
        AdapterView<?> grid = VmsLibraryScreens.rows(screen, R.id.gridview_tvshow, 1);

        // Only "Harbor Lights" has been played in the host data.
        assertEquals(Arrays.asList("Harbor Lights"), VmsLibraryScreens.titles(grid));
    }

    @Test
    public void favoritesListTheFavoriteMoviesAndReloadWhenOneIsAdded() throws Exception {
        Activity screen = VmsLibraryScreens.open(FavoritesFragment.class);
        AdapterView<?> grid = VmsLibraryScreens.rows(screen, R.id.gridview_favorite, 1);
        // At the start the favorites hold only "Paper Moon Cafe".
        assertEquals(Arrays.asList("Paper Moon Cafe"), VmsLibraryScreens.titles(grid));
        grid.performItemClick(VmsLibraryScreens.row(grid, 0), 0, 0);
        Intent detail = PhoneScreens.nextStarted();
        assertEquals(MovieLibraryDetailFragment.class.getName(), detail.getStringExtra("fragment_name"));
        // The favorite opens its detail with file id 13.
        assertEquals(13, detail.getIntExtra("ext.idFile", -1));

        // a favorite added on another movie's detail reaches the open list through the refresh event
        Activity other = VmsLibraryScreens.open(MovieLibraryDetailFragment.class, "ext.idFile", 11, "ext.file", "");
        // Waits for the detail's title, so the movie has loaded before its favorite button is
        // tapped.
        assertTrue(PhoneScreens.waitFor(() -> ((android.widget.TextView) other.findViewById(R.id.video_title)).getText().length() > 0));
        other.findViewById(R.id.collect).performClick();
        // The grid reloads on its own after the add; two rows show it took the new favorite.
        assertTrue(PhoneScreens.waitFor(() -> VmsLibraryScreens.titles(grid).size() == 2));
        assertTrue(VmsLibraryScreens.titles(grid).contains("Harbor Lights"));
    }
}
