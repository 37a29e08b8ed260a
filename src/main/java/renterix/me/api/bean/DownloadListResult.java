/*
 * Paged download task list plus an int list_status.
 */
package renterix.me.api.bean;

import java.util.List;

public class DownloadListResult extends BaseDataDetail {

    public int list_status;

    public List<DownloadList> list;
}
