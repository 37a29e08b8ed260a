/*
 * Shows CloudFilter names as a list of text rows and highlights one row by layout position in the
 * c_filter_attr_selected skin colour. setSelectedPosition moves the highlight and rebinds every
 * row; all other rows get c_text_white.
 */
package renterix.me.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import skin.support.content.res.SkinCompatResources;

import renterix.me.R;
import renterix.me.api.bean.CloudFilter;

public class FileFilterAttrAdapter extends BaseQuickAdapter<CloudFilter, BaseViewHolder> {

    /**
     * Layout position of the highlighted row, which starts at the first row. It is not checked
     * against the data size, so an out-of-range value leaves no row highlighted.
     */
    private int selectedPosition;

    public FileFilterAttrAdapter() {
        super(R.layout.item_file_filter_attr);
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudFilter item) {
        TextView text = helper.getView(R.id.file_filter_title);
        setFilterText(text, item.name);
        if (selectedPosition == helper.getLayoutPosition()) {
            text.setTextColor(SkinCompatResources.getColor(mContext, R.color.c_filter_attr_selected));
        } else {
            text.setTextColor(SkinCompatResources.getColor(mContext, R.color.c_text_white));
        }
    }

    public RecyclerView findRecyclerView() {
        return getRecyclerView();
    }

    /**
     * Rebinds all rows because both the old and the new highlighted row must change colour.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    private void setFilterText(TextView filterText, String name) {
        // An empty or null name clears the text, so a recycled row never shows the previous row's
        // name.
        if (TextUtils.isEmpty(name)) {
            filterText.setText("");
        } else {
            filterText.setText(name);
        }
    }
}
