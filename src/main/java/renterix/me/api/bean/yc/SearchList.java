/*
 * Combines matching songs and singers with their counts and a has_more flag.
 */
package renterix.me.api.bean.yc;

import java.util.List;

public class SearchList {
    public int total_num;
    public int singer_total;
    public boolean has_more;
    public List<Song> songs;
    public List<Singer> singers;
}
