/*
 * Chooses a color in priority order: an HSV color when hue is not -1, else the color resource that
 * overideRandom names when it is not -1, else a random palette entry.
 */
package renterix.me.vms.lib.util;

import android.content.Context;
import android.graphics.Color;

import java.util.Random;

/**
 * 随机获取颜色
 */
public class ColorPicker {
    private static String[] palette = { "#ccef7428", "#ccd85d5a", "#ccb9466d", "#ccd59c1a", "#cc1a91cc", "#cc224b8f" };

    /**
     * 获取颜色；指定色相时返回对应HSV颜色，否则返回指定资源颜色或随机返回一个预设颜色
     */
    public static int pickColor(Context context, int hue, float sat, float lum, int alpha, int overideRandom) {

        int color = -1;
        if (hue != -1) {
            try {
                // For example, hue 120, sat 1, lum 1 and alpha 255 give opaque green, 0xFF00FF00.
                float[] hsv = new float[] { hue, sat, lum };
                return Color.HSVToColor(alpha, hsv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (overideRandom != -1) {
            color = context.getResources().getColor(overideRandom);
        } else {
            int index = new Random().nextInt(palette.length);
            color = Color.parseColor(palette[index]);
        }

        return color;
    }

}
