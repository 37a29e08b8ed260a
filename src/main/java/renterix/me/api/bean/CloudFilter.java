/*
 * A name/value pair, set only through its constructor.
 */
package renterix.me.api.bean;

public class CloudFilter {
    public String name;
    public String value;

    public CloudFilter(String name, String value) {
        this.name = name;
        this.value = value;
    }

}
