/*
 * Holds four server setting strings (contentm, mlib, cserv, vhtuser), two flags and a push host.
 * The four-argument constructor sets the strings directly. The no-argument constructor reads a
 * JSON object from a text file when external storage is mounted and the file exists. Otherwise it
 * leaves the strings null and the flags at their defaults.
 */
package renterix.me.api.bean.local;

import android.os.Environment;
import android.text.TextUtils;

import timber.log.Timber;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

import renterix.me.phone.VMSApp;

public class CloudTest {

    public String contentm;
    public String mlib;

    public String cserv;

    public String vhtuser;

    /**
     * Defaults to true and changes only when the file has a "checknetwork" key.
     */
    public boolean checkNetWork = true;

    public boolean debugUpdate = false;

    /** The push binding host ("push"), none unless the file names one. */
    public String push;

    public CloudTest(String contentm, String mlib, String cserv, String vhtuser) {
        this.contentm = contentm;
        this.mlib = mlib;
        this.cserv = cserv;
        this.vhtuser = vhtuser;
    }

    // Loads test server settings from renterixTest/test.txt in the app's own external files folder,
    // if present.
    public CloudTest() {
        // Stays null if the state lookup throws NullPointerException, and a null status skips the
        // file read.
        String status = null;
        try {
            status = Environment.getExternalStorageState();
        } catch (NullPointerException e) {

        }

        BufferedReader reader = null;
        try {
            if (status != null && Environment.MEDIA_MOUNTED.equals(status)) {

                File renterixTestMobile = new File(VMSApp.getInstance().getExternalFilesDir(null)+"/renterixTest", "test.txt");

                if (renterixTestMobile != null && renterixTestMobile.exists()) {
                    StringBuilder sb = new StringBuilder();

                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(renterixTestMobile), "UTF-8"), 8192);
                    String line = null;
                    // readLine drops line breaks, so the lines are joined with no separator before
                    // parsing.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    String testData = sb.toString();
                    Timber.e("CloudTest  testData %s", testData);
                    if (!TextUtils.isEmpty(testData)) {
                        JSONObject object = null;
                        object = new JSONObject(testData);
                        // getString throws when a key is missing. The catch below then leaves that
                        // field and every later one unset, while fields assigned earlier keep
                        // their values.
                        contentm = object.getString("contentm");
                        mlib = object.getString("mlib");
                        cserv = object.getString("cserv");
                        vhtuser = object.getString("vhtuser");

                        checkNetWork = (object.has("checknetwork")) ? object.getBoolean("checknetwork") : true;
                        debugUpdate = (object.has("debugUpdate")) ? object.getBoolean("debugUpdate") : false;
                        push = object.optString("push", null);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
