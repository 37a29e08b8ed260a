/*
 * Lists actors with a name and a photo. The photo URL comes from LocalImageHelper's URL builder,
 * using the actor's localPath and a fixed size, and Glide loads it into actor_img. The
 * placeholder, error and fallback image come from one RequestOptions object built in the
 * constructor and shared by all rows.
 */
package renterix.me.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import image.local.util.helper.LocalImageHelper;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

import renterix.me.R;
import renterix.me.api.bean.local.Actor;

public class MovieDetailActorAdapter extends BaseQuickAdapter<Actor, BaseViewHolder> {

    /**
     * Shared by every bind, so the placeholder stays the one picked when the adapter was built.
     */
    private RequestOptions glideOptions;

    public MovieDetailActorAdapter(List<Actor> data) {
        super(R.layout.item_movie_detail_actor, data);
        // The placeholder is picked once, at construction, from SkinCompatResources.getInstance().isDefaultSkin(). Later changes do not
        // reach this instance.
        int placeholder;
        if(SkinCompatResources.getInstance().isDefaultSkin()) {
            placeholder = R.drawable.img_day_placeholder_person;
        } else {
            placeholder = R.drawable.img_placeholder_actor_light;
        }

        glideOptions = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder);
    }

    @Override
    protected void convert(BaseViewHolder holder, Actor item) {
        holder.setText(renterix.me.R.id.actor_name, item.name);
        // Asks the builder for an image sized dp_56 wide by dp_86 tall, converted to pixels with
        // getDimensionPixelSize.
        String url = LocalImageHelper.getInstance()
                .getUrlBuilder()
                .getImageUrl(item.localPath,
                        mContext.getResources().getDimensionPixelSize(R.dimen.dp_56),
                        mContext.getResources().getDimensionPixelSize(R.dimen.dp_86));
        // A null or failing URL shows the shared placeholder drawable in place of a photo.
        Glide.with(mContext).load(url).apply(glideOptions).into((ImageView) holder.getView(R.id.actor_img));
    }
}
