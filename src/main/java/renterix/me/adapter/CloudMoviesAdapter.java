/*
 * Binds CloudMovieDetail items in a single layout that starts without data. The title and its
 * badges go through the inherited helpers, then the vote average is set, then the poster loads
 * through loadPoster, which uses ImageUrlUtils rather than the server client's builder.
 */
package renterix.me.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import renterix.me.api.bean.CloudMovieDetail;

public class CloudMoviesAdapter extends BaseMovieAdapter<CloudMovieDetail, BaseViewHolder> {

    public CloudMoviesAdapter() {
        super(2131492976);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudMovieDetail item) {
        TextView textView = (TextView) helper.getView(2131296596);
        setTextOrEmpty(textView, item.title);
        setMetaBadges(helper, item.meta, textView);
        helper.setText(2131296580, String.valueOf(item.vote_average));
        loadPoster((ImageView) helper.getView(2131296595), item.poster_path);
    }
}
