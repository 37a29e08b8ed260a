/*
 * Holds a single integer push_flag value and has no behaviour.
 */
package renterix.me.api.bean;

public class MoviePushState {
    public int push_flag;
}
