/*
 * Generic wrapper holding a cscode status, a payload of type T and a message.
 */
package renterix.me.api.bean;

public class BaseDataBean<T> {
    public int cscode;
    public T data;
    public String msg;
}
