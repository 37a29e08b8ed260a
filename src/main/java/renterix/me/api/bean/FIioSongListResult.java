/*
 * Bundles a type string, a total and a list of FIioSongList entries, each stored unchanged by the
 * constructor.
 */
package renterix.me.api.bean;

import java.util.List;

public class FIioSongListResult {
    public String type;
    public int total;
    public List<FIioSongList> data;

    public FIioSongListResult(String type, int total, List<FIioSongList> data) {
        this.type = type;
        this.total = total;
        this.data = data;
    }
}
