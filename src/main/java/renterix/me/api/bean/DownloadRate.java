/*
 * Holds the download rate limit setting as a single string value.
 */
package renterix.me.api.bean;

public class DownloadRate {
    // 下载限制
    public String download_rate_setting;
}
