/*
 * Names a search tab and its type; movieDetailList stays null because the constructor never sets
 * it.
 */
package renterix.me.api.bean;

import java.util.List;

public class SearchTabData {

    public String name;
    public String type;
    public List<CloudMovieDetail> movieDetailList;

    public SearchTabData(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
