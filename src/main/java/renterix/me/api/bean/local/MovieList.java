/*
 * Pairs a MovieDetail with a separate Meta object.
 */
package renterix.me.api.bean.local;

public class MovieList {

    public MovieDetail details;
    public Meta meta;
}
