/*
 * Groups six filter lists: countries, country groups, genres, years, decades and formats. The
 * constructor stores each list reference as passed.
 */
package renterix.me.api.bean;

import java.util.List;

public class CloudFilterResult {
    public List<CloudFilter> countries;
    public List<CloudFilter> country_groups;
    public List<CloudFilter> genres;
    public List<CloudFilter> years;
    public List<CloudFilter> decades;
    public List<CloudFilter> formats;

    /**
     * All six parameters share one type, so passing two lists in the wrong order still compiles
     * but files them under the wrong category.
     */
    public CloudFilterResult(List<CloudFilter> countries, List<CloudFilter> country_groups, List<CloudFilter> genres, List<CloudFilter> years, List<CloudFilter> decades, List<CloudFilter> formats) {
        this.countries = countries;
        this.country_groups = country_groups;
        this.genres = genres;
        this.years = years;
        this.decades = decades;
        this.formats = formats;
    }

}
