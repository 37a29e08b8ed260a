/*
 * Plain data holder for one category with ids, title and string-typed area and type values.
 */
package renterix.me.api.bean.yc;

public class Category {
    public int id;
    public int category_id;
    public String title;
    public String area_id;
    public String type;
    public String type_id;
}
