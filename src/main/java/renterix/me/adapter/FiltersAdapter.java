/*
 * Shows CloudFilter names as chip-like rows, with one row at a time, found by layout position,
 * marked as selected. The selected row gets black text and the selected shape. The other rows get
 * the unselected shape and a skin colour, applied under the checks below. setSelectedPosition
 * moves the mark and rebinds all rows.
 */
package renterix.me.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import skin.support.content.res.SkinCompatResources;

import renterix.me.R;
import renterix.me.api.bean.CloudFilter;

public class FiltersAdapter extends BaseQuickAdapter<CloudFilter, BaseViewHolder> {

    /**
     * Layout position of the selected chip, which starts at the first row; it is not
     * bounds-checked.
     */
    private int selectedPosition;

    public FiltersAdapter() {
        super(R.layout.item_filters);
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudFilter item) {
        TextView text = helper.getView(R.id.filters_text);
        setFilterText(text, item.name);
        // The selected row always uses c_text_black from ContextCompat, regardless of the skin.
        if (selectedPosition == helper.getLayoutPosition()) {
            text.setTextColor(ContextCompat.getColor(mContext, R.color.c_text_black));
            text.setBackgroundResource(R.drawable.shape_filter_selected);
        } else {
            // The skin colour is applied only when it equals c_filter_text or c_text_white_lightly.
            // For any other value the view keeps its current text color.
            int color = SkinCompatResources.getColor(mContext, R.color.c_filter_text);
            if (ContextCompat.getColor(mContext, R.color.c_filter_text) == color) {
                text.setTextColor(color);
            }
            if(ContextCompat.getColor(mContext, R.color.c_text_white_lightly) == color) {
                text.setTextColor(color);
            }
            // The background is set in both branches so that recycled rows never keep the selected
            // shape.
            text.setBackgroundResource(R.drawable.shape_filter_unselected);
        }
    }

    public RecyclerView findRecyclerView() {
        return getRecyclerView();
    }

    /**
     * Every row is rebound because the previously selected chip must also be redrawn.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * An empty or null name becomes an empty string, which clears text left from a recycled row.
     */
    private void setFilterText(TextView filterText, String name) {
        if (TextUtils.isEmpty(name)) {
            filterText.setText("");
        } else {
            filterText.setText(name);
        }
    }
}
