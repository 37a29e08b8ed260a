/*
 * Adds a list of MovieSet groups to the inherited Limits.
 */
package renterix.me.api.bean.local;

import java.util.List;

public class MovieSetsResult extends BaseLocalResult {

    public List<MovieSet> groups;
}
