/*
 * Paged channel list whose elements are ChannelList entries.
 */
package renterix.me.api.bean;

import java.util.List;

public class ChannelListResult extends BaseDataDetail {
    public List<ChannelList> list;
}
