package skin.support.content.res;

// Stand-in for Android-skin-support's SkinCompatResources, which no registry serves. The default skin takes
// colours and drawables from the app's resources; a built-in skin loaded through SkinCompatManager takes
// resource "name_<skin>" in place of "name" where the app has one. Only the members the app calls.

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import skin.support.SkinCompatManager;

public class SkinCompatResources {
    private static final SkinCompatResources sInstance = new SkinCompatResources();

    public static SkinCompatResources getInstance() {
        return sInstance;
    }

    public boolean isDefaultSkin() {
        return TextUtils.isEmpty(SkinCompatManager.getInstance().getCurSkinName());
    }

    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(skinned(context, resId), context.getTheme());
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getResources().getDrawable(skinned(context, resId), context.getTheme());
    }

    /** The id of the loaded skin's resource for resId, or resId itself. */
    private static int skinned(Context context, int resId) {
        String skin = SkinCompatManager.getInstance().getCurSkinName();
        if (TextUtils.isEmpty(skin)) {
            return resId;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier(res.getResourceEntryName(resId) + "_" + skin,
                res.getResourceTypeName(resId), res.getResourcePackageName(resId));
        return id != 0 ? id : resId;
    }
}
