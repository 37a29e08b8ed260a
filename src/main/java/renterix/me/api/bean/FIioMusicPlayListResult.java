/*
 * Bundles a type string, a total and a list of FIioMusicPlaylist entries; the constructor stores
 * each argument without any checks.
 */
package renterix.me.api.bean;

import java.util.List;

public class FIioMusicPlayListResult {
    public String type;
    public int total;
    public List<FIioMusicPlaylist> data;

    public FIioMusicPlayListResult(String type, int total, List<FIioMusicPlaylist> data) {
        this.type = type;
        this.total = total;
        this.data = data;
    }
}
