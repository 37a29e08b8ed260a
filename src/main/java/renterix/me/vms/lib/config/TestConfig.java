/*
 * All reading happens in the constructor, so each new instance rereads the file and fills the
 * public fields from its JSON. Exceptions are caught here rather than thrown to the caller.
 */
package renterix.me.vms.lib.config;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.util.Logger;

/**
 * Optional overrides loaded from renterixTest/test.txt in the app's own external files folder. If
 * storage is unmounted or the file is missing, every field keeps its default.
 */
public class TestConfig {

    public String contentManager;
    public String mediaLibrary;
    public String serverAddress;
    public String vhtUser;
    public boolean checkNetwork = true;
    public boolean debugUpdate = false;
    /** WeChat's web API host ("weixin"), none unless the file names one. */
    public String weixinApi;
    /** The push binding host ("push"), none unless the file names one. */
    public String pushApi;

    public TestConfig() {
        String state = "";
        try {
            // If this throws NullPointerException, state stays empty, the mounted check fails and
            // nothing is read.
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        }
        BufferedReader read = null;

        try {

            if ("mounted".equals(state)) {
                File file = new File(VMSApp.getInstance().getExternalFilesDir(null)
                        + "/renterixTest", "test.txt");
                // Returning here still runs the finally block, which skips closing because read is
                // still null.
                if (null == file || !file.exists()) {

                    return;
                }

                StringBuilder sb = new StringBuilder();
                read = new BufferedReader(new InputStreamReader(
                        new FileInputStream(file), "UTF-8"), 8 * 1024);

                String line = null;
                // Lines are joined without separators. Line breaks between JSON tokens are
                // harmless, so a pretty-printed file still parses.
                while (null != (line = read.readLine())) {
                    sb.append(line);
                }

                String data = sb.toString();
                Logger.info("CloudTest  testData "+data);
                if (!TextUtils.isEmpty(data)) {

                    JSONObject object = new JSONObject(data);
                    // These four keys are required. A missing one makes getString throw, the catch
                    // below prints it, and that field and all later ones keep their defaults; for
                    // example, a file lacking "vhtuser" leaves checkNetwork true and weixinApi
                    // null.
                    contentManager = object.getString("contentm");
                    mediaLibrary = object.getString("mlib");
                    serverAddress = object.getString("cserv");
                    vhtUser = object.getString("vhtuser");
                    checkNetwork = object.has("checknetwork") ? object
                            .getBoolean("checknetwork") : true;
                    debugUpdate = object.has("debugUpdate") ? object.getBoolean("debugUpdate") : false;
                    weixinApi = object.optString("weixin", null);
                    pushApi = object.optString("push", null);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (null != read) {

                try {
                    read.close();
                } catch (Exception e) {
                }
            }

        }
    }

}
