package renterix.me.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * A folder under the app's external files directory (its internal files directory when there is
     * no external storage), made when missing; null when it cannot be made.
     */
    public static File getAppDir(Context context, String name) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
