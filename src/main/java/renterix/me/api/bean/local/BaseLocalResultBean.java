/*
 * Generic envelope with id, ret, jsonrpc and error fields around a result payload of type T.
 */
package renterix.me.api.bean.local;

public class BaseLocalResultBean<T> {
    public String id;
    public int ret;
    public String jsonrpc;
    public Error error;
    public T result;
}
