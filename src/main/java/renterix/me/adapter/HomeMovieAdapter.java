/*
 * Binds a MovieDetail into a home-screen card. It hands the poster view and the poster value to
 * loadPosterWithConfig and sets the rating. It passes the title text to setTextOrEmpty, then
 * passes the holder, the meta value and that same title view to setMetaBadges; all three helpers
 * come from BaseMovieAdapter.
 */
package renterix.me.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import renterix.me.R;
import renterix.me.api.bean.local.MovieDetail;

public class HomeMovieAdapter extends BaseMovieAdapter<MovieDetail, BaseViewHolder> {

    public HomeMovieAdapter(List<MovieDetail> data) {
        super(R.layout.item_home_movie, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MovieDetail item) {
        ImageView poster = helper.getView(R.id.poster);
        loadPosterWithConfig(poster, item.poster);
        helper.setText(R.id.rating, item.rating);

        TextView title = helper.getView(R.id.home_movie_title);
        setTextOrEmpty(title, item.title);
        setMetaBadges(helper, item.meta, title);
    }
}
