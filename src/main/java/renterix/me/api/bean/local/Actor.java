/*
 * Holds one cast entry as a name string and a local path string.
 */
package renterix.me.api.bean.local;

public class Actor {

    public String name;
    public String localPath;
}
