/*
 * Binds each TagItem to a row showing only its name in history_tv_name.
 */
package renterix.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import renterix.me.R;
import renterix.me.bean.TagItem;

public class HistoryTagAdapter extends BaseQuickAdapter<TagItem, BaseViewHolder> {

    public HistoryTagAdapter() {
        super(R.layout.item_history_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagItem item) {
        helper.setText(R.id.history_tv_name, item.name);
    }

}
