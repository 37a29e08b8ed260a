/*
 * Bundles a type string, a total and a list of FIioFile entries, each stored unchanged by the
 * constructor.
 */
package renterix.me.api.bean;

import java.util.List;

public class FIioFileResult {
    public String type;
    public int total;
    public List<FIioFile> data;

    public FIioFileResult(String type, int total, List<FIioFile> data) {
        this.type = type;
        this.total = total;
        this.data = data;
    }
}
