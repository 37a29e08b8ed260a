package renterix.me.vms.lib.browse;

import cn.goland.newssdp.NewSsdp;

import renterix.me.phone.VMSApp;
import renterix.me.vms.utils.Event;

/**
 * Hands servers found or lost by SSDP discovery to the app as events ("refresh.find.vmsserver",
 * "refresh.remove.vmsserver", and the play-to forms) carrying the service info.
 */
public class ServerManager implements ServerListener {

    private static final ServerManager instance = new ServerManager();

    public static ServerManager getInstance() {
        return instance;
    }

    @Override
    public void onServerChanged(String event, NewSsdp.SStateInfo info) {
        VMSApp.getInstance().dispatchEvent(new Event(event, info));
    }
}
