/*
 * Paged article list; start, total and len come from BaseDataDetail.
 */
package renterix.me.api.bean;

import java.util.List;

public class ArticleDataDetail extends BaseDataDetail {
    public List<ArticleDetail> list;
}
