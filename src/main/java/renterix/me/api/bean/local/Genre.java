/*
 * Carries a list of genre name strings.
 */
package renterix.me.api.bean.local;

import java.util.List;

public class Genre {

    public List<String> genres;
}
