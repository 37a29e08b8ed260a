/*
 * Holds a single hash string and has no behaviour.
 */
package renterix.me.api.bean;

public class HashInfo {
    public String hash;
}
