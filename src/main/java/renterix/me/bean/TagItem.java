package renterix.me.bean;

/**
 * One word of the search history, shown as a tag.
 */
public class TagItem {
    public String name;

    public TagItem(String name) {
        this.name = name;
    }
}
