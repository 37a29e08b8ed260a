/*
 * Checked exception thrown when a call is made before a usable host is set.
 */
package jsonrpc.api.client;

/**
 * 主机地址未设置时会抛出此异常
 */
public class HostNotSetException extends Exception {
    public HostNotSetException(){
        super("host or port is null");
    }
}
