/*
 * Article record with id, type, own-movie flag, count, name, description, two poster paths and
 * article URL.
 */
package renterix.me.api.bean;

public class ArticleDetail {
    public int id;
    public int article_type;
    public int is_own_movie;
    public int count;
    public String name;
    public String description;
    public String poster_path;
    public String small_poster_path;
    public String article_url;
}
