package skin.support;

// Stand-in for Android-skin-support's SkinCompatManager, which no registry serves. Only the built-in loader
// strategy exists here: a skin named "day" takes each colour or drawable "name" from the app's own resource
// "name_day" where one exists (SkinCompatResources does the lookup). Only the members the app calls.

public class SkinCompatManager {
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;
    private static final SkinCompatManager sInstance = new SkinCompatManager();
    private volatile String skinName = "";

    public static SkinCompatManager getInstance() {
        return sInstance;
    }

    /** Loads a skin built into the app's resources; a strategy other than built-in loads nothing. */
    public void loadSkin(String skinName, int strategy) {
        if (strategy == SKIN_LOADER_STRATEGY_BUILD_IN && skinName != null) {
            this.skinName = skinName;
        }
    }

    public void restoreDefaultTheme() {
        skinName = "";
    }

    /** The loaded skin's name, "" for the default skin. */
    public String getCurSkinName() {
        return skinName;
    }
}
