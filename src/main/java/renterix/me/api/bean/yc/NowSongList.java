/*
 * Wrapper holding a list of Song entries under the field name list.
 */
package renterix.me.api.bean.yc;

import java.util.List;

public class NowSongList {
    public List<Song> list;
}
