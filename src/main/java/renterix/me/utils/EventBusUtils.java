package renterix.me.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    /**
     * Registering twice or unregistering a subscriber that is not registered does nothing.
     */
    public static void setRegistered(Object subscriber, boolean register) {
        EventBus bus = EventBus.getDefault();
        if (register && !bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        } else if (!register && bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void post(MessageEvent event) {
        EventBus.getDefault().post(event);
    }
}
