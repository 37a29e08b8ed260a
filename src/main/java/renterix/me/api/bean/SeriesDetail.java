/*
 * Holds one series' name, count, poster path, description and two integer identifiers.
 */
package renterix.me.api.bean;

public class SeriesDetail {

    public String name;
    public int count;
    public int orin_vvcid;
    public String poster_path;
    public String description;
    public int specialid;
}
