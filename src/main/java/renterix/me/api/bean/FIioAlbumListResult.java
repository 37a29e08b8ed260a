/*
 * Bundles a type string, a total and a list of FIioAlbumList entries; the constructor stores each
 * argument unchanged and does not check that total matches the list size.
 */
package renterix.me.api.bean;

import java.util.List;

public class FIioAlbumListResult {
    public String type;
    public int total;
    public List<FIioAlbumList> data;

    public FIioAlbumListResult(String type, int total, List<FIioAlbumList> data) {
        this.type = type;
        this.total = total;
        this.data = data;
    }
}
