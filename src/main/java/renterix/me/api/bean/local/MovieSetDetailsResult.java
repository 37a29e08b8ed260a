/*
 * Adds the MovieDetail entries of a group to the inherited Limits.
 */
package renterix.me.api.bean.local;

import java.util.List;

public class MovieSetDetailsResult extends BaseLocalResult {

    public List<MovieDetail> groupDetails;
}
