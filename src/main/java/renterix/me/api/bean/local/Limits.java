/*
 * Holds the start, end and total integers of a result range.
 */
package renterix.me.api.bean.local;

public class Limits {



    public int start;
    public int end;
    public int total;

}
