/*
 * Shows a list of plain strings as menu rows. Each row shows a trailing arrow, except the row
 * whose text equals the key_delete string.
 */
package renterix.me.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import renterix.me.R;

public class DownloadMoreAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DownloadMoreAdapter(List<String> data) {
        super(R.layout.item_download_more, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.more_title, item);
        // The else branch restores the arrow on recycled rows that earlier showed the delete
        // entry.
        if (mContext.getResources().getString(R.string.key_delete).equals(item)) {
            holder.setVisible(R.id.next, false);
        } else {
            holder.setVisible(R.id.next, true);
        }
    }

    /**
     * Exposes the protected getRecyclerView so callers outside the adapter can reach the attached
     * list.
     */
    public RecyclerView findRecyclerView() {
        return getRecyclerView();
    }
}
