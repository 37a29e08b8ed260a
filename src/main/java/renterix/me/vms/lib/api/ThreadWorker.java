/*
 * Runs posted tasks one after another on a single Android HandlerThread, through a Handler bound
 * to that thread's Looper. Call start before post, and stop ends the loop.
 */
package renterix.me.vms.lib.api;

import android.os.Handler;
import android.os.HandlerThread;

public class ThreadWorker implements ThreadControl {

    private HandlerThread thread;
    private Handler handler;

    @Override
    public void post(Runnable task) {
        // Before start the handler is null, so any task posted then is dropped without running and
        // without any error.
        if (handler != null) {
            handler.post(task);
        }
    }

    @Override
    public void start(String name) {
        // Each call creates and starts a fresh HandlerThread, and the new Handler is bound to that
        // thread's Looper, so later posts go to the newest thread.
        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public void stop() {
        if (thread != null) {
            // The Looper quits but the handler field is kept. Android does not run tasks that are
            // posted to a quit Looper.
            thread.quit();
        }
    }

}
