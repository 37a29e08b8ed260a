/*
 * Holds one song's descriptive strings and file path, its numeric audio properties (duration as a
 * long; the rates and track as ints), the cue and sacd flags, and a channel string.
 */
package renterix.me.api.bean;

public class FIioSongInfo {
    public int id;
    public String song_album_name;
    public String song_artist_name;
    public String song_style_name;
    public String song_name;
    public String song_file_path;
    public long song_duration_time;
    public int song_sample_rate;
    public int song_encoding_rate;
    public int song_bit_rate;
    public int song_track;
    public boolean is_cue;
    public boolean is_sacd;
    public String song_channel;
}
