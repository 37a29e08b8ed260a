/*
 * A total count and a success count.
 */
package renterix.me.api.bean;

public class Download {
    public int total;
    public int success;
}
