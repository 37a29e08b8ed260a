/*
 * Pairs an integer code with a list of AppInfo entries.
 */
package renterix.me.api.bean.local;

import java.util.List;

public class AppInfoResult {

    public int code;
    public List<AppInfo> result;
}
