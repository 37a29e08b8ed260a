/*
 * Bundles a type string, a total and a list of FIioAlbum entries, each stored unchanged by the
 * constructor.
 */
package renterix.me.api.bean;

import java.util.List;

public class FIioAlbumResult {
    public String type;
    public int total;
    public List<FIioAlbum> data;

    public FIioAlbumResult(String type, int total, List<FIioAlbum> data) {
        this.type = type;
        this.total = total;
        this.data = data;
    }
}
