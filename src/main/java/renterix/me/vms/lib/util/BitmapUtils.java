package renterix.me.vms.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片通用处理类对象；
 * 
 * 
 */
public class BitmapUtils {

    private static final String[] exifTags = { "orientation" };

    /**
     * This function is used to decode a bitmap for a resource file.
     * 
     * @param context
     *            holder
     * @param resId
     *            resource id
     * @return Bitmap the decoded bitmap object. if cannot decoded it will return <b>null</b>
     */
    public static Bitmap decodeResource(Context context, int resId) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // These flags let older platforms reclaim pixel memory; newer ones ignore them.
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            // Running out of memory yields null instead of crashing.
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (OutOfMemoryError e) {
        } finally {
            closeQuietly(is);
        }
        return bitmap;
    }

    /**
     * This function is used to decode a sampled size bitmap for a resource file.
     * 
     * @param context
     *            holder
     * @param resId
     *            resource id
     * @param screenWidth
     *            screen width
     * @param screenHeight
     *            screen height
     * @return Bitmap the decoded bitmap object. if cannot decoded it will return <b>null</b>
     */
    public static Bitmap decodeSampledResource(Context context, int resId, int screenWidth, int screenHeight) {
        // Decodes in two passes: bounds first, then pixels. The resource is opened twice because
        // the first pass consumes the stream.
        BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream is = context.getResources().openRawResource(resId);
        /* Decode bitmap with inJustDecodeBounds = true to check dimensions */
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        closeQuietly(is);
        int width = options.outWidth;
        int height = options.outHeight;
        Logger.info("BitmapUtils" + "width = " + width + " , height = " + height);
        Logger.info("BitmapUtils" + "screenWidth = " + screenWidth + " , screentHeight = "
                + screenHeight);

        /* Start from the smaller of the height and width ratios. */
        int sampleSize = 1;

        // An image that fits the screen in both dimensions is decoded at full size.
        if (!(height > screenHeight || width > screenWidth)) {
            sampleSize = 1;
        } else {
            // For example, a 4000x3000 image on a 1080x1920 screen gives heightRatio 2 and
            // widthRatio 4. Starting at 2, 12,000,000/4 is still above 2,073,600, so the loop ends
            // at 3.
            int heightRatio = Math.round((float) height / (float) screenHeight);
            int widthRatio = Math.round((float) width / (float) screenWidth);
            sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            float BitmapSize = width * height;
            float ScreenSize = screenWidth * screenHeight;
            /* 增大采样率，直到采样后的像素数不超过屏幕像素数 */
            while ((float) BitmapSize / (float) ((sampleSize) * (sampleSize)) > (float) ScreenSize) {
                ++sampleSize;
            }
        }

        Logger.info("BitmapUtils" + "sampleSize = " + sampleSize);
        // The decoder may round the sample size down to a power of two, so the result can be
        // larger than the screen.
        options.inSampleSize = Math.max(sampleSize, 1);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is1 = context.getResources().openRawResource(resId);
        /* Decode bitmap with inSampleSize set */
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(is1, null, options);
        } catch (OutOfMemoryError e) {
        } finally {
            closeQuietly(is1);
        }
        return bitmap;
    }

    private static void closeQuietly(InputStream is) {
        try {
            is.close();
        } catch (IOException e) {
        }
    }

}
