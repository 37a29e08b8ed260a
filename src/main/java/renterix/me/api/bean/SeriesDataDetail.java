/*
 * Extends BaseDataDetail with a list of SeriesDetail entries.
 */
package renterix.me.api.bean;

import java.util.List;

public class SeriesDataDetail extends BaseDataDetail{

    public List<SeriesDetail> list;
}
