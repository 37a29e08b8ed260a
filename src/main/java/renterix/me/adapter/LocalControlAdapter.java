/*
 * Shows control entries as text rows with an icon above the text and an optional divider on the
 * right. The icon is a drawable resource id from LocalItemBean.itemIcon, and the divider follows
 * isRightViewLineVisible.
 */
package renterix.me.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import renterix.me.R;
import renterix.me.api.bean.local.LocalItemBean;

public class LocalControlAdapter extends BaseQuickAdapter<LocalItemBean, BaseViewHolder> {

    public LocalControlAdapter(List<LocalItemBean> list) {
        super(R.layout.item_local_control, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalItemBean item) {
        helper.setText(R.id.local_tv_name, item.itemName);
        TextView textView = helper.getView(R.id.local_tv_name);
        // itemIcon must be a valid drawable resource id; otherwise getDrawable throws
        // Resources.NotFoundException.
        Drawable drawable = mContext.getResources().getDrawable(item.itemIcon);
        //setCompoundDrawables 需要先设置 setBounds()
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The icon goes in the top slot and the other three slots are cleared, so no earlier icon
        // remains on a recycled row.
        textView.setCompoundDrawables(null, drawable, null, null);
        // setGone shows the divider when the flag is true and removes it from the layout when it
        // is false.
        helper.setGone(R.id.local_item_right_line, item.isRightViewLineVisible);
    }

}
