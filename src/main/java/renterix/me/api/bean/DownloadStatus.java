/*
 * Holds the download manager status as one integer field.
 */
package renterix.me.api.bean;

public class DownloadStatus {
    // 下载管理程序状态
    public int status;
}
