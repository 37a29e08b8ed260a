package renterix.me.utils;

/**
 * Event posted on the EventBus through ActivityBinder. The named types start at 200 so that they
 * never collide with the literal codes 102-117 that PlaytoService, HeartbeatDevice and the screens
 * use.
 */
public class ChannelEvent {
    public static final int TYPE_CLOSE = 200;
    public static final int DEVICE_DISCONNECTED = 201;
    public static final int DETAIL_CHANGED = 202;
    public static final int ACCOUNT_UPDATED = 203;
    public static final int LOGGED_OUT = 204;
    public static final int LOGIN_EXPIRED = 205;
    public static final int KICKED_OFFLINE = 206;
    public static final int DEVICE_CHANGED = 207;
    public static final int STATUS_BAR_CHANGED = 208;
    public static final int NETWORK_CONNECTED = 209;
    public static final int NETWORK_DISCONNECTED = 210;
    public static final int DEVICE_OFFLINE = 211;
    public static final int DEVICE_ONLINE = 212;
    public static final int CLOUD_STATE_CHANGED = 213;

    private final Object data;
    private final int type;

    public ChannelEvent(Object data, int type) {
        this.data = data;
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
