/*
 * Pairs a boolean ret with a nested UploadBean that holds a path string.
 */
package renterix.me.api.bean.local;

public class UploadFile {



    public UploadBean upload;
    public boolean ret;

    public static class UploadBean {

        public String path;
    }
}
