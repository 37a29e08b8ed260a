package image.local.util.helper;

import android.text.TextUtils;

import renterix.me.api.bean.local.DeviceInfo;
import renterix.me.api.utils.ServerManager;

/**
 * URLs of the images the current box keeps for its library (actors, posters): a path on the box is served on its
 * port 34080.
 */
public class LocalImageHelper {
    private static final LocalImageHelper instance = new LocalImageHelper();
    private final UrlBuilder urlBuilder = new UrlBuilder();

    public static LocalImageHelper getInstance() {
        return instance;
    }

    public UrlBuilder getUrlBuilder() {
        return urlBuilder;
    }

    public static class UrlBuilder {
        /** null when there is no path or no current box. */
        public String getImageUrl(String localPath, int width, int height) {
            DeviceInfo box = ServerManager.getInstance().getCurrentDeviceInfo();
            if (TextUtils.isEmpty(localPath) || box == null) {
                return null;
            }
            return "http://" + box.deviceIp + ":34080" + (localPath.startsWith("/") ? "" : "/") + localPath
                    + "?imageView2/2/w/" + width + "/h/" + height;
        }
    }
}
