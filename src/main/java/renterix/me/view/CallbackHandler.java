/*
 * Handler bound to the main looper, so the callback always runs on the main thread; callers
 * schedule and cancel empty messages by their what code.
 */
package renterix.me.view;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler that delivers delayed messages to a callback.
 */
public class CallbackHandler extends Handler {

    public CallbackHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    public void schedule(int what, long delayMillis) {
        sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * Removes every pending message with this code.
     */
    public void cancel(int what) {
        removeMessages(what);
    }
}
