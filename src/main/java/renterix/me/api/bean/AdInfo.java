/*
 * Holds a list of ad entries, each an AdResult.
 */
package renterix.me.api.bean;

import java.util.List;

public class AdInfo {
    public List<AdResult> list;
}
