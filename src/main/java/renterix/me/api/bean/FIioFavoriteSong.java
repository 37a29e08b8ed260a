/*
 * Links a record id to a song id, with the song and artist names.
 */
package renterix.me.api.bean;

public class FIioFavoriteSong {
    public int id;
    public int songId;
    public String songName;
    public String artistName;
}
