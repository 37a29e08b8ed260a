/*
 * Wrapper holding a list of Subject entries under the field name list.
 */
package renterix.me.api.bean.yc;

import java.util.List;

public class SubjectList {
    public List<Subject> list;
}
