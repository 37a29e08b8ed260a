/*
 * Lists CloudMovieDetail files with a title, a formatted size and a checkbox, and tracks the
 * checked files by local_file_id. selectAll toggles between all and none, toggleSelection flips a
 * single visible row, and convert restores each checkbox from the stored ids when rows are
 * rebound.
 */
package renterix.me.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import renterix.me.R;
import renterix.me.api.bean.CloudMovieDetail;
import renterix.me.utils.FileSizeFormatter;

/**
 * 文件列表
 *
 */
public class FileManagementAdapter extends BaseQuickAdapter<CloudMovieDetail, BaseViewHolder> {

    /**
     * Holds the local_file_id of each checked file; getSelectedFileIds returns this same list, so
     * callers share its state.
     */
    private List<Long> selectedFileIds = new ArrayList<>();

    public FileManagementAdapter() {
        super(R.layout.item_file_management);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudMovieDetail item) {
        helper.setText(R.id.file_title, item.title);
        helper.setText(R.id.file_management_size, FileSizeFormatter.format(item.file_size));
        long id = item.local_file_id;
        // The long id is boxed to Long, and contains compares by value.
        if (selectedFileIds.contains(id)) {
            helper.setChecked(R.id.file_select, true);
        } else {
            helper.setChecked(R.id.file_select, false);
        }
    }

    /**
     * With every row already selected it clears the list; otherwise it adds each missing id, so 2
     * of 5 checked becomes 5. Files sharing an id are stored once.
     */
    public void selectAll() {
        List<CloudMovieDetail> all = getData();
        if (all == null) {
            return;
        }
        if (all.size() == selectedFileIds.size()) {
            selectedFileIds.clear();
            notifyDataSetChanged();
        } else {
            for (CloudMovieDetail item : all) {
                long id = item.local_file_id;
                if (!selectedFileIds.contains(id)) {
                    selectedFileIds.add(id);
                }
            }
            if (selectedFileIds.size() > 0) {
                notifyDataSetChanged();
            }
        }
    }
    public List<Long> getSelectedFileIds() {
        return selectedFileIds;
    }

    /**
     * An empty or null data list is never reported as all selected.
     */
    public boolean isAllSelected() {
        List<CloudMovieDetail> data = getData();
        if (data != null && data.size() > 0 && data.size() == selectedFileIds.size()) {
            return true;
        }
        return false;
    }
    /**
     * Because a long cannot narrow to int, remove(id) resolves to remove(Object) and removes the
     * boxed value, not an index. The change happens only when getViewByPosition returns a view,
     * which is then cast to CheckBox.
     */
    public void toggleSelection(long id, int layoutResId, int rootRecyclerViewId) {
        if (layoutResId > -1) {
            View convertView = getViewByPosition(layoutResId, rootRecyclerViewId);
            if (convertView != null) {
                if (selectedFileIds.contains(id)) {
                    selectedFileIds.remove(id);
                    ((CheckBox) convertView).setChecked(false);
                } else {
                    selectedFileIds.add(id);
                    ((CheckBox) convertView).setChecked(true);
                }
            }
        }
    }
}
