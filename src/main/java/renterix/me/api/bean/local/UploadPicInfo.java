/*
 * Describes a picture by content Uri, size, name, integer type and isExit flag.
 */
package renterix.me.api.bean.local;

import android.net.Uri;

public class UploadPicInfo {

    public Uri uri;
    public long size;
    public String name;
    public int type;
    public boolean isExit;
}
