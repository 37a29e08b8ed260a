/*
 * Bare status reply: code, cscode and message, with no payload.
 */
package renterix.me.api.bean;

public class Code {
    public int code;
    public int cscode;
    public String msg;
}
