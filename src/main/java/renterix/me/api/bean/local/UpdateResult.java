/*
 * Holds one boolean update flag.
 */
package renterix.me.api.bean.local;

public class UpdateResult {

    public boolean update;
}
