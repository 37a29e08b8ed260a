/*
 * Plain data holder for a child category: id, title and two cover image strings.
 */
package renterix.me.api.bean.yc;

public class ChildCategory {
    public int category_id;
    public String title;
    public String cover_bg_img;
    public String cover_img;
}
