package renterix.me.vms.utils;

/**
 * An app-wide notice handed to every RefreshListener: its type names what happened, data carries
 * the payload (may be null).
 */
public class Event {
    private final String type;
    private final Object data;

    public Event(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
