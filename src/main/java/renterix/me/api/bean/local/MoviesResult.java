/*
 * Adds a movie total and a MovieDetail list to the inherited Limits.
 */
package renterix.me.api.bean.local;

import java.util.List;

public class MoviesResult extends BaseLocalResult {

    public int movieTotal;
    public List<MovieDetail> movieList;
}
