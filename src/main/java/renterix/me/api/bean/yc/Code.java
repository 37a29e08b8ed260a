/*
 * Minimal holder of a return code and message with no payload field.
 */
package renterix.me.api.bean.yc;

public class Code {
    public int return_code;
    public String return_msg;
}
