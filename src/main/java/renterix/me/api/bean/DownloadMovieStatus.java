/*
 * One movie download's status, sharing most fields with DownloadList. It adds an id and has no
 * start_time, end_time, in_processing, pause_mode or rate_download; task_status is its only int.
 */
package renterix.me.api.bean;

public class DownloadMovieStatus {
    public String id;
    public String create_time;
    public String download_state;
    public int task_status;
    public String task_hash;
    public String task_no;
    public String error_string;
    public String file_id;
    public String error_code;
    public String update_time;
    public String finished;
    public String client_id;
    public String msg_no;
    public String title;
    public String size_left;
    public String size_total;
    public String state;
}
