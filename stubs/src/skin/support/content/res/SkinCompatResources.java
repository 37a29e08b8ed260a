package skin.support.content.res;

// Stand-in for Android-skin-support's SkinCompatResources, which no registry serves. Only the default skin
// exists here: colours and drawables come from the app's own resources. Only the members the app calls.

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SkinCompatResources {
    private static final SkinCompatResources sInstance = new SkinCompatResources();

    public static SkinCompatResources getInstance() {
        return sInstance;
    }

    /** No other skin can be loaded, so the default skin is always in use. */
    public boolean isDefaultSkin() {
        return true;
    }

    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId, context.getTheme());
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getResources().getDrawable(resId, context.getTheme());
    }
}
