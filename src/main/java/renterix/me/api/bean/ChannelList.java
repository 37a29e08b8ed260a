/*
 * One channel with numeric and string ids, name, number, group ids, creation time, deleted flag
 * and icon URL.
 */
package renterix.me.api.bean;

public class ChannelList {
    public int id;
    public String channel_id;
    public String name;
    public int group_id;
    public long create_time;
    public String num;
    public String real_group_id;
    public int deleted;
    public String icon_url;
}
