/*
 * Generic holder pairing a return code and message with a payload of type T.
 */
package renterix.me.api.bean.yc;

public class BaseYcDataBean<T> {
    public int return_code;
    public String return_msg;
    public T data;
}
