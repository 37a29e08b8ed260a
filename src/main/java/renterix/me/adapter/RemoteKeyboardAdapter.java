/*
 * Turns keyboard keys into labelled buttons. Known key names get a string resource or fixed text,
 * and any other key shows its raw value. Keys that are empty or null are hidden while keeping
 * their grid slot.
 */
package renterix.me.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import renterix.me.R;
import renterix.me.api.bean.local.KeyboardBean;

public class RemoteKeyboardAdapter extends BaseQuickAdapter<KeyboardBean, BaseViewHolder> {

    public RemoteKeyboardAdapter(List<KeyboardBean> list) {
        super(R.layout.item_local_control_keyboard, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyboardBean item) {
        String data = item.key;
        // Matching uses the literal key names as they stand, with the literal first, so a null key
        // falls through to the final branch instead of throwing.
        if("delete".equals(data)) {
            helper.setText(R.id.keyboard_item, R.string.key_delete);
        } else if("apace".equals(data)) {
            helper.setText(R.id.keyboard_item, R.string.key_oen_space);
        } else if("tab".equals(data)) {
            helper.setText(R.id.keyboard_item, "TAB");
        } else if("back".equals(data)) {
            helper.setText(R.id.keyboard_item, R.string.back);
        } else if("ok".equals(data)) {
            helper.setText(R.id.keyboard_item, R.string.key_enter);
        } else if("symbol".equals(data)) {
            helper.setText(R.id.keyboard_item, R.string.key_number_twenty_four);
        } else if("capitalization".equals(data)) {
            helper.setText(R.id.keyboard_item, R.string.key_capitalization);
        } else if("lowercase".equals(data)) {
            helper.setText(R.id.keyboard_item, R.string.key_lowercase);
        } else {
            // Any unmatched key, such as a single letter or digit, is shown exactly as stored.
            helper.setText(R.id.keyboard_item, data);
        }

        // setVisible hides with INVISIBLE, not GONE, so an empty or null key keeps its cell and
        // the layout stays aligned.
        helper.setVisible(R.id.keyboard_item, !TextUtils.isEmpty(item.key));
    }
}
