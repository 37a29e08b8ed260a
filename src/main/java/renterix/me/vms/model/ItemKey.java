/*
 * Wraps a ServerInfo so that two keys are equal, and hash alike, exactly when their items are
 * equal, which lets it serve as a map or set key.
 */
package renterix.me.vms.model;

import renterix.me.vms.lib.config.ServerInfo;

public class ItemKey {
    public ServerInfo item;

    @Override public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: a null item gives 31 * 1 + 0 = 31.
        result = prime * result + ((item == null) ? 0 : item.hashCode());
        return result;
    }

    @Override public boolean equals(Object obj) {
        if (this == obj){
            return true;
        }
        if (obj == null){
            return false;
        }
        // An exact class match is required, so an instance of a subclass never equals a plain
        // ItemKey.
        if (getClass() != obj.getClass()){
            return false;
        }
        ItemKey other = (ItemKey) obj;
        if (item == null) {
            if (other.item != null){
                return false;
            }
        } else if (!item.equals(other.item)){
            return false;
        }
        return true;
    }
}
