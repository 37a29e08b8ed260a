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
 * <li>-Dstart.signin=true: on the sign-in screen, signs in the replacement's user by phone and SMS code;</li>
 * <li>-Dstart.then=CLASS: once the started screens settle, starts the activity CLASS (a screen that nothing in the
 * app opens), and the extras go to its intent.</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPhone {

    @Test
    public void start() throws Exception {
        Hosts.start();
        try {
            String then = System.getProperty("start.then");
            Intent next = intent(System.getProperty("start.activity", "renterix.me.activity.SplashActivity"), then == null);
            Activity screen = null;
            boolean signIn = Boolean.getBoolean("start.signin");
            while (next != null) {
                screen = PhoneScreens.launch(next).get();
                if (signIn && screen.findViewById(R.id.id_tv_login_getcode) != null) {
                    signIn = false;
                    signIn(screen);
                }
                next = settle();
                if (next == null && then != null) {
                    next = intent(then, true);
                    then = null;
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

    /** The intent that starts the activity CLASS, with the start.extras when withExtras is set. */
    private static Intent intent(String activity, boolean withExtras) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), activity));
        for (String pair : withExtras ? System.getProperty("start.extras", "").split(",") : new String[0]) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                if (value.matches("-?\\d+")) intent.putExtra(pair.substring(0, eq), Integer.parseInt(value));
                else intent.putExtra(pair.substring(0, eq), value);
            }
        }
        return intent;
    }

    /** Runs started services and the clock until a screen is started or 8 s of quiet pass. */
    private static Intent settle() throws Exception {
        Intent[] next = new Intent[1];
        PhoneScreens.waitFor(() -> {
            PhoneScreens.runStartedServices();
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
