package renterix.me.bean;

/**
 * A downloaded ad: the values kept in its download task's extended field and the image file.
 */
public class AdTask {
    public String title;
    public String imageUrl;
    public String contentUrl;
    public String aid;
    public String path;

    public AdTask(String title, String imageUrl, String contentUrl, String aid, String path) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.contentUrl = contentUrl;
        this.aid = aid;
        this.path = path;
    }
}
