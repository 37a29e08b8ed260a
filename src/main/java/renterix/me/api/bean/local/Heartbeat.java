/*
 * Holds a single integer field named Finished.
 */
package renterix.me.api.bean.local;

public class Heartbeat {
    public int Finished;
}
