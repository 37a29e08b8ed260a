/*
 * An error code set by the constructor plus an optional CheckInfo. CheckInfo is a non-static inner
 * class, so each instance is tied to an enclosing DownloadInfo.
 */
package renterix.me.api.bean;

public class DownloadInfo {
    public int error_code;
    public CheckInfo check_info;

    public DownloadInfo(int code) {
        this.error_code = code;
    }

    public class CheckInfo {
        public int is_online;
        public int disk_status;
        public int is_expired;
        public int is_expired_4k;
    }
}
