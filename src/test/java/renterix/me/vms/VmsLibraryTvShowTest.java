/*
 * Walks one TV show from its detail screen down to an episode, then deletes a season, checking
 * each screen against the replacement hosts' data file. Each click only records the started
 * intent, and PhoneScreens.launch then opens it. So the season screen opened along the way is
 * still at hand after the episode check and is used for the delete. The delete goes through its
 * confirm dialog and is checked twice: by the screen's result code and by the data file losing a
 * season.
 */
package renterix.me.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.selvevel.box.phone.R;

import renterix.me.phone.PhoneScreens;
import renterix.me.vms.ui.fragment.TvEpisodeDetailFragment;
import renterix.me.vms.ui.fragment.TvSeasonDetailFragment;
import renterix.me.vms.ui.fragment.TvShowDetailFragment;
import testhosts.Hosts;

/** A box TV show's detail with its seasons, a season with its episodes, an episode, and the season deleted from the box. */
@RunWith(RobolectricTestRunner.class)
public class VmsLibraryTvShowTest {

    @Before
    public void signIn() throws Exception {
        VmsLibraryScreens.signedInOnTheBox();
    }

    @After
    public void stopHosts() {
        Hosts.stop();
    }

    @Test
    public void showSeasonAndSeasonDelete() throws Exception {
        // The show is opened by its id 9001 with an empty file path. The title wait ensures the
        // show's details have loaded before the seasons grid is read.
        Activity show = VmsLibraryScreens.open(TvShowDetailFragment.class, "ext.idFile", 9001, "ext.file", "");
        TextView title = (TextView) show.findViewById(R.id.video_title);
        assertTrue(PhoneScreens.waitFor(() -> "Northern Line".equals(title.getText().toString())));
        AdapterView<?> seasons = VmsLibraryScreens.rows(show, R.id.id_tvshow_season_in_all_gridview, 1);
        // The season count of the data file's first show is read before the delete, so the last
        // check can expect exactly one fewer.
        int seasonCount = Hosts.data.get("tvshows").get(0).get("seasons").size();
        assertEquals(seasonCount, seasons.getAdapter().getCount());

        seasons.performItemClick(VmsLibraryScreens.row(seasons, 0), 0, 0);
        Intent next = PhoneScreens.nextStarted();
        assertEquals(TvSeasonDetailFragment.class.getName(), next.getStringExtra("fragment_name"));

        // The click only recorded this intent, so the test launches it itself to get the season
        // screen.
        Activity season = PhoneScreens.launch(next).get();
        AdapterView<?> episodes = VmsLibraryScreens.rows(season, R.id.id_tvshow_episode_in_season_gridview, 1);
        assertEquals(Hosts.data.get("tvshows").get(0).get("seasons").get(0).get("episodes").size(), episodes.getAdapter().getCount());

        episodes.performItemClick(VmsLibraryScreens.row(episodes, 0), 0, 0);
        Intent episode = PhoneScreens.nextStarted();
        assertEquals(TvEpisodeDetailFragment.class.getName(), episode.getStringExtra("fragment_name"));
        Activity episodeScreen = PhoneScreens.launch(episode).get();
        String plot = Hosts.data.get("tvshows").get(0).get("seasons").get(0).get("episodes").get(0).get("overview").asText();
        assertTrue(PhoneScreens.visibleTexts(episodeScreen).contains(plot));
        assertTrue(PhoneScreens.visibleTexts(episodeScreen).contains("48 min"));

        // The delete runs on the season screen opened above, not on the episode screen. The latest
        // dialog is its confirm prompt, and pressing OK must finish that screen with result code
        // 201.
        season.findViewById(R.id.id_season_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_ok_button).performClick();
        assertTrue(PhoneScreens.waitFor(season::isFinishing));
        assertEquals(201, shadowOf(season).getResultCode());
        assertEquals(seasonCount - 1, Hosts.data.get("tvshows").get(0).get("seasons").size());
    }
}
