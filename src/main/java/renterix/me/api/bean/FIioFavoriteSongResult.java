/*
 * Bundles a type string, a total and a list of FIioFavoriteSong entries; the constructor stores
 * each argument without any checks.
 */
package renterix.me.api.bean;

import java.util.List;

public class FIioFavoriteSongResult {
    public String type;
    public int total;
    public List<FIioFavoriteSong> data;

    public FIioFavoriteSongResult(String type, int total, List<FIioFavoriteSong> data) {
        this.type = type;
        this.total = total;
        this.data = data;
    }
}
