/*
 * Drives a three-level browse of the box's live channels: groups load on start and the first opens
 * at once; a group with sub-groups fills the sub-group list, otherwise its channels load directly.
 * Tapping a channel asks the box to play it and, when that reply arrives, shows what is playing.
 * Each request is handed to ListScreens.run as a loader plus a handler for its result, with the
 * box taken from ListScreens.box(), and every loader unwraps its reply through data().
 */
package renterix.me.controller;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;

import network.api.client.remote.ApiHelper;
import renterix.me.adapter.TextRowAdapter;
import renterix.me.api.bean.BaseDataBean;
import renterix.me.api.bean.ChannelGroup;
import renterix.me.api.bean.ChannelList;
import renterix.me.api.bean.local.ChannelSub;
import renterix.me.phone.R;

/**
 * The box's live channels (ChannelActivity) by group; a group with sub-groups lists those first.
 * Tapping a channel plays it on the box.
 */
public class ChannelController extends ActivityController {
    private final TextRowAdapter<ChannelGroup> groups = new TextRowAdapter<>(g -> new CharSequence[]{g.group_name});
    private final TextRowAdapter<ChannelSub> subs = new TextRowAdapter<>(s -> new CharSequence[]{s.group_name});
    private final TextRowAdapter<ChannelList> channels = new TextRowAdapter<>(c -> new CharSequence[]{c.name, c.num});
    private RecyclerView subList;
    private TextView playing;

    public ChannelController(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Unwraps a reply: a non-zero cscode or null data becomes an IOException carrying the code and
     * message, for example cscode 3 gives "channels 3 " followed by msg.
     */
    private static <T> T data(BaseDataBean<T> reply) throws IOException {
        if (reply.cscode != 0 || reply.data == null) {
            throw new IOException("channels " + reply.cscode + " " + reply.msg);
        }
        return reply.data;
    }

    @Override
    public void initView() {
        playing = findViewById(R.id.channel_playing);
        groups.setOnItemClickListener((a, view, position) -> open(groups.getItem(position)));
        subs.setOnItemClickListener((a, view, position) -> showChannels(subs.getItem(position).id));
        channels.setOnItemClickListener((a, view, position) -> play(channels.getItem(position)));
        ListScreens.list(this, R.id.channel_groups, groups);
        // Only the sub-group list is kept, because open() shows or hides it for each group.
        subList = ListScreens.list(this, R.id.channel_subs, subs);
        ListScreens.list(this, R.id.channel_list, channels);
        ListScreens.run(activity, () -> data(ApiHelper.getInstance().getApi().getChannelGroups(ListScreens.box())), list -> {
            groups.setNewData(list);
            // Opening the first group right away fills its channels or sub-groups without a tap;
            // an empty group list leaves both lists empty.
            if (!list.isEmpty()) open(list.get(0));
        });
    }

    private void open(ChannelGroup group) {
        subList.setVisibility(group.has_sub == 1 ? View.VISIBLE : View.GONE);
        // Clears the previous group's channels first, so they do not linger while the new group
        // loads or while a sub-group is still to be picked.
        channels.setNewData(null);
        if (group.has_sub == 1) {
            ListScreens.run(activity, () -> data(ApiHelper.getInstance().getApi().getChannelSubs(ListScreens.box(), group.id)),
                    subs::setNewData);
        } else {
            showChannels(group.id);
        }
    }

    private void showChannels(int groupId) {
        ListScreens.run(activity, () -> data(ApiHelper.getInstance().getApi().getChannels(ListScreens.box(), groupId)).list,
                channels::setNewData);
    }

    private void play(ChannelList channel) {
        ListScreens.run(activity, () -> data(ApiHelper.getInstance().getApi().playChannel(ListScreens.box(), channel.channel_id)),
                ok -> playing.setText(activity.getString(R.string.channel_playing, channel.num, channel.name)));
    }
}
