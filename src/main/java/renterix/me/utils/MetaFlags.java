package renterix.me.utils;

import android.text.TextUtils;

import renterix.me.api.bean.CloudMeta;
import renterix.me.api.bean.local.Meta;

/**
 * Which quality badges a movie row shows: the first badge for 4K, the second for HDR (cloud) or 3D
 * (box library), the title icon for a disc menu.
 */
public class MetaFlags {

    public static boolean showsFirstBadge(CloudMeta meta) {
        return meta != null && meta.type4k == 1;
    }

    public static boolean showsSecondBadge(CloudMeta meta) {
        return meta != null && meta.hdr == 1;
    }

    public static boolean showsTitleIcon(CloudMeta meta) {
        return meta != null && meta.bd == 1;
    }

    public static boolean showsFirstBadge(Meta meta) {
        return meta != null && meta.VideoResolution != null
                && (meta.VideoResolution.contains("2160") || meta.VideoResolution.toUpperCase().contains("4K"));
    }

    public static boolean showsSecondBadge(Meta meta) {
        return meta != null && !TextUtils.isEmpty(meta.type3d) && !"0".equals(meta.type3d);
    }

    public static boolean showsTitleIcon(Meta meta) {
        return meta != null && !TextUtils.isEmpty(meta.MenuMode);
    }

    /** A cloud movie without a file yet: only its preview can be shown. */
    public static boolean isPreview(CloudMeta meta) {
        return meta != null && TextUtils.isEmpty(meta.filekey);
    }

    /** Newly put on the cloud's menu. */
    public static boolean isNew(CloudMeta meta) {
        return meta != null && meta.menu == 1;
    }
}
