/*
 * Binds CloudMovieDetail items in a single layout: poster through the inherited loadPoster and
 * vote average as text. The title TextView is then passed to setMetaBadges so the title icon from
 * the item's CloudMeta is drawn beside it.
 */
package renterix.me.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import renterix.me.api.bean.CloudMeta;
import renterix.me.api.bean.CloudMovieDetail;

public class CloudOtherAdapter extends BaseMovieAdapter<CloudMovieDetail, BaseViewHolder> {
    public CloudOtherAdapter(List<CloudMovieDetail> data) {
        super(2131492924,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CloudMovieDetail cloudMovieDetail) {
        loadPoster((ImageView) baseViewHolder.getView(2131296679),cloudMovieDetail.poster_path);
        baseViewHolder.setText(2131296680,String.valueOf(cloudMovieDetail.vote_average));
        CloudMeta meta = cloudMovieDetail.meta;
        TextView textView = baseViewHolder.getView(2131296681);
        setTextOrEmpty(textView, cloudMovieDetail.title);
        // This also resets the visibility of both badge views on every bind, so recycled rows
        // match the current item's metadata.
        setMetaBadges(baseViewHolder, meta, textView);
    }
}
