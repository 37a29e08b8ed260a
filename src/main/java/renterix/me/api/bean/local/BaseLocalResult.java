/*
 * Base class that gives every result type extending it one shared Limits field with start, end and
 * total.
 */
package renterix.me.api.bean.local;

public class BaseLocalResult {

    public Limits limits;
}
