/*
 * Carries a list of country name strings.
 */
package renterix.me.api.bean.local;

import java.util.List;

public class Country {
    public List<String> countries;
}
