/*
 * Binds CloudMovieDetail items to a single layout: poster, vote average and title. The inherited
 * setMetaBadges then sets the badges and title icon from the item's CloudMeta, using the same
 * TextView that just received the title.
 */
package renterix.me.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import renterix.me.api.bean.CloudMovieDetail;

public class CloudMediaLastAdapter extends BaseMovieAdapter<CloudMovieDetail, BaseViewHolder> {

    public CloudMediaLastAdapter(List<CloudMovieDetail> data) {
        super(2131492923,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudMovieDetail item) {
        loadPoster((ImageView) helper.getView(2131296628),item.poster_path);
        helper.setText(2131296629,String.valueOf(item.vote_average));
        TextView textView = (TextView) helper.getView(2131296630);
        setTextOrEmpty(textView,item.title);
        setMetaBadges(helper,item.meta,textView);
    }
}
