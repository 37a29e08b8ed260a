package org.selvevel.libvdmlog;

// Stands in, under Robolectric, for the native logger that VDMLog loads from libvidonutils-jni (which cannot be
// had): skips the library load and writes each logger's lines to the file it is opened on, <dir><name>.log,
// as the callers open it with (log directory ending in "/", name).

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@Implements(VDMLog.class)
public class ShadowVDMLog {
    private static final Map<Integer, Writer> writers = new HashMap<>();
    private static final Map<Integer, Integer> levels = new HashMap<>();
    private static int lastHandle;

    @Implementation
    protected static void __staticInitializer__() {
    }

    /** Each test starts with no logger open. */
    @Resetter
    public static synchronized void reset() {
        for (Integer handle : writers.keySet().toArray(new Integer[0])) {
            destoryVDMLoger(handle);
        }
    }

    @Implementation
    public static synchronized int createVDMLoger() {
        return ++lastHandle;
    }

    @Implementation
    public static synchronized boolean init(String dir, String name, int handle) {
        File file = new File(dir, name + ".log");
        file.getParentFile().mkdirs();
        try {
            writers.put(handle, new FileWriter(file, true));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation
    public static synchronized void log(int priority, String msg, int handle) {
        Writer writer = writers.get(handle);
        Integer level = levels.get(handle);
        if (writer == null || (level != null && priority < level)) {
            return;
        }
        try {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(new Date());
            writer.write(time + " " + priority + " " + msg + "\n");
            writer.flush();
        } catch (IOException e) {
            // the log is best effort, as the native logger's is
        }
    }

    @Implementation
    public static synchronized void setLogLevel(int level, int handle) {
        levels.put(handle, level);
    }

    @Implementation
    public static synchronized void destoryVDMLoger(int handle) {
        Writer writer = writers.remove(handle);
        levels.remove(handle);
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
