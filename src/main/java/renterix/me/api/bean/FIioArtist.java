/*
 * Pairs an artist name with an integer count and has no behaviour.
 */
package renterix.me.api.bean;

public class FIioArtist {
    public String name;
    public int count;
}
