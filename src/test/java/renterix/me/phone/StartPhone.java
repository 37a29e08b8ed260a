package renterix.me.phone;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import testhosts.Hosts;

/**
 * The phone start command (README, Start): starts the host replacements, then a screen as the
 * system would (the launcher by default), follows the screens it opens, prints what the last one
 * shows and saves its picture as target/start-&lt;Activity&gt;.png. Left out of the plain test run.
 * <ul>
 * <li>-Dstart.activity=CLASS: any activity of the manifest instead of the launcher;</li>
 * <li>-Dstart.extras=key=value,key=value: extras of its intent (whole numbers as int);</li>
 * <li>-Dstart.signin=true: on the sign-in screen, signs in the replacement's user by phone and SMS code.</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPhone {

    @Test
    public void start() throws Exception {
        Hosts.start();
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                    System.getProperty("start.activity", "renterix.me.activity.SplashActivity")));
            String extras = System.getProperty("start.extras", "");
            for (String pair : extras.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    String value = pair.substring(eq + 1);
                    if (value.matches("-?\\d+")) intent.putExtra(pair.substring(0, eq), Integer.parseInt(value));
                    else intent.putExtra(pair.substring(0, eq), value);
                }
            }
            Activity screen = PhoneScreens.launch(intent).get();
            boolean signIn = Boolean.getBoolean("start.signin");
            for (Intent next = settle(); next != null; next = settle()) {
                screen = PhoneScreens.launch(next).get();
                if (signIn && screen.findViewById(R.id.id_tv_login_getcode) != null) {
                    signIn = false;
                    signIn(screen);
                }
            }
            System.out.println("== " + screen.getClass().getName());
            for (String text : PhoneScreens.visibleTexts(screen)) {
                System.out.println(text);
            }
            System.out.println("== picture: " + screenshot(screen));
        } finally {
            Hosts.stop();
        }
    }

    /** Runs started services and the clock until a screen is started or 8 s of quiet pass. */
    private static Intent settle() throws Exception {
        Intent[] next = new Intent[1];
        PhoneScreens.waitFor(() -> {
            try {
                PhoneScreens.runStartedServices();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // screens of other apps (the permission dialog) are not run
            for (Intent i = PhoneScreens.nextStarted(); i != null; i = PhoneScreens.nextStarted()) {
                if (i.getComponent() != null) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        }, 8000, Duration.ofMillis(100));
        return next[0];
    }

    private static void signIn(Activity screen) throws Exception {
        String phone = Hosts.data.get("user").get("phone").asText();
        ((EditText) screen.findViewById(R.id.id_tv_login_phone)).setText(phone);
        screen.findViewById(R.id.id_tv_login_getcode).performClick();
        PhoneScreens.waitFor(() -> Hosts.cloud.verifyCodes.containsKey(phone));
        ((EditText) screen.findViewById(R.id.id_tv_login_verification_code)).setText(Hosts.cloud.verifyCodes.get(phone));
        screen.findViewById(R.id.id_tv_login_btn).performClick();
    }

    private static File screenshot(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", "start-" + screen.getClass().getSimpleName() + ".png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
