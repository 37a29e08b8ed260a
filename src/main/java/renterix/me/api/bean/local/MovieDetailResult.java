/*
 * Adds one MovieDetail, in the field movieDetils, to the inherited Limits.
 */
package renterix.me.api.bean.local;

public class MovieDetailResult extends BaseLocalResult {

    public MovieDetail movieDetils;
}
