/*
 * Describes one local media section by type and name, with its MovieDetail list and its paging,
 * sort and filter settings. The total, len and start fields come from BaseDataDetail.
 */
package renterix.me.api.bean.local;

import android.os.Bundle;

import java.util.List;

import renterix.me.api.bean.BaseDataDetail;

public class HomeLocalMediaData extends BaseDataDetail {

    public String type;
    public String name;
    public List<MovieDetail> movieDetails;


    public int sortType;
    public int sortOrder;
    public Bundle filterBundle;

    /**
     * movieDetails is not set here and stays null until assigned.
     */
    public HomeLocalMediaData(String type, String name, int total, int len, int start, int sortType, int sortOrder, Bundle filterBundle) {
        this.type = type;
        this.name = name;
        this.total = total;
        this.len = len;
        this.start = start;
        this.sortType = sortType;
        this.sortOrder = sortOrder;
        this.filterBundle = filterBundle;
    }
}
