/*
 * Wrapper holding a list of ChildSubject entries under the field name list.
 */
package renterix.me.api.bean.yc;

import java.util.List;

public class ChildSubjectList {
    public List<ChildSubject> list;
}
