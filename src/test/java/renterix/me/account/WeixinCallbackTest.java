package renterix.me.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.selvevel.box.phone.R;
import org.selvevel.box.phone.wxapi.WXEntryActivity;

import renterix.me.phone.VMSApp;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.utils.PreferenceUtil;
import testhosts.Hosts;

/** Job: the WeChat callback signs the user in and opens the vms main screen. */
@RunWith(RobolectricTestRunner.class)
public class WeixinCallbackTest {
    private static final String PKG = "org.selvevel.box.phone";

    @Before
    public void start() throws Exception {
        Account.startHosts();
        // the phone start points BaseApi's hosts at the replacements, from the settings file
        renterix.me.phone.PhoneScreens.splash();
    }

    @After
    public void stop() {
        Hosts.stop();
    }

    /** The intent WeChat sends back after the user allowed the sign-in (SendAuth, with its checksum). */
    private static Intent callback(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=wx-test";
        return new Intent().putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D00, "com.tencent.mm"));
    }

    /** The phone sign-in screens' side of the bus. */
    public static class SignInScreen {
        int closedBy;

        @org.greenrobot.eventbus.Subscribe
        public void onMessage(renterix.me.utils.ChannelEvent event) {
            closedBy = event.getType();
        }
    }

    @Test
    public void savedWeixinTokenSignsInAndOpensVmsMain() throws Exception {
        SignInScreen signIn = new SignInScreen();
        renterix.me.utils.ActivityBinder.bind(signIn, true);
        // a WeChat sign-in before: WeChat knows the token, the account is bound to the WeChat user
        Hosts.cloud.weixinTokens.put("wx-token", "union-1");
        ((org.codehaus.jackson.node.ObjectNode) Hosts.data.get("user")).put("openid", "union-1");
        PreferenceUtil.putString("access.token.info", "wx-token");
        PreferenceUtil.putString("info.open.id", "open-1");
        // the app id is the test's own; the app's hidden one stays hidden
        VMSApp.getInstance().initWeiXin(RuntimeEnvironment.getApplication(), "wx-test");

        WXEntryActivity screen = Account.launch(WXEntryActivity.class, callback("auth-code"));
        Intent[] next = new Intent[1];
        assertTrue(Account.waitFor(() -> (next[0] = Account.nextStarted()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("weixin", PreferenceUtil.getString("login.type.2", null));
        assertEquals("1001", VMSApp.getInstance().getUid());
        assertTrue(screen.isFinishing());
        assertEquals(114, signIn.closedBy);
        renterix.me.utils.ActivityBinder.bind(signIn, false);
    }

    @Test
    public void withoutAppIdTheCallbackFails() throws Exception {
        WXEntryActivity screen = Account.launch(WXEntryActivity.class, callback("auth-code"));
        String failed = RuntimeEnvironment.getApplication().getString(R.string.weixin_login_faild);
        assertTrue(Account.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(screen.isFinishing());
    }
}
