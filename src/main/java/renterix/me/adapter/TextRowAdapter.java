package renterix.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.function.Function;

import renterix.me.R;

/**
 * Rows of a title and a line of info (the music, song catalogue and channel lists); the texts come
 * from each item through the given function.
 */
public class TextRowAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    private final Function<T, CharSequence[]> texts;

    public TextRowAdapter(Function<T, CharSequence[]> texts) {
        super(R.layout.item_text_row);
        this.texts = texts;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        CharSequence[] t = texts.apply(item);
        helper.setText(R.id.row_title, t[0]).setText(R.id.row_info, t.length > 1 ? t[1] : "");
    }
}
