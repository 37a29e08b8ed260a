package renterix.me.api.bean;

/**
 * Home entry described by name, type and url.
 */
public class CloudHomeItem {
    public String name;
    public String type;
    public String url;
}
