/*
 * Holds a list of Song alongside the total and last_page counts.
 */
package renterix.me.api.bean.yc;

import java.util.List;

public class ChildSongList {
    public int total;
    public int last_page;
    public List<Song> list;
}
