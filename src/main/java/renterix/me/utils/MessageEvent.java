package renterix.me.utils;

/**
 * Event posted on the EventBus through EventBusUtils; the named codes keep clear of the literal 105.
 */
public class MessageEvent {
    public static final int FINISH_USER_LOGOUT = 300;
    public static final int FINISH_YC = 301;

    private final int code;

    public MessageEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
