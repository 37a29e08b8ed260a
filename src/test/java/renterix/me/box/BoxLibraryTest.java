/*
 * Drives the phone's library screens against the replacement box hosts. Each test launches
 * activities through PhoneScreens, waits for the lists that load after launch, and checks titles,
 * visible texts and what the hosts recorded. Every launched activity's controller is kept in
 * started, and the @After passes that list to PhoneScreens.stopAll along with the hosts. Row taps
 * only record an intent; the test takes it from PhoneScreens.nextStarted and launches the opened
 * screen itself. Hosts.data and Hosts.tv both feed the lists and record the effects of favorites,
 * edits and plays.
 */
package renterix.me.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.codehaus.jackson.node.ObjectNode;
import org.selvevel.a.playcontrol.PlayToClientController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cloud.api.server.config.ServerConfig;
import cn.goland.newssdp.NewSsdp;
import renterix.me.activity.EditMovieActivity;
import renterix.me.activity.EditMoviePosterActivity;
import renterix.me.activity.EditMovieTagActivity;
import renterix.me.activity.FilterMoviesActivity;
import renterix.me.activity.MovieDetailActivity;
import renterix.me.activity.MoviesActivity;
import renterix.me.activity.SearchActivity;
import renterix.me.activity.SeriesMoviesActivity;
import renterix.me.activity.TVShowDetailActivity;
import renterix.me.api.bean.local.MovieDetail;
import renterix.me.api.utils.DeviceManager;
import renterix.me.phone.PhoneScreens;
import renterix.me.phone.R;
import renterix.me.phone.VMSApp;
import renterix.me.utils.PrefsUtils;
import testhosts.Hosts;

/** The box's library on the phone: lists (filter and sort), series, movie and TV show details, play to the TV, search, editing. */
@RunWith(RobolectricTestRunner.class)
public class BoxLibraryTest {
    /**
     * Controllers of every activity launched in a test, in launch order, including screens opened
     * from taps, so the teardown can reach each one.
     */
    private final List<org.robolectric.android.controller.ActivityController<Activity>> started = new ArrayList<>();

    @Before
    public void signedInWithBox() throws Exception {
        // Each test starts signed in with a box, so the library requests reach the box hosts.
        PhoneScreens.signedInWithBox();
    }

    @After
    public void stopHosts() {
        PhoneScreens.stopAll(started);
    }

    private Activity launch(Intent intent) throws Exception {
        // Every launch goes through here so the controller is added to started before the activity
        // is handed back.
        org.robolectric.android.controller.ActivityController<Activity> c = PhoneScreens.launch(intent);
        started.add(c);
        return c.get();
    }

    /**
     * What the show type selects depends on the screen. On MoviesActivity the tests use 2 for
     * favorites, 3 for series and 4 for TV shows. On FilterMoviesActivity they use 2 for all
     * movies.
     */
    private Activity launch(Class<?> cls, int showType) throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("ext.show.type", showType));
    }

    /** Titles of a list's MovieDetail rows, in order. */
    private static List<String> titles(Activity a, int list) {
        // Reads the adapter's data rather than the drawn rows, so rows not yet laid out still
        // count. Every item is cast to MovieDetail, so a list holding another row type throws
        // ClassCastException here.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(list)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (Object movie : adapter.getData()) titles.add(((MovieDetail) movie).title);
        return titles;
    }

    private static boolean shows(Activity a, String... texts) {
        // True only when every given text is among the visible ones; order and extra texts don't
        // matter.
        return PhoneScreens.visibleTexts(a).containsAll(List.of(texts));
    }

    /** Taps the row at position and returns the screen it opened, started. */
    private Activity open(Activity a, int list, int position) throws Exception {
        RecyclerView rows = a.findViewById(list);
        // The click only records a started intent, and launching it here makes the opened screen
        // run and adds it to started.
        PhoneScreens.row(rows, position).performClick();
        return launch(PhoneScreens.nextStarted());
    }

    @Test
    public void listsTheLibraryFavoritesSeriesAndTvShows() throws Exception {
        Activity library = launch(new Intent(RuntimeEnvironment.getApplication(), FilterMoviesActivity.class)
                .putExtra("ext.show.type", 3).putExtra("ext.id.library", 1));
        // Waiting on the count first keeps the exact-order assertion that follows from reading a
        // half-loaded list.
        assertTrue(PhoneScreens.waitFor(() -> titles(library, R.id.movies_list).size() == 4));
        assertEquals(List.of("Orbit Nine", "Paper Moon Cafe", "Harbor Lights 2", "Harbor Lights"), titles(library, R.id.movies_list));
        Activity otherLibrary = launch(new Intent(RuntimeEnvironment.getApplication(), FilterMoviesActivity.class)
                .putExtra("ext.show.type", 3).putExtra("ext.id.library", 2));
        // Library 2 holds no movies, so the empty view shows instead of rows.
        assertTrue(PhoneScreens.waitFor(() -> otherLibrary.findViewById(R.id.movies_empty).getVisibility() == View.VISIBLE));

        Activity favorites = launch(MoviesActivity.class, 2);
        assertTrue(PhoneScreens.waitFor(() -> titles(favorites, R.id.movies_list).equals(List.of("Paper Moon Cafe"))));
        Activity series = launch(MoviesActivity.class, 3);
        // A series row shows the set's name and its movie count, here two.
        assertTrue(PhoneScreens.waitFor(() -> shows(series, "Harbor Lights Collection", "2 movies")));
        // Tapping the first series opens SeriesMoviesActivity, which lists that set's own movies.
        Activity set = open(series, R.id.movies_list, 0);
        assertTrue(set instanceof SeriesMoviesActivity);
        assertTrue(PhoneScreens.waitFor(() -> titles(set, R.id.movies_list).equals(List.of("Harbor Lights", "Harbor Lights 2"))));
        assertTrue(shows(set, "Harbor Lights Collection"));
        Activity tv = launch(MoviesActivity.class, 4);
        assertTrue(PhoneScreens.waitFor(() -> titles(tv, R.id.movies_list).equals(List.of("Northern Line", "Kitchen Stars"))));
    }

    @Test
    public void movieDetailMarksFavoriteAndPlaysOnTheTv() throws Exception {
        Activity all = launch(new Intent(RuntimeEnvironment.getApplication(), FilterMoviesActivity.class)
                .putExtra("ext.show.type", 2));
        assertTrue(PhoneScreens.waitFor(() -> titles(all, R.id.movies_list).size() == 4));
        ((ObjectNode) Hosts.data.get("movies").get(3)).put("libid", 2); // Orbit Nine, in the box's second library
        // Row 0 is Orbit Nine, the first of the four in list order; its library was changed just
        // above so the play request below must carry library 2.
        Activity detail = open(all, R.id.movies_list, 0);
        // Running the services the detail screen started is what connects the play-to controller
        // that the next wait checks.
        PhoneScreens.runStartedServices(); // the play-to channel to the TV
        assertTrue(PhoneScreens.waitFor(() -> shows(detail, "Orbit Nine", "A repair crew is stranded on a silent station.",
                "Dan Okada", "Chloe Marsh") && PlayToClientController.getInstance().isConnected()));
        // The poster loads separately from the texts, so it gets its own wait.
        assertTrue(PhoneScreens.waitFor(() -> ((ImageView) detail.findViewById(R.id.detail_poster)).getDrawable() != null));

        detail.findViewById(R.id.detail_favorite).performClick();
        // Favoriting adds to the hosts' favorites, from one entry to two, and a fresh favorites
        // list then shows the new movie first.
        assertTrue(PhoneScreens.waitFor(() -> Hosts.data.get("favorites").size() == 2));
        Activity favorites = launch(MoviesActivity.class, 2);
        assertTrue(PhoneScreens.waitFor(() -> titles(favorites, R.id.movies_list).equals(List.of("Orbit Nine", "Paper Moon Cafe"))));

        detail.findViewById(R.id.detail_play).performClick();
        // The play tap also goes out through a service, which must run before the TV host records
        // what is playing.
        PhoneScreens.runStartedServices();
        assertTrue(PhoneScreens.waitFor(() -> Hosts.tv.playing != null));
        // The file path and the library id sent to the TV both come from the stored movie,
        // including the library changed before the detail opened.
        assertEquals("/movies/Orbit Nine (2021).mkv", Hosts.tv.playing.path("file").getTextValue());
        assertEquals(2, Hosts.tv.playing.path("libraryid").getIntValue());
    }

    @Test
    public void allMoviesAreFilteredAndSortedByTheHead() throws Exception {
        Activity all = launch(new Intent(RuntimeEnvironment.getApplication(), FilterMoviesActivity.class)
                .putExtra("ext.show.type", 2));
        assertTrue(PhoneScreens.waitFor(() -> titles(all, R.id.movies_list).size() == 4));
        all.findViewById(R.id.layout_genre).performClick();
        // The genre choices sit in a PopupWindow, and Robolectric's shadow application keeps the
        // latest one shown.
        PopupWindow genres = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView choices = genres.getContentView().findViewById(R.id.listView_panel);
        assertTrue(PhoneScreens.waitFor(() -> shows(all, "Country") && choices.getAdapter().getItemCount() == 5)); // all, 4 genres
        PhoneScreens.row(choices, 1).performClick(); // Action
        // The genre keeps three of the four movies and leaves their order as it was.
        assertTrue(PhoneScreens.waitFor(() -> titles(all, R.id.movies_list).equals(List.of("Orbit Nine", "Harbor Lights 2", "Harbor Lights"))));

        all.findViewById(R.id.filter_show_sort).performClick();
        all.findViewById(R.id.sort_third).performClick(); // grade, highest first
        // Grade, highest first, puts Harbor Lights before its sequel, unlike the unsorted order.
        assertTrue(PhoneScreens.waitFor(() -> titles(all, R.id.movies_list).equals(List.of("Orbit Nine", "Harbor Lights", "Harbor Lights 2"))));
        all.findViewById(R.id.sort_third).performClick(); // lowest first
        // A second tap on the same sort reverses the order exactly.
        assertTrue(PhoneScreens.waitFor(() -> titles(all, R.id.movies_list).equals(List.of("Harbor Lights 2", "Harbor Lights", "Orbit Nine"))));
    }

    @Test
    public void tvShowDetailShowsItsEpisodesAndCast() throws Exception {
        Activity tv = launch(MoviesActivity.class, 4);
        assertTrue(PhoneScreens.waitFor(() -> titles(tv, R.id.movies_list).size() == 2));
        Activity show = open(tv, R.id.movies_list, 0);
        assertTrue(show instanceof TVShowDetailActivity);
        // The episodes come in their own list and are read from the same MovieDetail data as the
        // movie lists.
        assertTrue(PhoneScreens.waitFor(() -> titles(show, R.id.tv_episodes).size() == 3));
        assertEquals(List.of("Departure", "Tunnel", "Return"), titles(show, R.id.tv_episodes));
        RecyclerView episodes = show.findViewById(R.id.tv_episodes);
        // Each episode row shows its season and episode number as text.
        assertTrue(PhoneScreens.waitFor(() -> shows(show, "Northern Line", "Commuters on a night train each hide a secret.", "Ann Rivers", "Ben Stone",
                "Season 1, episode 2", "Season 2, episode 1")));

        PhoneScreens.runStartedServices(); // the play-to channel to the TV
        assertTrue(PhoneScreens.waitFor(() -> PlayToClientController.getInstance().isConnected()));
        // Row 2 is the third episode, Return, which is season 2 episode 1, as the TV then reports.
        PhoneScreens.row(episodes, 2).performClick();
        PhoneScreens.runStartedServices();
        assertTrue(PhoneScreens.waitFor(() -> Hosts.tv.playing != null));
        assertEquals("/tv/Northern Line/S02E01.mkv", Hosts.tv.playing.path("file").getTextValue());
        // Season, episode and show id must arrive as numbers: 2, 1 and 21.
        assertEquals(List.of(2, 1, 21), List.of(Hosts.tv.playing.path("season").getIntValue(),
                Hosts.tv.playing.path("episode").getIntValue(), Hosts.tv.playing.path("idTVshow").getIntValue()));
    }

    @Test
    public void searchFindsTheBoxsMoviesOrShowsTheEmptyState() throws Exception {
        // With library 1 in the intent, the search covers only that library.
        Activity search = launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("ext.show.type", 2).putExtra("ext.id.library", 1));
        ((EditText) search.findViewById(R.id.search_input)).setText("harbor");
        search.findViewById(R.id.search_button).performClick();
        // The lower-case query still matches both Harbor Lights titles.
        assertTrue(PhoneScreens.waitFor(() -> titles(search, R.id.movies_list).equals(List.of("Harbor Lights", "Harbor Lights 2"))));
        assertEquals(View.GONE, search.findViewById(R.id.movies_empty).getVisibility());

        ((EditText) search.findViewById(R.id.search_input)).setText("northern"); // a show, in another library
        search.findViewById(R.id.search_button).performClick();
        // A show that sits in another library gives no result, and the empty view shows.
        assertTrue(PhoneScreens.waitFor(() -> search.findViewById(R.id.movies_empty).getVisibility() == View.VISIBLE));
        // The list is emptied, not left holding the previous search's rows.
        assertTrue(titles(search, R.id.movies_list).isEmpty());
    }

    @Test
    public void searchFromAllMoviesSearchesEveryLibrary() throws Exception {
        Activity all = launch(FilterMoviesActivity.class, 2);
        all.findViewById(R.id.movies_search).performClick();
        // The search screen is the one the all-movies screen started itself, so it gets that
        // screen's extras rather than the test's.
        Activity search = launch(PhoneScreens.nextStarted());
        ((EditText) search.findViewById(R.id.search_input)).setText("northern"); // a show of library 2 only
        search.findViewById(R.id.search_button).performClick();
        // From all movies the search reaches library 2, which the library-1 search above did not.
        assertTrue(PhoneScreens.waitFor(() -> titles(search, R.id.movies_list).equals(List.of("Northern Line"))));
    }

    @Test
    public void editedTitlePicturesAndTagsShowInTheDetail() throws Exception {
        Activity favorites = launch(MoviesActivity.class, 2);
        assertTrue(PhoneScreens.waitFor(() -> titles(favorites, R.id.movies_list).size() == 1));
        Activity detail = open(favorites, R.id.movies_list, 0);
        // Favorites hold only Paper Moon Cafe, so row 0 opens its detail.
        assertTrue(PhoneScreens.waitFor(() -> shows(detail, "Paper Moon Cafe", "Eve Laurent")));
        detail.findViewById(R.id.detail_edit).performClick();
        Activity edit = launch(PhoneScreens.nextStarted());
        assertTrue(edit instanceof EditMovieActivity);

        // the poster: one of the pictures the box found
        edit.findViewById(R.id.edit_poster_online).performClick();
        // The edit screen starts its pickers for a result. The test launches each picker itself
        // and hands its result back with receiveResult.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity posters = launch(pick);
        assertTrue(posters instanceof EditMoviePosterActivity);
        // The box offers three posters for this movie.
        assertTrue(PhoneScreens.waitFor(() -> ((RecyclerView) posters.findViewById(R.id.poster_list)).getAdapter().getItemCount() == 3));
        RecyclerView list = posters.findViewById(R.id.poster_list);
        PhoneScreens.row(list, 1).performClick();
        // A poster choice returns result code 3, and the same code is passed back to the edit
        // screen.
        assertEquals(3, shadowOf(posters).getResultCode());
        shadowOf(edit).receiveResult(pick, 3, shadowOf(posters).getResultIntent());

        // the fanart: a picture of the phone's gallery, uploaded to the box, then chosen among the box's pictures
        File picture = File.createTempFile("fanart", ".png");
        // The picture's content is never checked; four bytes just give the upload a non-empty
        // file.
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        edit.findViewById(R.id.edit_fanart_gallery).performClick();
        // No permission dialog appears under Robolectric, so the grant is delivered by hand. After
        // it, the screen starts the gallery pick checked next.
        edit.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A file Uri stands in for the picked gallery image and is returned with RESULT_OK.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        edit.findViewById(R.id.edit_fanart_local).performClick();
        Intent local = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity boxPictures = launch(local);
        RecyclerView uploaded = boxPictures.findViewById(R.id.poster_list);
        // The uploaded picture is the only one among the box's pictures, so row 0 is it.
        assertTrue(PhoneScreens.waitFor(() -> uploaded.getAdapter().getItemCount() == 1));
        PhoneScreens.row(uploaded, 0).performClick();
        // A fanart choice returns result code 4, where a poster returned 3.
        assertEquals(4, shadowOf(boxPictures).getResultCode());
        shadowOf(edit).receiveResult(local, 4, shadowOf(boxPictures).getResultIntent());

        ((EditText) edit.findViewById(R.id.edit_title)).setText("Paper Moon Bakery");
        edit.findViewById(R.id.edit_save).performClick();
        // Saving finishes the edit screen, and the detail screen, still open, picks up the new
        // title.
        assertTrue(PhoneScreens.waitFor(() -> edit.isFinishing() && shows(detail, "Paper Moon Bakery")));

        // the tags, on their own screen
        Activity tags = launch(new Intent(RuntimeEnvironment.getApplication(), EditMovieTagActivity.class)
                .putExtra("ext.movie", (MovieDetail) edit.getIntent().getParcelableExtra("ext.movie")));
        ((EditText) tags.findViewById(R.id.tag_input)).setText("comedy night");
        tags.findViewById(R.id.tag_add).performClick();
        tags.findViewById(R.id.tag_save).performClick();
        assertTrue(PhoneScreens.waitFor(() -> tags.isFinishing()));
        // Tags show in the detail with a leading #, matched as a substring of a visible text.
        assertTrue(PhoneScreens.waitFor(() -> PhoneScreens.visibleTexts(detail).stream().anyMatch(t -> t.contains("#comedy night"))));

        // Index 2 of the stored movies is this one. Its JSON must hold the new title, the chosen
        // poster path and a downloaded picture path, and no longer the old title.
        String movie = Hosts.data.get("movies").get(2).toString();
        assertTrue(movie, movie.contains("\"title\":\"Paper Moon Bakery\"") && movie.contains("/poster/503-2.jpg")
                && movie.contains("/download/pictures/"));
        assertFalse(movie.contains("Paper Moon Cafe\""));
        assertNotNull(Hosts.box);
    }

    @Test
    public void anEmptyTitleIsNotSaved() throws Exception {
        // Built by hand with only an id and a title, since the check stops before anything is
        // sent.
        MovieDetail movie = new MovieDetail();
        movie.idMovie = 3;
        movie.title = "Paper Moon Cafe";
        Activity edit = launch(new Intent(RuntimeEnvironment.getApplication(), EditMovieActivity.class).putExtra("ext.movie", movie));
        ((EditText) edit.findViewById(R.id.edit_title)).setText("  ");
        // A title of only spaces counts as empty, so the screen shows a toast and stays open.
        edit.findViewById(R.id.edit_save).performClick();
        assertTrue(PhoneScreens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(edit.getString(R.string.edit_title_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // The box's call log shows the movie details were never sent.
        assertFalse(Hosts.box.calls.toString().contains("SetMovieDetails"));
    }
}
