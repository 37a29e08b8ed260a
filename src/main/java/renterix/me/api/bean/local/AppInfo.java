/*
 * Pairs an app name with its packeName string for one app.
 */
package renterix.me.api.bean.local;

public class AppInfo {

    public String appName;
    public String packeName;
}
