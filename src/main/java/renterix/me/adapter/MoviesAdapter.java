/*
 * Binds a MovieDetail into a grid cell. It passes the title to setTextOrEmpty and then, with the
 * meta value, to setMetaBadges; it sets movie_rating and loads the poster through
 * loadPosterWithConfig, which is inherited from BaseMovieAdapter.
 */
package renterix.me.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import renterix.me.R;
import renterix.me.api.bean.local.MovieDetail;

public class MoviesAdapter extends BaseMovieAdapter<MovieDetail, BaseViewHolder> {

    public MoviesAdapter() {
        super(R.layout.item_movie);
    }

    @Override
    protected void convert(BaseViewHolder helper, MovieDetail item) {
        TextView title = helper.getView(R.id.movie_title);
        setTextOrEmpty(title, item.title);
        setMetaBadges(helper, item.meta, title);
        helper.setText(R.id.movie_rating, item.rating);

        ImageView poster = helper.getView(R.id.movie_poster);
        loadPosterWithConfig(poster, item.poster);
    }
}
