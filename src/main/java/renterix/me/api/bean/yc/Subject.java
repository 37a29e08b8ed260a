/*
 * Plain data holder for a subject: two int ids, title and cover image.
 */
package renterix.me.api.bean.yc;

public class Subject {
    public int id;
    public int subject_id;
    public String title;
    public String cover_img;
}
