/*
 * Holds one integer upload value.
 */
package renterix.me.api.bean.local;

public class Upload {

    public int upload;
}
