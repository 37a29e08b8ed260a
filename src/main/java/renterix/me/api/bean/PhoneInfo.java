/*
 * Holds a user's avatar, nickname and contact strings, a user id, a token, a username and a list
 * of bind_openid strings.
 */
package renterix.me.api.bean;

import java.util.List;

public class PhoneInfo {

    public String avatar;
    public String wx_avatar;
    public String wx_nickname;
    public String phone;
    public String userid;
    public String token;
    public String username;
    public List<String> bind_openid;
}
