/*
 * Plain data holder pairing a class name with string area and type ids.
 */
package renterix.me.api.bean.yc;

public class ClassList {
    public String class_name;
    public String area_id;
    public String type_id;
}
