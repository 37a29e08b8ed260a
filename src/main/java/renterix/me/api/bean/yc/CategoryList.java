/*
 * Wrapper holding a list of Category entries under the field name list.
 */
package renterix.me.api.bean.yc;

import java.util.List;

public class CategoryList {
    public List<Category> list;
}
