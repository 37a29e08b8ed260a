/*
 * Wraps one native logger held as an int handle, where 0 means none is open; open must succeed
 * before write or setLevel do anything, and close frees it.
 */
package org.selvevel.libvdmlog;

public class VDMLog {
	private static int handle;
	static {
		System.loadLibrary("vidonutils-jni");
	}
	public static boolean open(String tag, String filePath) {
		// Frees any logger already open, so reopening does not leave the old handle behind.
		close();
		handle = createVDMLoger();
		if (0 != handle) {
			if (init(tag, filePath, handle)) {
				return true;
			}
			// Init failed, so free the created logger and reset the handle to 0 before reporting
			// false.
			close();
		}
		return false;
	}
	public static void close() {
        if (0 != handle) {
            destoryVDMLoger(handle);
        }
        handle = 0;
	}
	public static void write(int level, String log) {
		if (0 != handle) {
			log(level, log, handle);
		}
	}
	public static void setLevel(int level) {
		if (0 != handle) {
			setLogLevel(level, handle);
		}
	}
	
	private native static int createVDMLoger();    
	
    private native static boolean init(String tag, String filePath, int handle);    
    
    private native static void log(int priority, String msg, int handle);
    
    private native static void setLogLevel(int level, int handle);
    
    private native static void destoryVDMLoger(int handle);
}
