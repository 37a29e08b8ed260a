/*
 * One download task row holding status, hash, task and message numbers, times, error details,
 * remaining and total size, and rate. Most values are strings; task_status, in_processing and
 * pause_mode are the only ints.
 */
package renterix.me.api.bean;

public class DownloadList {
    public String create_time;
    public int task_status;
    public String task_hash;
    public String task_no;
    public String end_time;
    public String error_string;
    public String file_id;
    public String error_code;
    public String update_time;
    public int in_processing;
    public String finished;
    public String client_id;
    public String start_time;
    public String msg_no;
    public String title;
    public String size_left;
    public String size_total;
    public int pause_mode;
    public String state;
    public String download_state;
    public String rate_download;
}
