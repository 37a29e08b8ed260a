/*
 * Robolectric tests of the library search screen, opened through VmsLibraryScreens after a full
 * signed-in start through the splash, so each test begins with the user's box chosen. Setting text
 * in the search field starts the query. One test waits for the result grid to fill and clicks a
 * hit; the other waits for the empty-state prompt. Hosts is stopped after each test, so the next
 * test's start gets fresh replacements.
 */
package renterix.me.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.selvevel.box.phone.R;

import java.util.Arrays;

import renterix.me.phone.PhoneScreens;
import renterix.me.vms.ui.fragment.MovieLibraryDetailFragment;
import renterix.me.vms.ui.fragment.TvSearchFragment;
import testhosts.Hosts;

/** Searching the box library: each typed text searches, a movie hit opens its detail, no match shows the empty state. */
@RunWith(RobolectricTestRunner.class)
public class VmsLibrarySearchTest {

    @Before
    public void signIn() throws Exception {
        VmsLibraryScreens.signedInOnTheBox();
    }

    @After
    public void stopHosts() {
        Hosts.stop();
    }

    @Test
    public void searchListsTheMatchesAndOpensAMovie() throws Exception {
        Activity screen = VmsLibraryScreens.open(TvSearchFragment.class);
        ((EditText) screen.findViewById(R.id.id_search_edittext)).setText("harbor");
        // rows waits up to ten seconds for at least two rows and fails with the count it saw
        // otherwise, so the title check below never runs on a half-filled grid.
        AdapterView<?> grid = VmsLibraryScreens.rows(screen, R.id.id_search_recyclerView, 2);

        assertEquals(Arrays.asList("Harbor Lights", "Harbor Lights 2"), VmsLibraryScreens.titles(grid));
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Clicks the row at position 1. The intent it starts must carry the movie's file id 12;
        // the default of -1 would show that the extra is missing.
        grid.performItemClick(VmsLibraryScreens.row(grid, 1), 1, 1);
        Intent detail = PhoneScreens.nextStarted();
        assertEquals(MovieLibraryDetailFragment.class.getName(), detail.getStringExtra("fragment_name"));
        assertEquals(12, detail.getIntExtra("ext.idFile", -1));
    }

    @Test
    public void noMatchShowsTheEmptyState() throws Exception {
        Activity screen = VmsLibraryScreens.open(TvSearchFragment.class);
        ((EditText) screen.findViewById(R.id.id_search_edittext)).setText("zzz");
        View empty = screen.findViewById(R.id.search_local_movie_prompt_tv);

        // The row count is read only once the prompt is visible. Read any earlier, an empty grid
        // would pass before the search had replied.
        assertTrue(PhoneScreens.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(0, ((AdapterView<?>) screen.findViewById(R.id.id_search_recyclerView)).getAdapter().getCount());
    }
}
