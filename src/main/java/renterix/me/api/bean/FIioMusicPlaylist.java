/*
 * Holds a playlist item's integer id, its name, an info string and an integer flag.
 */
package renterix.me.api.bean;

public class FIioMusicPlaylist {
    public int id;
    public String itemName;
    public String itemInfo;
    public int flag;
}
