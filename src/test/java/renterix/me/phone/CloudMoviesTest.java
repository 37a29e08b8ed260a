/*
 * Robolectric tests that drive the cloud movie list, the filter-and-sort screen and the movie
 * detail screen against the local test hosts. Before each test the hosts are started and the cloud
 * server URL is taken from CloudTest's cserv field. Each test opens a screen through start, which
 * keeps its controller for teardown. Assertions read the list through its adapter data (titles) or
 * through the rendered views (PhoneScreens.visibleTexts), and taps go through clickText, which
 * finds a view by its exact text.
 */
package renterix.me.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cloud.api.server.config.ServerConfig;
import renterix.me.activity.FilterMoviesActivity;
import renterix.me.activity.MovieDetailActivity;
import renterix.me.activity.MoviesActivity;
import renterix.me.api.bean.CloudMovieDetail;
import renterix.me.api.bean.local.CloudTest;
import testhosts.Hosts;

/**
 * Cloud movie list, all movies with filter and sort, cloud details with the cast. Test-excluded until the box
 * library's controllers that MoviesActivity, FilterMoviesActivity and MovieDetailActivity also build exist.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudMoviesTest {
    private ActivityController<Activity> screen;

    @Before
    public void cloud() throws Exception {
        // The hosts are started before the server URL is set, so the first request from a screen
        // has somewhere to go.
        Hosts.start();
        ServerConfig.serverUrl = new CloudTest().cserv;
    }

    @After
    public void stopHosts() {
        // The isDestroyed check keeps teardown from driving a screen that has already ended
        // through pause, stop and destroy a second time.
        if (screen != null && !screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
        // The hosts stop last, after the screen has been torn down.
        Hosts.stop();
    }

    private Activity start(Intent intent) throws Exception {
        screen = PhoneScreens.launch(intent);
        return screen.get();
    }

    private static Intent intent(Class<?> cls) {
        // Every screen opened here gets the same "ext.show.type" extra with the value 1.
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("ext.show.type", 1);
    }

    /** Titles of the movie list, in order. */
    private static List<String> titles(Activity a) {
        // The list comes from the adapter's data, not from laid-out rows, so the list includes
        // items that are scrolled off screen. The cast fails unless movies_list holds a
        // BaseQuickAdapter.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.movies_list)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (Object movie : adapter.getData()) {
            titles.add(((CloudMovieDetail) movie).title);
        }
        return titles;
    }

    @Test
    public void cloudMoviesListNewestFirst() throws Exception {
        Activity a = start(intent(MoviesActivity.class));
        // Uses the default wait: up to 10 s of idling the main looper without advancing its clock.
        assertTrue(PhoneScreens.waitFor(() -> titles(a).size() == 5));
        assertEquals(List.of("Lantern Street", "Orbit Nine", "Paper Moon Cafe", "Harbor Lights 2", "Harbor Lights"), titles(a));
        // titles only proves the adapter has the data; this checks that a row was actually
        // rendered.
        assertTrue(PhoneScreens.visibleTexts(a).contains("Orbit Nine"));
    }

    @Test
    public void allMoviesFilterAndSort() throws Exception {
        Activity a = start(intent(FilterMoviesActivity.class));
        // Both the "Drama" label and the loaded list must be present before the first tap, or
        // clickText could act on an empty list.
        assertTrue(PhoneScreens.waitFor(() -> PhoneScreens.visibleTexts(a).contains("Drama") && titles(a).size() == 5));
        clickText(a, "Drama");
        // The genre filter narrows the five movies to two.
        assertTrue(PhoneScreens.waitFor(() -> titles(a).equals(List.of("Harbor Lights", "Paper Moon Cafe"))));
        clickText(a, "2020s");
        // Drama combined with the 2020s decade matches nothing, so the empty view must show.
        assertTrue(PhoneScreens.waitFor(() -> a.findViewById(R.id.movies_empty).getVisibility() == android.view.View.VISIBLE));
        clickText(a, "2020s"); // a second tap clears the decade
        // Only the genre filter is left, so the two drama titles come back.
        assertTrue(PhoneScreens.waitFor(() -> titles(a).size() == 2));
        clickText(a, "Drama");
        assertTrue(PhoneScreens.waitFor(() -> titles(a).size() == 5));

        // Opens the sort panel so that its radio buttons can take clicks.
        a.findViewById(R.id.filter_show_sort).performClick();
        RadioButton byTitle = a.findViewById(R.id.rb_cloudfile_sort_name);
        byTitle.performClick();
        assertTrue(PhoneScreens.waitFor(() -> titles(a).equals(List.of("Harbor Lights", "Harbor Lights 2", "Lantern Street", "Orbit Nine", "Paper Moon Cafe"))));
        byTitle.performClick(); // the same sort again turns it round
        assertTrue(PhoneScreens.waitFor(() -> titles(a).equals(List.of("Paper Moon Cafe", "Orbit Nine", "Lantern Street", "Harbor Lights 2", "Harbor Lights"))));
        a.findViewById(R.id.rb_cloudfile_sort_size).performClick();
        // Sorting by size gives an order that is neither alphabetical nor newest first.
        assertTrue(PhoneScreens.waitFor(() -> titles(a).equals(List.of("Paper Moon Cafe", "Harbor Lights", "Lantern Street", "Harbor Lights 2", "Orbit Nine"))));
    }

    @Test
    public void cloudDetailShowsTheMovieAndItsCast() throws Exception {
        Activity list = start(intent(MoviesActivity.class));
        assertTrue(PhoneScreens.waitFor(() -> titles(list).size() == 5));
        RecyclerView movies = list.findViewById(R.id.movies_list);
        // Position 1 is the second row, which is "Orbit Nine" in the newest-first order checked
        // above.
        PhoneScreens.row(movies, 1).performClick();
        // Robolectric only records the started intent, so the detail screen must be launched by
        // hand from it.
        Intent detail = PhoneScreens.nextStarted();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity a = start(detail);
        assertTrue(PhoneScreens.waitFor(() -> PhoneScreens.visibleTexts(a).containsAll(List.of("Orbit Nine",
                "A repair crew is stranded on a silent station.", "Dan Okada", "as Commander Sato", "Chloe Marsh", "as Dr. Lin"))));
    }

    private static void clickText(Activity a, String text) throws InterruptedException {
        // The text is the assertion message, so a failure names the label that never appeared.
        assertTrue(text, PhoneScreens.waitFor(() -> find(a.getWindow().getDecorView(), text) != null));
        // The lambda keeps no result, so the view is searched for again; the same first match is
        // found.
        find(a.getWindow().getDecorView(), text).performClick();
        // A condition that is always true runs exactly one idle round of the main looper, which
        // delivers work the click posted.
        PhoneScreens.waitFor(() -> true);
    }

    private static android.view.View find(android.view.View v, String text) {
        // This is a depth-first search that returns the first TextView whose text matches exactly.
        // Unlike visibleTexts, it does not skip hidden views.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
