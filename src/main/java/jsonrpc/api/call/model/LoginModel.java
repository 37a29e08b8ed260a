/*
 * Holds models for token, phone-account, WeiXinUserInfo, hash and code responses. Each JSON
 * constructor fills fields through AbstractModel's parse helpers, and each writeToParcel writes
 * the fields one after another with writeValue.
 */
package jsonrpc.api.call.model;

import android.os.Parcel;
import android.text.TextUtils;

import java.util.List;

import jsonrpc.api.AbstractModel;

import org.codehaus.jackson.JsonNode;

public class LoginModel {
    /**
     * Fields are mutable. refresh_token, openid, scope, unionid and access_token are read as
     * strings, and expires_in is read as an int.
     */
    public static class TokenInfo extends AbstractModel {
        public String openId;
        public String refreshToken;
        public String scope;
        public String unionId;

        public String accessToken;
        public int expiresIn;

        public TokenInfo(JsonNode value) {
            refreshToken = parseString(value, "refresh_token");
            openId = parseString(value, "openid");
            scope = parseString(value, "scope");
            unionId = parseString(value, "unionid");
            accessToken = parseString(value, "access_token");
            expiresIn = parseInt(value, "expires_in");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(openId);
            dest.writeValue(refreshToken);
            dest.writeValue(scope);
            dest.writeValue(unionId);
            dest.writeValue(accessToken);
            // expiresIn is boxed to an Integer so writeValue can tag it like the string fields.
            dest.writeValue(expiresIn);
        }
    }

    /**
     * Keeps account data read from a login response. uid is the only non-final field because it
     * may be assigned twice during construction.
     */
    public static class PhoneInfo extends AbstractModel {
        public final String token;
        public String uid;
        public final String username;
        public final String phone;
        public final String avatar;
        public final String wxAvatar;
        public final String wxNickname;
        public final List<String> bindOpenId;

        public PhoneInfo(JsonNode value) {
            token = parseString(value, "token");
            uid = parseString(value, "uid");
            // TextUtils.isEmpty is true for both null and "", so uid falls back to the userid key
            // in either case. For {"userid":"42"}, uid becomes "42"; a non-empty uid key wins over
            // userid.
            if(TextUtils.isEmpty(uid)) {
                uid = parseString(value, "userid");
            }
            username = parseString(value, "username");
            phone = parseString(value, "phone");
            avatar = parseString(value, "avatar");
            wxAvatar = parseString(value, "wx_avatar");
            wxNickname = parseString(value, "wx_nickname");
            bindOpenId = parseStringArray(value, "bind_openid");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(token);
            dest.writeValue(uid);
            dest.writeValue(username);
            dest.writeValue(phone);
            dest.writeValue(avatar);
            dest.writeValue(wxAvatar);
            dest.writeValue(wxNickname);
            // Iterates bindOpenId, so the list must be non-null when parceling. Each entry is
            // written as its own tagged value after the seven scalar fields.
            for (String id : bindOpenId) {
                dest.writeValue(id);
            }
        }
    }

    public static class WeiXinUserInfo extends AbstractModel {

        public String openId;//用户的唯一标识
        public String nickname;//用户昵称
        public int sex;//用户的性别
        public String province;//用户个人资料填写的省份
        public String city;//用户个人资料填写的城市
        public String country;//国家
        public String headImgUrl;//用户头像
        public String unionId;//用户统一标识
        public List<String> privilege;//用户特权信息


        /**
         * Maps the lower-case JSON keys onto the fields, for example headimgurl onto headImgUrl.
         * privilege is read as a string list.
         */
        public WeiXinUserInfo(JsonNode value) {
            openId = parseString(value, "openid");
            nickname = parseString(value, "nickname");
            sex = parseInt(value, "sex");
            province = parseString(value, "province");
            city = parseString(value, "city");
            country = parseString(value, "country");
            headImgUrl = parseString(value, "headimgurl");
            unionId = parseString(value, "unionid");
            privilege = parseStringArray(value, "privilege");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(openId);
            dest.writeValue(nickname);
            dest.writeValue(sex);
            dest.writeValue(province);
            dest.writeValue(city);
            dest.writeValue(country);
            dest.writeValue(headImgUrl);
            dest.writeValue(unionId);
            // privilege must be non-null here, and its entries follow unionId, one value each.
            for (String id : privilege) {
                dest.writeValue(id);
            }
        }
    }

    /**
     * Wraps the single string read from the hash key.
     */
    public static class HashInfo extends AbstractModel {
        public String hash;

        public HashInfo(JsonNode value) {
            hash = parseString(value, "hash");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(hash);
        }
    }

    /**
     * Has no JSON constructor, so code and enabled keep their defaults, null and false, until
     * assigned directly.
     */
    public static class CodeInfo extends AbstractModel {
        public Integer code;
        public boolean enabled;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(code);
            // enabled is boxed to Boolean for writeValue, which tags it so the type is kept.
            dest.writeValue(enabled);
        }
    }
}
