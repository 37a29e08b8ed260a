package pl.droidsonroids.gif;

// Stands in, under Robolectric, for the part of android-gif-drawable that decodes a GIF resource with the
// library's native decoder (which cannot load in the JVM): a resource that is no GIF is refused as the
// library refuses it (the view then shows it as a plain drawable); a GIF is shown by Android's own decoder.

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        byte[] head = new byte[4];
        try (InputStream in = view.getResources().openRawResource(resId)) {
            if (in.read(head) != 4 || !"GIF8".equals(new String(head, "US-ASCII"))) {
                return false;
            }
        } catch (IOException | android.content.res.Resources.NotFoundException e) {
            return false;
        }
        android.graphics.drawable.Drawable drawable = view.getResources().getDrawable(resId, null);
        if (isSrc) {
            view.setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
        return true;
    }
}
