/*
 * Holds a playlist's id, name and song count; equals and hashCode both use only id and
 * playlist_name, which keeps the two consistent for hashed collections.
 */
package renterix.me.api.bean;

import java.util.Objects;

public class FIioSongList {
    public int id;
    public String playlist_name;
    public int songCount;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || FIioSongList.class != o.getClass()) {
            return false;
        }

        FIioSongList list = (FIioSongList)o;
        // songCount is ignored here, so two lists that differ only in their count compare equal.
        return id == list.id && Objects.equals(playlist_name, list.playlist_name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, playlist_name);
    }
}
