/*
 * One ad entry: its id, title, and content and image URLs.
 */
package renterix.me.api.bean;

public class AdResult {
    public String id;
    public String title;
    public String content_url;
    public String image_url;
}
