/*
 * Adds a movieRecordList of MovieDetail entries to the inherited Limits.
 */
package renterix.me.api.bean.local;

import java.util.List;

public class HistoryMoviesResult extends BaseLocalResult {

    public List<MovieDetail> movieRecordList;
}
