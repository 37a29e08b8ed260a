/*
 * Holds class_list entries and singers together with a has_more flag.
 */
package renterix.me.api.bean.yc;

import java.util.List;

public class SingerList {
    public boolean has_more;
    public List<ClassList> class_list;
    public List<Singer> singer;
}
