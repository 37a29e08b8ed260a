/*
 * Pairs an integer type with a key string.
 */
package renterix.me.api.bean.local;

public class KeyboardBean {
    public int type;
    public String key;
}
