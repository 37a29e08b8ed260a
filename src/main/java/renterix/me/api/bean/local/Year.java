/*
 * Carries a list of year strings.
 */
package renterix.me.api.bean.local;

import java.util.List;

public class Year {

    public List<String> years;
}
