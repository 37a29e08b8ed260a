package renterix.me.vms.ui.view.networkPick;

/**
Wheel value callback interface
 */
public interface ObjectCallback {
    /**
     * The value comes untyped; the receiver must cast it itself.
     */
    void onResult(Object o);
}
