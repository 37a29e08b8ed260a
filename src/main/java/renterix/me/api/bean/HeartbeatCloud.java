package renterix.me.api.bean;

/**
 * 云端  查询 视听 在线和磁盘未满心跳
 */

public class HeartbeatCloud {
    /**
     * Status flags are ints rather than booleans; no values are defined here.
     */
    public String mac;
    public int is_online;
    public int is_expired;
    public int is_disk_full;

}
