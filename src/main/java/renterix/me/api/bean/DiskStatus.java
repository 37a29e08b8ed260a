/*
 * Total and free space held as int, unlike the long fields in Device.
 */
package renterix.me.api.bean;

public class DiskStatus {
    public int totalSpace;
    public int freeSpace;
}
