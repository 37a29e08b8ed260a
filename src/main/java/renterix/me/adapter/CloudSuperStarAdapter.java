package renterix.me.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

import renterix.me.R;
import renterix.me.api.bean.SeriesDetail;
import renterix.me.api.utils.ImageUrlUtils;

/**
 * Grid of SeriesDetail items, each showing a poster and a name.
 */
public class CloudSuperStarAdapter extends BaseQuickAdapter<SeriesDetail, BaseViewHolder> {

    private RequestOptions glideOptions;

    public CloudSuperStarAdapter(List<SeriesDetail> data) {
        super(R.layout.item_cloud_super_star, data);
        // The placeholder is chosen once, at construction. Later changes to SkinCompatResources.getInstance().isDefaultSkin() do not
        // alter the placeholder, error or fallback image of this instance.
        int placeholder;
        if(SkinCompatResources.getInstance().isDefaultSkin()) {
            placeholder = R.drawable.img_placeholder_actor;
        } else {
            placeholder = R.drawable.img_day_placeholder_actor;
        }
        glideOptions = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder);
    }

    @Override
    protected void convert(BaseViewHolder holder, SeriesDetail item) {
        ImageView image = holder.getView(R.id.star_image);

        loadPoster(image, item.poster_path);
        holder.setText(R.id.star_name, item.name);
    }


    private void loadPoster(ImageView into, String posterPath) {
        // A null or empty poster path skips Glide. It shows the person drawable instead, and that
        // drawable is picked from SkinCompatResources.getInstance().isDefaultSkin() on every bind.
        if(posterPath != null && posterPath.length() != 0) {
            // Width and height both use super_star_image_size, and getDimensionPixelOffset
            // truncates the pixel value.
            String url = ImageUrlUtils.buildImageUrl(posterPath,
                    mContext.getResources().getDimensionPixelOffset(R.dimen.super_star_image_size),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.super_star_image_size));
            Glide.with(mContext).load(url).apply(glideOptions).into(into);
            return ;
        }
        boolean isNightMode = SkinCompatResources.getInstance().isDefaultSkin();
        int resid = isNightMode ? R.drawable.img_placeholder_person : R.drawable.img_day_placeholder_person;
        into.setImageResource(resid);
    }
}
