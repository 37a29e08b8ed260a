/*
 * Holds one home-page section: a type taken from the TYPE_ constants, a URL, a name, and lists of
 * movie, article or series details. The constructor also sets total, len and start, which are
 * inherited from BaseDataDetail, and leaves all three lists null until they are assigned.
 */
package renterix.me.api.bean;

import java.util.List;

public class HomeMediaData extends BaseDataDetail {

    // type 的取值
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_MEDIALAST = 1;
    public static final int TYPE_SUPPERSTAR = 2;
    public static final int TYPE_SERIES = 3;
    public static final int TYPE_QUALITY= 4;
    public static final int TYPE_OTHER= 5;
    public int type;
    public String homepageUrl;
    public String  name;
    public List<CloudMovieDetail> movieDetails;
    public List<ArticleDetail> articleDetails;
    public List<SeriesDetail>  seriesDetail;

    public HomeMediaData(int type,String homepageUrl  ,String name,int total,int len,int start  ){
        this.type=type;
        this.homepageUrl =homepageUrl;
        this.name=name;
        this.total=total;
        this.len = len;
        this.start = start;

    }
}
