/*
 * Robolectric tests that start the replacement hosts and sign in by phone before each test, then
 * stop the hosts after it. Each test launches the user centre or VIP screen and checks what it
 * shows. The expiry text fills in after launch, so every read of it goes through a helper that
 * waits for it first.
 */
package renterix.me.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.selvevel.box.phone.R;

import renterix.me.activity.MineUserCenterActivity;
import renterix.me.activity.VIPWebViewActivity;
import testhosts.Hosts;

/** Jobs: the user centre shows the signed-in user and the VIP expiry; the VIP page opens on its URL. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterAndVipTest {

    @Before
    public void start() throws Exception {
        // Runs before every test, so each test begins with the hosts up and a user signed in.
        Account.startHosts();
        Account.signInByPhone();
    }

    @After
    public void stop() {
        Hosts.stop();
    }

    /**
     * Waits until the expiry view holds any text and returns it, so an empty view fails here
     * instead of in a string comparison.
     */
    private TextView expiry(MineUserCenterActivity screen) throws InterruptedException {
        TextView view = screen.findViewById(R.id.user_center_expiration);
        assertTrue(Account.waitFor(() -> view.getText().length() > 0));
        return view;
    }

    @Test
    public void unpaidUserSeesExpiry() throws Exception {
        MineUserCenterActivity screen = Account.launch(MineUserCenterActivity.class, new Intent());
        assertEquals("13800000001", ((TextView) screen.findViewById(R.id.user_center_phone)).getText().toString());
        // With the hosts' default unpaid user, the expected text is the expired status string, a
        // space, then the expiry time.
        assertEquals(screen.getString(R.string.main_status_expired) + " 2020-01-01 00:00:00", expiry(screen).getText().toString());
    }

    @Test
    public void paidUserSeesVipEnd() throws Exception {
        // Switching the hosts to paid must happen before launch, since the screen loads the state
        // when it opens. Only the prefix is checked because the end date is not fixed in the test.
        Hosts.setPaid(true);
        MineUserCenterActivity screen = Account.launch(MineUserCenterActivity.class, new Intent());
        assertTrue(expiry(screen).getText().toString().startsWith("VIP until "));
    }

    @Test
    public void vipPageOpensOnItsUrlAndBackCloses() {
        String url = "https://pos.example/member?userid=1001";
        VIPWebViewActivity screen = Account.launch(VIPWebViewActivity.class, new Intent().putExtra("ext.vip.url", url));
        // The shadow WebView records the last URL given to loadUrl, so this proves the extra's URL
        // is loaded unchanged.
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.webview_wv)).getLastLoadedUrl());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
