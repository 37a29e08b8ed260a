/*
 * A single-layout adapter that shows only each CloudMovieDetail's title. No image or other field
 * is bound.
 */
package renterix.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import renterix.me.api.bean.CloudMovieDetail;

public class CloudRecommendAdapter extends BaseQuickAdapter<CloudMovieDetail, BaseViewHolder> {
    public CloudRecommendAdapter() {
        super(2131492981);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudMovieDetail item) {
        helper.setText(2131296742,item.title);
    }
}
