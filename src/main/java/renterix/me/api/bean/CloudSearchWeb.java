/*
 * Saved search web entry with URL, owning user id, deleted flag, and create, update and delete
 * times.
 */
package renterix.me.api.bean;

public class CloudSearchWeb {
    public long update_time;
    public long create_time;
    public long delete_time;
    public int id ;
    public String url;
    public int user_id;
    public int deleted;
}
