/*
 * Holds a list of Song with total_num and a has_more flag.
 */
package renterix.me.api.bean.yc;

import java.util.List;

public class SongList {
    public int total_num;
    public boolean has_more;
    public List<Song> songs;
}
