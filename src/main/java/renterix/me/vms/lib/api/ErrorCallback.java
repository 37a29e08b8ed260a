/*
 * Standalone error hooks that do not extend BaseCallback: one takes any finished Callback, the
 * other an exception and a message.
 */
package renterix.me.vms.lib.api;

public interface ErrorCallback {
    public void onAnyResult(Callback<?> callback);
    public void onError(Exception error, String message);
}
