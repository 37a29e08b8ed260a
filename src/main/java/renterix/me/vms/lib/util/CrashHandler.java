/*
 * Replaces the process's default uncaught-exception handler with a singleton. init must run first:
 * it stores the context and log path, keeps the previous handler, and starts a background thread
 * that gathers the app version and Build fields into deviceInfo. When an exception escapes any
 * thread, its stack trace is written to a file under the log path if external storage is mounted.
 * After three seconds the process is then killed.
 */
package renterix.me.vms.lib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误报告.
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /** nullable */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /** only access through getter */
    private static CrashHandler instance = new CrashHandler();
    private Context context;
    /**
     * A concurrent map, because the collector thread and a crashing thread can both write to it.
     * It rejects null keys and values.
     */
    private final Map<String, String> deviceInfo = new ConcurrentHashMap<String, String>();
    /**
     * Timestamps hold only digits and hyphens, from year down to seconds, so crash file names sort
     * by time.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    // 日志路径
    private String logPath;

    /** guarantee only one CrashHandler instance */
    private CrashHandler() {
    }

    /** get CrashHandler instance */
    public static CrashHandler getInstance() {
        return instance;
    }

    /** Initialization, registered to ExceptionHandler in application. */
    public void init(Context context, String logPath) {
        this.context = context;
        this.logPath = logPath;
        // The previous handler is saved before this one replaces it, so it can still be delegated
        // to.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        collectDeviceInfoAsync();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (ex != null) {
            ex.printStackTrace();
        }
        deviceInfo.put("Thread error name", thread.getName());
        // handleCrash returns false only for a null throwable, so any real exception is logged and
        // ends the process. The previous handler is called only for a null throwable, and only
        // when one existed.
        if (handleCrash(ex) || defaultHandler == null) {
            // 已记录日志或无默认处理器时结束进程
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Logger.error("CrashHandler", "error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private boolean handleCrash(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        saveCrashLog(throwable);
        return true;
    }

    /** Asynchronously collect device info. */
    public void collectDeviceInfoAsync() {
        // Runs off the calling thread so the package lookup and reflection do not delay init.
        new Thread(new Runnable() {

            @Override
            public void run() {
                collectDeviceInfo(context);
                StringBuffer sb = new StringBuffer();
                Iterator<Entry<String, String>> iterator = deviceInfo.entrySet().iterator();
                Entry<String, String> entry;
                while (iterator.hasNext()) {
                    entry = iterator.next();
                    sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
                }
            }
        }).start();
    }

    /** Collect device info. */
    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // ConcurrentHashMap rejects null values, so a missing versionName is stored as the
                // text "null".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("CrashHandler", "an error occured when collect package info", e);
        }

        // Each field is read with get(null). A read that fails or yields null throws inside the
        // loop's try and is logged, so the remaining fields are still collected.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Logger.debug("CrashHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Logger.error("CrashHandler", "an error occured when collect crash info", e);
            }
        }
    }

    /** save crash log */
    private String saveCrashLog(Throwable ex) {
        String time = dateFormat.format(new Date());
        StringBuffer sb = new StringBuffer();
        Throwable cause = null;
        Writer writer = null;
        PrintWriter printWriter = null;
        writer = new StringWriter();
        printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        cause = ex.getCause();
        while (cause != null) {
            cause = cause.getCause();
        }
        String result = writer.toString();
        printWriter.close();
        sb.append(result);
        String fileName = "crash-" + time;
        // logPath is joined without a separator, so it needs a trailing slash; for example,
        // ".../Log/" yields ".../Log/crash-" followed by the timestamp. The folder is not created
        // here, so when it is absent createNewFile fails with an IOException, which is caught
        // below.
        File file = new File(logPath + fileName);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fileOutputStream = null;
            try {
                file.createNewFile();
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(sb.toString().getBytes());
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Ends with a slash, matching how saveCrashLog appends file names to logPath.
     */
    public static String logDir = Environment.getExternalStorageDirectory() + "/renterix_me_vms/Log/";
}
