/*
 * Describes a movie group by id, file count, title, overview and two image strings.
 */
package renterix.me.api.bean.local;

public class MovieSet {



    public String backdrop;
    public int fileCount;
    public int idGroup;
    public String overview;
    public String poster;
    public String title;
}
