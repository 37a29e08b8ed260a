/*
 * Holds a result of type T in a public field, and its Runnable run method does nothing unless it
 * is overridden.
 */
package renterix.me.vms.lib.api;

public class Callback<T> implements Runnable {
    public T result;

    @Override
    public void run() {
    }
}
