/*
 * Bundles a type string, a total and a list of FIioSong entries, each stored unchanged by the
 * constructor.
 */
package renterix.me.api.bean;

import java.util.List;

public class FIioSongResult {
    public String type;
    public int total;
    public List<FIioSong> data;

    public FIioSongResult(String type, int total, List<FIioSong> data) {
        this.type = type;
        this.total = total;
        this.data = data;
    }
}
