package renterix.me.vms.lib.browse;

import cn.goland.newssdp.NewSsdp;

/**
 * Receives server list changes as an event string plus the matching service info.
 */
public interface ServerListener {
    /**
     * 服务器列表发生变化行为监听器；
     *
     * @param event
     *            服务器列表发生变化事件；
     * @param info
     *            服务列表信息；
     */
    public void onServerChanged(String event, NewSsdp.SStateInfo info);

}
