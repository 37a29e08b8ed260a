/*
 * Holds an album entry's integer id, its title and its artist name.
 */
package renterix.me.api.bean;

public class FIioAlbumList {
    public int id;
    public String title;
    public String artist;
}
