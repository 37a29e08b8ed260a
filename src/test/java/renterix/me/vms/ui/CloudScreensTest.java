package renterix.me.vms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import org.selvevel.box.phone.R;

import renterix.me.phone.PhoneScreens;
import renterix.me.vms.lib.util.PlaybackState;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.SplashActivity;
import renterix.me.vms.ui.fragment.CloudSearchFragment;
import renterix.me.vms.utils.PreferenceUtil;
import testhosts.Hosts;

/**
 * The cloud screens of the vms front-end, each started as the app starts it (FragmentManagerActivity
 * with "fragment_name" and the extras its caller puts), against the cloud replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The app's start with a saved user: the splash reads the settings file and CmdService picks the user's box. */
    @Before
    public void signedIn() throws Exception {
        Hosts.start();
        PreferenceUtil.putString("login.type.2", "phone");
        PreferenceUtil.putString("userinfo", Hosts.JSON.writeValueAsString(Hosts.data.get("user")));
        PhoneScreens.launch(new Intent(Intent.ACTION_MAIN).setClassName(app, SplashActivity.class.getName()));
        assertTrue(PhoneScreens.waitFor(() -> {
            try {
                PhoneScreens.runStartedServices();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return PhoneScreens.nextStarted() != null && PlaybackState.getInstance().getVideoPath() != null;
        }, 15000, Duration.ofMillis(100)));
    }

    @After
    public void stopHosts() {
        Hosts.stop();
    }

    private Activity open(String fragment, Intent extras) throws Exception {
        Intent intent = extras.setClassName(app, FragmentManagerActivity.class.getName());
        intent.putExtra("fragment_name", fragment);
        return PhoneScreens.launch(intent).get();
    }

    @Test
    public void searchListsMatchesAndShowsTheEmptyStateWithoutAny() throws Exception {
        Activity activity = open(CloudSearchFragment.class.getName(), new Intent());
        EditText edit = activity.findViewById(R.id.id_search_edittext);
        GridView grid = activity.findViewById(R.id.id_search_recyclerView);

        edit.setText("harbor");
        assertTrue(PhoneScreens.waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getCount() > 0));
        List<String> texts = PhoneScreens.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Harbor Lights"));

        edit.setText("no such film");
        View empty = activity.findViewById(R.id.search_local_movie_prompt_tv);
        assertTrue(PhoneScreens.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, grid.getVisibility());
    }
}
