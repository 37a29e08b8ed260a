/*
 * Holds one message string, used as the error field of BaseLocalResultBean.
 */
package renterix.me.api.bean.local;

public class Error {
    public String message;
}
