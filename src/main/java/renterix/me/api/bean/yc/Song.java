/*
 * Plain data holder for one song with two string ids, song and singer names, and three boolean
 * flags.
 */
package renterix.me.api.bean.yc;

public class Song {
    public String yc_song_id;
    public String song_id;
    public String song_name;
    public String singer_name;
    public boolean has_ori_song;
    public boolean has_hq;
    public boolean has_mv;
}
