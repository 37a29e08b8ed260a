/*
 * Runs one lazily started thread with its own Android Looper for posted Runnables; getInstance
 * polls every 50 ms until run has created the Handler that post relies on.
 */
package org.selvevel.a.playcontrol;

import android.os.Handler;
import android.os.Looper;

public class EventThread extends Thread {

	private static EventThread instance = null;
	private Handler handler;

	private EventThread() {
		super("EventManangerThread");
	}

	public static EventThread getInstance() {
		if (instance == null) {
			instance = new EventThread();
			instance.start();
			
			// wait until the thread's looper has created its handler
			while (instance.handler == null) {
				try {
					Thread.sleep(50);
				} catch (Exception e) {	}
			}
		}
		return instance;
	}

	@Override
	public void run() {
		super.run();
		// prepare must come before new Handler(), which binds to this thread's Looper; loop then
		// blocks, handling posted work.
		Looper.prepare();
		handler = new Handler();
		Looper.loop();
	}

	public void post(Runnable runnable) {
		handler.post(runnable);
	}
}
