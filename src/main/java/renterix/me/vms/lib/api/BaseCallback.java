/*
 * Shared hooks for completion and for a session being changed or released; both session hooks take
 * a ManagerCallback.
 */
package renterix.me.vms.lib.api;

import renterix.me.vms.lib.manager.ManagerCallback;

public interface BaseCallback {
    public void onComplete();
    public void onSessionChanged(ManagerCallback callback);
    public void onSessionReleased(ManagerCallback callback);
}
