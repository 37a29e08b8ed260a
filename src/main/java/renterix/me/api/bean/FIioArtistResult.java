/*
 * Bundles a type string, a total and a list of FIioArtist entries, each stored unchanged by the
 * constructor.
 */
package renterix.me.api.bean;

import java.util.List;

public class FIioArtistResult {
    public String type;
    public int total;
    public List<FIioArtist> data;

    public FIioArtistResult(String type, int total, List<FIioArtist> data) {
        this.type = type;
        this.total = total;
        this.data = data;
    }
}
