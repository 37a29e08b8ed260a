/*
 * Pairs a title string with a value string, both set at construction.
 */
package renterix.me.api.bean.local;

public class Filter {

    public String title;

    public String value;

    public Filter(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
