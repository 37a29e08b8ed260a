/*
 * Paged list of CloudMovieDetail entries.
 */
package renterix.me.api.bean;

import java.util.List;

public class CloudMovieDataDetail extends BaseDataDetail {

    public List<CloudMovieDetail> list;
}
