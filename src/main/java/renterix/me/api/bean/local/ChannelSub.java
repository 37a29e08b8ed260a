/*
 * Holds a group name string and an integer id.
 */
package renterix.me.api.bean.local;

public class ChannelSub {

    public String group_name;
    public int id;
}
