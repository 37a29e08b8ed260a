/*
 * Same shape as ArticleDataDetail: paging fields plus a list of ArticleDetail.
 */
package renterix.me.api.bean;

import java.util.List;

public class ArticleResult extends BaseDataDetail {
    public List<ArticleDetail> list;
}
