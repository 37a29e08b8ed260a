/*
 * Shows download tasks as rows with a title, a coloured status line, a progress bar, a percentage
 * and a total size, all read from DownloadList fields held as strings. An edit mode shows a
 * checkbox on each row, and the checked rows are tracked by task_no in one list that convert,
 * selectAll, isAllSelected, toggleSelection and toggleEditing all read or change. Any call that
 * changes the selection or the mode must be followed by a rebind: most of these methods call
 * notifyDataSetChanged themselves, and toggleSelection instead updates the visible checkbox
 * directly.
 */
package renterix.me.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

import renterix.me.R;
import renterix.me.api.bean.DownloadList;
import renterix.me.utils.FileSizeFormatter;

/**
 * 文件列表
 *
 */
public class DownloadManagementAdapter extends BaseQuickAdapter<DownloadList, BaseViewHolder> {

    /**
     * Holds the task_no of each checked row; convert reads it to set each checkbox.
     * getSelectedTaskNos hands out this same list, not a copy.
     */
    private List<String> selectedTaskNos = new ArrayList<>();

    /**
     * Toggled only by toggleEditing; convert passes it to setGone, so the select checkbox is shown
     * only while it is true.
     */
    private boolean editing;

    public DownloadManagementAdapter() {
        super(R.layout.item_download_management);
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadList item) {
        helper.setText(R.id.title, item.title);
        helper.setGone(R.id.select, editing);
        int taskStatus = item.task_status;
        // Both views are made visible again on every bind because the failed branch below hides
        // them, and a recycled holder would otherwise keep them hidden.
        helper.setVisible(R.id.percent, true);
        helper.setVisible(R.id.next, true);
        // A rate_download that is not a number counts as 0, so the status line then reads the
        // formatted zero size followed by "/s".
        long speed = parseSize(item.rate_download);
        if (1 == taskStatus) {// 下载中
            helper.setTextColor(R.id.file_status, SkinCompatResources.getColor(mContext, R.color.c_text_cyan));
            helper.setText(R.id.file_status, FileSizeFormatter.format(speed) + "/s");
            Drawable progressBarDrawable = SkinCompatResources.getDrawable(mContext, R.drawable.custom_progressbar_cyan);
            ProgressBar progressBar = helper.getView(R.id.download_progress);
            progressBar.setProgressDrawable(progressBarDrawable);
        } else if (3 == taskStatus) {// 已暂停
            helper.setTextColor(R.id.file_status, SkinCompatResources.getColor(mContext, R.color.c_text_gray));
            helper.setText(R.id.file_status, R.string.download_stopped);
            Drawable progressBarDrawable = SkinCompatResources.getDrawable(mContext, R.drawable.custom_progressbar_gray);
            ProgressBar progressBar = helper.getView(R.id.download_progress);
            progressBar.setProgressDrawable(progressBarDrawable);
        } else if (2 == taskStatus) { // 等待中
            helper.setTextColor(R.id.file_status, SkinCompatResources.getColor(mContext, R.color.c_text_red));
            helper.setText(R.id.file_status, R.string.downloading_waiting);
            Drawable progressBarDrawable = SkinCompatResources.getDrawable(mContext, R.drawable.custom_progressbar_red);
            ProgressBar progressBar = helper.getView(R.id.download_progress);
            progressBar.setProgressDrawable(progressBarDrawable);
        } else { // 其他状态, 默认为错误
            // Every status other than 1, 2 or 3, including 0 and negative values, is drawn as
            // failed, with the white bar and no percentage or arrow.
            helper.setTextColor(R.id.file_status, SkinCompatResources.getColor(mContext, R.color.c_text_label));
            helper.setText(R.id.file_status, R.string.download_failed);
            helper.setProgress(R.id.download_progress, 0);
            Drawable progressBarDrawable = SkinCompatResources.getDrawable(mContext, R.drawable.custom_progressbar_white);
            ProgressBar progressBar = helper.getView(R.id.download_progress);
            progressBar.setProgressDrawable(progressBarDrawable);
            helper.setVisible(R.id.percent, false);
            helper.setVisible(R.id.next, false);
        }

        long total = parseSize(item.size_total);
        // For size_total "1000" and size_left "250", calcProgress gives (1000 - 250) * 100 / 1000
        // = 75, shown as "75%".
        int percentage = calcProgress(item.size_left, item.size_total);

        helper.setText(R.id.percent, percentage + "%");
        helper.setText(R.id.file_size, FileSizeFormatter.format(total));
        // The bar gets the percentage only for statuses 1 to 3; any other status leaves it at 0,
        // matching the reset in the failed branch.
        helper.setProgress(R.id.download_progress, (taskStatus >= 1 && taskStatus <= 3) ? percentage : 0);
        // Registers download_operate so taps on it reach the adapter's child click listener rather
        // than the row click.
        helper.addOnClickListener(R.id.download_operate);

        String taskNo = item.task_no;
        if (selectedTaskNos.contains(taskNo)) {
            helper.setChecked(R.id.select, true);
        } else {
            helper.setChecked(R.id.select, false);
        }
    }

    /**
     * Works as a toggle: when the selection count already equals the row count it clears
     * everything, otherwise it adds each task_no not yet held. With 3 rows and 1 checked, 2 are
     * added. A task_no shared by several rows is stored only once. The list is rebound only when
     * something ends up selected.
     */
    public void selectAll() {
        List<DownloadList> all = getData();
        if (all == null) {
            return;
        }
        if (all.size() == selectedTaskNos.size()) {
            selectedTaskNos.clear();
            notifyDataSetChanged();
        } else {
            for (DownloadList item : all) {
                String taskNo = item.task_no;
                if (!selectedTaskNos.contains(taskNo)) {
                    selectedTaskNos.add(taskNo);
                }
            }
            if (selectedTaskNos.size() > 0) {
                notifyDataSetChanged();
            }
        }
    }

    public List<String> getSelectedTaskNos() {
        return selectedTaskNos;
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * An empty or null data list never counts as all selected, even though the selection is empty
     * too.
     */
    public boolean isAllSelected() {
        List<DownloadList> data = getData();
        if (data != null && data.size() > 0 && data.size() == selectedTaskNos.size()) {
            return true;
        }
        return false;
    }

    /**
     * The selection is cleared on every switch, so leaving and re-entering edit mode starts with
     * nothing checked.
     */
    public void toggleEditing() {
        selectedTaskNos.clear();
        editing = !editing;
        notifyDataSetChanged();
    }

    /**
     * Returns 0 for null, empty or non-numeric text, since Long.parseLong throws
     * NumberFormatException for all three; the stack trace is printed and binding goes on.
     */
    private long parseSize(String size) {
        long value = 0;
        try {
            value = Long.parseLong(size);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns 0 when the total is 0 or cannot be parsed, which avoids a division by zero. The
     * multiplication by 100 runs in long arithmetic before the division.
     */
    private int calcProgress(String left, String total) {
        long leftSize = parseSize(left);
        long totalSize = parseSize(total);
        if (totalSize == 0) {
            return 0;
        }
        return (int) ((totalSize - leftSize) * 100 / totalSize);
    }

    /**
     * The first argument is passed as the position to getViewByPosition, and the found view is
     * cast to CheckBox. The selection changes only when a view is returned, so a row that is not
     * on screen is left as it was.
     */
    public void toggleSelection(String taskNo, int layoutResId, int rootRecyclerViewId) {
        if (layoutResId > -1) {
            View convertView = getViewByPosition(layoutResId, rootRecyclerViewId);
            if (convertView != null) {
                if (selectedTaskNos.contains(taskNo)) {
                    selectedTaskNos.remove(taskNo);
                    ((CheckBox) convertView).setChecked(false);
                } else {
                    selectedTaskNos.add(taskNo);
                    ((CheckBox) convertView).setChecked(true);
                }
            }
        }
    }
}
