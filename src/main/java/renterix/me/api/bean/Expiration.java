package renterix.me.api.bean;

/**
 * Server 过期时间类
 */
public class Expiration {

    // 云服务器的过期时间
    public String expiration;
    // 云服务器的 4K 过期时间
    public String expiration_4k;
    // 云服务器的当前时间
    public String server_time;
    // 云服务器绑定的 MAC 地址
    public String mac;
    // 云服务器绑定的微信账号名称
    public String wx_nickname="null";
    // 云服务器绑定的微信账号头像
    public String wx_avatar="null";

}
