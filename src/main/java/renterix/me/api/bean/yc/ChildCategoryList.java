/*
 * Wrapper holding a list of ChildCategory entries under the field name list.
 */
package renterix.me.api.bean.yc;

import java.util.List;

public class ChildCategoryList {
    public List<ChildCategory> list;
}
