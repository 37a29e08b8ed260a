/*
 * A dealer id paired with a MAC address string.
 */
package renterix.me.api.bean;

public class DealerInfo {
    public int dealerid;
    public String mac;
}
