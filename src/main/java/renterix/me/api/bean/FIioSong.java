/*
 * Holds a song's integer id, its title and its artist name.
 */
package renterix.me.api.bean;

public class FIioSong {
    public int id;
    public String title;
    public String artist;
}
