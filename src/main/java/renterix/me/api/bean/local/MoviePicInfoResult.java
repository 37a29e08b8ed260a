/*
 * Carries separate poster and backdrop lists of MoviePicInfo entries.
 */
package renterix.me.api.bean.local;

import java.util.List;

public class MoviePicInfoResult {

    public List<MoviePicInfo> posterList;
    public List<MoviePicInfo> backdropList;
}
