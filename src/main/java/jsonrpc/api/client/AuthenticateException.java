/*
 * Checked exception thrown when a login or authentication check fails on an RPC call.
 */
package jsonrpc.api.client;

/**
 * 登录验证不成功时 抛出此异常
 */
public class AuthenticateException extends Exception {

    public AuthenticateException() {
        super("AuthenticateException");
    }
}
