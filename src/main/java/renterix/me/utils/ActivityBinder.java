package renterix.me.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Joins screens to the default EventBus: bind(screen, true) on create, bind(screen, false) on
 * destroy; post() delivers a ChannelEvent to every bound screen.
 */
public class ActivityBinder {

    public static void bind(Object activity, boolean register) {
        EventBusUtils.setRegistered(activity, register);
    }

    public static void post(ChannelEvent event) {
        EventBus.getDefault().post(event);
    }
}
