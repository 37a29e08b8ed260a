/*
 * Holds a path string with integer state, count and id values.
 */
package renterix.me.api.bean;

public class FIioFile {
    public String path;
    public int state;
    public int count;
    public int id;
}
