/*
 * Bundles a type string, a total and a list of FilePath entries, each stored unchanged by the
 * constructor.
 */
package renterix.me.api.bean;

import java.util.List;

public class FilePathResult {
    public String type;
    public int total;
    public List<FilePath> data;

    public FilePathResult(String type, int total, List<FilePath> data) {
        this.type = type;
        this.total = total;
        this.data = data;
    }
}
