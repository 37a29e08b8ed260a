/*
 * Carries a list of Filter title-value pairs under the type field.
 */
package renterix.me.api.bean.local;

import java.util.List;

public class Type {

    public List<Filter> type;
}
