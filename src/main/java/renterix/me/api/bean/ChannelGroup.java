/*
 * Channel group record with name, type, creation time, deleted flag and has_sub flag.
 */
package renterix.me.api.bean;

public class ChannelGroup {
    public int id;
    public String group_name;
    public String group_type;
    public long create_time;
    public int deleted;
    public int has_sub;
}
