/*
 * Holds a single int support value and nothing else.
 */
package renterix.me.api.bean;

public class CheckDeviceInfo {
    public int support;
}
