/*
 * Abstract base for paged results, holding a start offset, a total and len.
 */
package renterix.me.api.bean;

public abstract class BaseDataDetail {
    public int start;
    public int total;
    public int len;
}
