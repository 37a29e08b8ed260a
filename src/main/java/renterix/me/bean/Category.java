package renterix.me.bean;

/**
 * A home row's category: its name and the cloud URL of its full list.
 */
public class Category {
    public String name;
    public String url;

    public Category(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
