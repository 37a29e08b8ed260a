/*
 * Drives the music-player, song-catalogue and live-channel screens under Robolectric, starting
 * each test signed in with a box. Clicks never start screens directly: next() reads the intent the
 * last click recorded, checks its target class and launches it through PhoneScreens. Every
 * controller launched is kept in a list that stopAll tears down after the test. Checks poll the
 * visible texts, and clicks go to whichever view shows a given text, so tests name content rather
 * than ids. Effects on a box are read back from the Jackson trees under Hosts.data.
 */
package renterix.me.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.codehaus.jackson.JsonNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.selvevel.a.playcontrol.PlayToClientController;

import java.util.ArrayList;
import java.util.List;

import cloud.api.server.config.ServerConfig;
import renterix.me.activity.ChannelActivity;
import renterix.me.activity.FiioActivity;
import renterix.me.activity.FiioMusicPlayActivity;
import renterix.me.activity.FiioMusicSearchActivity;
import renterix.me.activity.FiioMusicSettingActivity;
import renterix.me.activity.LocalControlInfoActivity;
import renterix.me.activity.YCHomeActivity;
import renterix.me.activity.YCSearchActivity;
import renterix.me.activity.YCSongListActivity;
import renterix.me.api.utils.DeviceManager;
import renterix.me.phone.PhoneScreens;
import renterix.me.phone.R;
import renterix.me.phone.VMSApp;
import renterix.me.utils.ActivityBinder;
import renterix.me.utils.ChannelEvent;
import renterix.me.utils.HeartbeatDevice;
import renterix.me.utils.PrefsUtils;
import testhosts.Hosts;

/** Jobs on the box's music player, the song catalogue and the box's live channels. */
@RunWith(RobolectricTestRunner.class)
public class MusicScreensTest {
    /**
     * Each controller made by launch(); the after-test step hands this list to stopAll.
     */
    private final List<org.robolectric.android.controller.ActivityController<Activity>> started = new ArrayList<>();

    @Before
    public void signedInWithBox() throws Exception {
        PhoneScreens.signedInWithBox();
    }

    @After
    public void stopHosts() {
        PhoneScreens.stopAll(started);
    }

    private Activity launch(Intent intent) throws Exception {
        // An intent with no component names no screen to build, so the test stops here with a
        // plain message.
        if (intent.getComponent() == null) throw new AssertionError("no screen started");
        org.robolectric.android.controller.ActivityController<Activity> c = PhoneScreens.launch(intent);
        // Recorded before returning, so the controller is torn down even if the test fails right
        // after.
        started.add(c);
        return c.get();
    }

    private Activity launch(Class<?> cls, Intent intent) throws Exception {
        // Sets the target class on the given intent itself, so any extras already put on it are
        // kept.
        return launch(intent.setClass(RuntimeEnvironment.getApplication(), cls));
    }

    /** Follows the screen the last click started. */
    private Activity next(Class<?> expected) throws Exception {
        // The intent of the screen the last click asked to open; comparing class names first
        // catches a click that opened a different screen.
        Intent intent = PhoneScreens.nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    private static String text(int id, Object... args) {
        // Expected texts are formatted from the app's string resources, e.g. fiio_song_count with
        // 3, so they match the wording the screen uses.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    private static boolean shows(Activity screen, String... texts) throws InterruptedException {
        // The whole set is checked on each poll, so all texts must be visible at the same time.
        return PhoneScreens.waitFor(() -> {
            List<String> visible = PhoneScreens.visibleTexts(screen);
            for (String t : texts) if (!visible.contains(t)) return false;
            return true;
        });
    }

    private static void click(Activity screen, String text) {
        // The search starts at the decor view, so it covers the whole window.
        View view = find(screen.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no view shows " + text);
        view.performClick();
    }

    /** The clickable view (a list row or a button) that holds the visible text. */
    private static View find(View view, String text) {
        // The match is exact on the full text: "Road" would not find a view showing "Road trip".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                // On the way back up the recursion, a view that is a direct child of a
                // RecyclerView is returned in place of the text inside it, so a tap lands on the
                // row; elsewhere the matching text view itself is returned.
                if (found != null) return view.getParent() instanceof RecyclerView ? view : found;
            }
        }
        return null;
    }

    private static JsonNode music() {
        // The first box's data on the test hosts; the second box's lives under "box2".
        return Hosts.data.get("music");
    }

    private static boolean boxHas(JsonNode list, String value) throws InterruptedException {
        // Matched against the tree's text form, so a value such as "4" is found anywhere in the
        // serialised list, not only as a whole element.
        return PhoneScreens.waitFor(() -> list.toString().contains(value));
    }

    // ---- the box's music player ----

    @Test
    public void musicIsBrowsedByPlaylistArtistAlbumRecentAndFavorites() throws Exception {
        Activity home = launch(FiioActivity.class, new Intent());
        assertTrue(shows(home, "Road trip", "Quiet evening", text(R.string.fiio_song_count, 3)));
        // Each category click happens on home, and the list it opens is read through next() while
        // home keeps serving the later clicks.
        click(home, "Road trip");
        assertTrue(shows(next(renterix.me.activity.FiioMusicPlayListActivity.class), "Road trip", "Morning Tide", "Night Shift", "Paper Boats"));
        // The artist tab fills home itself, so the artist names are looked for on home.
        click(home, text(R.string.fiio_artists));
        assertTrue(shows(home, "Ann Rivers", "Ben Stone", "Chloe Marsh"));
        click(home, "Ben Stone");
        Activity artist = next(renterix.me.activity.FiioMusicPlayListActivity.class);
        assertTrue(shows(artist, "Night Shift", "Neon Rain"));
        // The artist's list holds only that artist's songs, so a song by someone else must be
        // absent.
        assertFalse(PhoneScreens.visibleTexts(artist).contains("Morning Tide"));
        click(home, text(R.string.fiio_albums));
        assertTrue(shows(home, "Coastline", "City Hours", "Small Rooms"));
        click(home, "Small Rooms");
        assertTrue(shows(next(renterix.me.activity.FiioMusicPlayListActivity.class), "Paper Boats"));
        click(home, text(R.string.fiio_recent));
        Activity recent = next(renterix.me.activity.FiioMusicPlayListActivity.class);
        assertTrue(shows(recent, "Night Shift", "Morning Tide"));
        List<String> order = PhoneScreens.visibleTexts(recent);
        // Order is part of the check: Night Shift must be listed above Morning Tide.
        assertTrue(order.indexOf("Night Shift") < order.indexOf("Morning Tide"));
        click(home, text(R.string.fiio_favorite));
        // Favorites show the artist's name alongside the song title.
        assertTrue(shows(next(renterix.me.activity.FiioMusicPlayListActivity.class), "Paper Boats", "Chloe Marsh"));
    }

    @Test
    public void musicFollowsTheBoxChosenAfterItRan() throws Exception {
        Activity first = launch(FiioActivity.class, new Intent());
        assertTrue(shows(first, "Road trip"));
        // the second box chosen in the hub's "Your boxes", and a heartbeat later its own answer about itself
        Activity hub = launch(LocalControlInfoActivity.class, new Intent());
        // Row 1 of the hub's list is the second box; one heartbeat check afterwards lets the
        // device manager take up that box's own details.
        PhoneScreens.row(hub.findViewById(R.id.local_cloud_list), 1).performClick();
        HeartbeatDevice.getInstance().runPeriodicCheck();
        // Polled, since the device info may change only after runPeriodicCheck returns.
        assertTrue(PhoneScreens.waitFor(() -> "127.0.0.2".equals(DeviceManager.getInstance().getDeviceInfo().deviceIp)));
        // A fresh player screen, started after the switch, must read the second box's playlists
        // rather than the first box's.
        Activity second = launch(FiioActivity.class, new Intent());
        assertTrue(shows(second, "Reading"));
        click(second, "Reading");
        Activity list = next(renterix.me.activity.FiioMusicPlayListActivity.class);
        assertTrue(shows(list, "Study Hall"));
        click(list, "Study Hall");
        assertTrue(shows(next(FiioMusicPlayActivity.class), "Study Hall"));
        // The play command reached the second box's tree, while the first box's current song stays
        // at 0.
        assertEquals(1, Hosts.data.get("box2").get("music").get("playing").get("song_id").getIntValue());
        assertEquals(0, music().get("playing").get("song_id").getIntValue());
    }

    @Test
    public void everyMusicButtonShowsOnANarrowAndACommonPhone() throws Exception {
        int[] buttons = {R.id.fiio_playlists, R.id.fiio_artists, R.id.fiio_albums, R.id.fiio_recent,
                R.id.fiio_favorite, R.id.fiio_search, R.id.fiio_setting, R.id.fiio_playing};
        // One narrow and one common size; qualifiers are set before each launch so the layout is
        // built for that size.
        for (String phone : new String[]{"w320dp-h640dp", "w411dp-h890dp"}) {
            RuntimeEnvironment.setQualifiers(phone);
            Activity home = launch(FiioActivity.class, new Intent());
            for (int id : buttons) {
                TextView button = home.findViewById(id);
                // A button counts as shown when laid out with some width and its label on a single
                // line; the message names the size and the label that failed.
                assertTrue(phone + " " + button.getText(), button.getWidth() > 0 && button.getLineCount() == 1);
            }
        }
    }

    @Test
    public void aSongIsPlayedShownPlayingLovedAndPaused() throws Exception {
        Activity list = launch(renterix.me.activity.FiioMusicPlayListActivity.class, new Intent()
                .putExtra("ext.show.mode", 3).putExtra("ext.list.name", "Ben Stone"));
        assertTrue(shows(list, "Neon Rain"));
        click(list, "Neon Rain");
        Activity player = next(FiioMusicPlayActivity.class);
        assertTrue(shows(player, "Neon Rain", text(R.string.fiio_state_playing), text(R.string.fiio_love)));
        // Playing a song makes it the box's current song (id 4) and puts it first in the recent
        // list.
        assertEquals(4, music().get("playing").get("song_id").getIntValue());
        assertEquals(4, music().get("recent").get(0).getIntValue());
        click(player, text(R.string.fiio_love));
        assertTrue(shows(player, text(R.string.fiio_loved)));
        // The love is confirmed on the box, not only on screen: the favorites list must come to
        // contain 4.
        assertTrue(boxHas(music().get("favorites"), "4"));
        click(player, text(R.string.fiio_pause));
        assertTrue(shows(player, text(R.string.fiio_state_paused), text(R.string.fiio_play)));
        assertEquals(2, music().get("playing").get("state").getIntValue());
        // the player screen opened without a song shows the one playing
        Activity playing = launch(FiioMusicPlayActivity.class, new Intent());
        // A player opened with no song in its intent must show the current song with the loved and
        // paused state set above.
        assertTrue(shows(playing, "Neon Rain", text(R.string.fiio_loved), text(R.string.fiio_state_paused)));
    }

    @Test
    public void musicIsSearchedByTitleArtistAndAlbum() throws Exception {
        Activity search = launch(FiioMusicSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.fiio_search_input)).setText("city");
        click(search, text(R.string.fiio_search));
        assertTrue(shows(search, "Night Shift", "Neon Rain"));
        ((EditText) search.findViewById(R.id.fiio_search_input)).setText("nothing like it");
        click(search, text(R.string.fiio_search));
        assertTrue(shows(search, text(R.string.fiio_search_empty)));
        assertFalse(PhoneScreens.visibleTexts(search).contains("Night Shift"));
    }

    @Test
    public void playerSettingsAreReadAndChanged() throws Exception {
        Activity settings = launch(FiioMusicSettingActivity.class, new Intent());
        CheckBox gapless = settings.findViewById(R.id.setting_gapless);
        CheckBox replayGain = settings.findViewById(R.id.setting_replay_gain);
        // Both boxes are read only once enabled, so their checked state reflects the settings
        // loaded from the box.
        assertTrue(PhoneScreens.waitFor(() -> gapless.isEnabled() && replayGain.isEnabled()));
        assertTrue(gapless.isChecked());
        assertFalse(replayGain.isChecked());
        replayGain.performClick();
        // The change counts only when the box holds 1 for replay gain and the checkbox is enabled
        // again.
        assertTrue(PhoneScreens.waitFor(() -> music().get("settings").get("replay_gain").getIntValue() == 1 && replayGain.isEnabled()));
        assertTrue(replayGain.isChecked());
        // an older player knows gapless playback only
        Activity legacy = launch(FiioMusicSettingActivity.class, new Intent().putExtra("ext.type", 2));
        CheckBox legacyGapless = legacy.findViewById(R.id.setting_gapless);
        assertTrue(PhoneScreens.waitFor(legacyGapless::isEnabled));
        assertEquals(View.GONE, legacy.findViewById(R.id.setting_replay_gain).getVisibility());
        legacyGapless.performClick();
        // Clicking the checked gapless box turns it off on the box, from 1 to 0.
        assertTrue(PhoneScreens.waitFor(() -> music().get("settings").get("gapless").getIntValue() == 0));
    }

    // ---- the song catalogue ----

    @Test
    public void catalogueIsBrowsedByCategoryAndSubjectAndClosedAtOnce() throws Exception {
        Activity home = launch(YCHomeActivity.class, new Intent());
        // Opening the catalogue home sets the app's ycActive flag.
        assertTrue(VMSApp.getInstance().ycActive);
        assertTrue(shows(home, "Pop", "Classics", "Summer party"));
        click(home, "Classics");
        Activity classics = next(YCSongListActivity.class);
        assertTrue(shows(classics, "Classics", "Old Harbour", "River Song", "Nora Lind"));
        // Home stays open under the category list, so the subject row is still clicked there.
        click(home, "Summer party");
        Activity subject = next(renterix.me.activity.YCSubjectActivity.class);
        assertTrue(shows(subject, "Summer party", "Beach songs", "Night drive"));
        click(subject, "Beach songs");
        Activity beach = next(YCSongListActivity.class);
        assertTrue(shows(beach, "Golden Hour", "Old Harbour"));
        // One close on the deepest list finishes every catalogue screen opened here, home
        // included, and this is asserted at once, without waitFor.
        click(beach, text(R.string.yc_close));
        for (Activity screen : new Activity[]{home, classics, subject, beach}) assertTrue(screen.isFinishing());
    }

    @Test
    public void catalogueIsSearchedBySongAndSinger() throws Exception {
        Activity search = launch(YCSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.yc_search_input)).setText("torres");
        click(search, text(R.string.yc_search));
        assertTrue(shows(search, "Golden Hour", "Paper Hearts"));
        // A search by singer must leave out a song by another singer.
        assertFalse(PhoneScreens.visibleTexts(search).contains("Old Harbour"));
        ((EditText) search.findViewById(R.id.yc_search_input)).setText("harbour");
        click(search, text(R.string.yc_search));
        assertTrue(shows(search, "Old Harbour"));
        // A search by title replaces the earlier singer's results.
        assertFalse(PhoneScreens.visibleTexts(search).contains("Golden Hour"));
    }

    @Test
    public void aSongIsRequestedOnTheBox() throws Exception {
        // These extras open a category list: type category_id, id 11 and its title.
        Activity songs = launch(YCSongListActivity.class, new Intent().putExtra("ext.type", "category_id")
                .putExtra("ext.id", 11).putExtra("ext.title", "Classics"));
        assertTrue(shows(songs, "River Song"));
        click(songs, "River Song");
        // The requested song's id must show up in the box's requested list, found as text by
        // boxHas.
        assertTrue(boxHas(Hosts.data.get("yc").get("requested"), "y4"));
        assertTrue(PhoneScreens.waitFor(() -> text(R.string.yc_song_requested).equals(ShadowToast.getTextOfLatestToast())));
        Activity home = launch(YCHomeActivity.class, new Intent());
        // A new home screen lists the requested song through the yc_requested_songs format.
        assertTrue(shows(home, text(R.string.yc_requested_songs, "River Song")));
    }

    // ---- live channels ----

    @Test
    public void channelsAreListedByGroupAndPlayed() throws Exception {
        Activity channels = launch(ChannelActivity.class, new Intent());
        assertTrue(shows(channels, "News", "Sports", "World News", "City News"));
        // Picking a group replaces the channels shown, so a channel from another group must be
        // gone.
        click(channels, "Sports");
        assertTrue(shows(channels, "Football", "Tennis"));
        assertFalse(PhoneScreens.visibleTexts(channels).contains("World News"));
        click(channels, "Tennis");
        assertTrue(shows(channels, "Court Live"));
        click(channels, "Court Live");
        // channel_playing is formatted with the channel number and name, e.g. 202 and Court Live.
        assertTrue(shows(channels, text(R.string.channel_playing, "202", "Court Live")));
        // The box now records c202 as the channel playing.
        assertEquals("c202", Hosts.data.get("channels").get("playing").asText());
        // A close event posted through ActivityBinder finishes the channel screen, and this is
        // checked at once, without polling.
        ActivityBinder.post(new ChannelEvent(null, ChannelEvent.TYPE_CLOSE));
        assertTrue(channels.isFinishing());
    }
}
