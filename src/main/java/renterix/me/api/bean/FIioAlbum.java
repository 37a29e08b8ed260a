/*
 * Pairs an album name with an integer count and has no behaviour.
 */
package renterix.me.api.bean;

public class FIioAlbum {
    public String name;
    public int count;
}
