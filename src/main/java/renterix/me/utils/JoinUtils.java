/*
 * Builds display strings by joining the name of each cast or genre item. The separator goes only
 * between items, so there is never a leading or trailing one.
 */
package renterix.me.utils;

import java.util.List;

import renterix.me.api.bean.CloudCast;
import renterix.me.api.bean.CloudGenres;

public class JoinUtils {

    /**
     * The cast names separated by " / "; empty for no cast.
     */
    public static String joinCast(List<CloudCast> cast) {
        StringBuilder sb = new StringBuilder();
        if (cast != null) {
            for (CloudCast item : cast) {
                if (sb.length() > 0) sb.append(" / ");
                sb.append(item.name);
            }
        }
        return sb.toString();
    }

    /**
     * Works like joinCast but with a separator chosen by the caller; a null or empty list gives
     * "".
     */
    public static String join(String separator, List<CloudGenres> genres) {
        StringBuilder sb = new StringBuilder();
        if (genres != null) {
            for (CloudGenres item : genres) {
                if (sb.length() > 0) sb.append(separator);
                sb.append(item.name);
            }
        }
        return sb.toString();
    }
}
