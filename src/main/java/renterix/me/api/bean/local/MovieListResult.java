/*
 * Adds a movie total and a list of MovieList entries to the inherited Limits.
 */
package renterix.me.api.bean.local;

import java.util.List;

public class MovieListResult extends BaseLocalResult{

    public int movieTotal;
    public List<MovieList> movieList;
}
