package renterix.me.api.utils;

import android.text.TextUtils;

import jsonrpc.api.client.ImageUrlBuilder;

/**
 * Cloud image URLs sized for the view that shows them.
 */
public class ImageUrlUtils {

    /** path?imageView2/2/w/W/h/H; an empty path stays as it is. */
    public static String buildImageUrl(String path, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        return ImageUrlBuilder.buildImageViewUrl(path, width, height);
    }
}
