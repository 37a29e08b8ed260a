package renterix.me.api.statistic.api;

/**
 * The movie picked from the results of a search for keyword.
 */
public class SearchResult extends BaseEventInfo {
    public String keyword;
    public String movieName;
    public String type;

    public SearchResult(String keyword, String movieName, String type) {
        this.keyword = keyword;
        this.movieName = movieName;
        this.type = type;
    }
}
