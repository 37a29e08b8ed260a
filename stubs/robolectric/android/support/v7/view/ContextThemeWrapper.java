package android.support.v7.view;

// Stand-in (test scope) for the support library's ContextThemeWrapper (appcompat-v7, which the app does not ship):
// Glide 4.9 names it in the method that loads a placeholder drawable through AppCompat. A device links that method
// lazily and falls back to the framework's loader when AppCompat is missing; the JVM's verifier loads the class up
// front and fails the whole Glide class without it. With this class there, AppCompatResources is still missing, so
// Glide takes its own fallback, as on a device.

import android.content.Context;
import android.content.res.Resources;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, 0);
        getTheme().setTo(theme);
    }
}
