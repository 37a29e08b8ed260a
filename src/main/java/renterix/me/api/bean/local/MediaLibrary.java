/*
 * Pairs a library name with its integer Library number.
 */
package renterix.me.api.bean.local;

public class MediaLibrary {

    public String name;
    public int Library;
}
