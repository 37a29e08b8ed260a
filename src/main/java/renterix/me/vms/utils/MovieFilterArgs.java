/*
 * Packs the saved movie-list filter (sort, order by, year, type and zone) into a Bundle for one
 * library, reading FilterPreferences keys that end in that library's id.
 */
package renterix.me.vms.utils;

import android.os.Bundle;

import renterix.me.phone.VMSApp;

public class MovieFilterArgs {
    private int profileId;

    public MovieFilterArgs() {
        // Read once, so a library change after construction isn't seen; with id 3 the sort is read
        // from "movie_sort_key3".
        profileId = VMSApp.getInstance().getLibraryId();
    }

    public Bundle buildFilterArgs() {

        // Unset values default to sort 2, order 0 and null strings.
        int sort = FilterPreferences.getInt("movie_sort_key" + profileId, 2);
        int orderby = FilterPreferences.getInt("movie_orderby_key" + profileId, 0);
        String classifyYear = FilterPreferences.getString("movie_classify_year_key" + profileId, null);
        String classifyType = FilterPreferences.getString("movie_classify_type_key" + profileId, null);
        String classifyZone = FilterPreferences.getString("movie_classify_zone_key" + profileId, null);

        Bundle bundle = new Bundle();
        bundle.putInt("sort.key", sort);
        bundle.putInt("orderby.key", orderby);
        bundle.putString("year.key", classifyYear);
        bundle.putString("genre.key", classifyType);
        bundle.putString("county.key", classifyZone);

        return bundle;
    }
}
