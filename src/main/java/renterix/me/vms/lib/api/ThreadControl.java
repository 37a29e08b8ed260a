/*
 * Minimal worker contract: start a named thread, post Runnable tasks to it, then stop it.
 */
package renterix.me.vms.lib.api;

public interface ThreadControl {
    public void post(Runnable task);

    public void start(String name);

    public void stop();
}
