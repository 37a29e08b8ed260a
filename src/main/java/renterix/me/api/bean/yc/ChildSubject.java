/*
 * Plain data holder for a child subject: id, title and three image strings.
 */
package renterix.me.api.bean.yc;

public class ChildSubject {
    public int subject_id;
    public String title;
    public String cover_img;
    public String cover_mini_img;
    public String player_bg_img;
}
