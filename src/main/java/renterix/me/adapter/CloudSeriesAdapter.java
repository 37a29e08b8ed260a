/*
 * Binds SeriesDetail items into two layouts chosen by position in the parent. Position 0 (type 1)
 * shows a thumbnail-sized image with the name, and every later row shows a poster-sized image with
 * the name. The constructor registers both layouts, so they exist before any view holder is
 * created. Both image helpers share one RequestOptions built from whether the default skin is
 * active, but they request sizes from different dimension resources. A null or empty URL shows the
 * placeholder directly without Glide.
 */
package renterix.me.adapter;

import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

import renterix.me.R;
import renterix.me.api.bean.SeriesDetail;
import renterix.me.api.utils.ImageUrlUtils;

public class CloudSeriesAdapter extends BaseSeriesMultiItemAdapter<SeriesDetail, BaseViewHolder> {
    private RequestOptions requestOptions;

    public CloudSeriesAdapter(List<SeriesDetail> data) {
        super(data);
        // Type 1 must be registered because position 0 always maps to it. Without the
        // registration, getLayoutId would return -404.
        addItemType(1, R.layout.item_cloud_series_thumb);
        addItemType(2, 2131492925);
        boolean nightMode = SkinCompatResources.getInstance().isDefaultSkin();
        int placeholderRes = nightMode ? 2131558414 : 2131558415;
        requestOptions = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes);
    }

    private void loadThumbnail(ImageView iv, String url) {
        if (url == null || url.length() == 0) {
            boolean nightMode = SkinCompatResources.getInstance().isDefaultSkin();
            iv.setImageResource(nightMode ? 2131558414 : 2131558415);
        } else {
            // The offsets truncate to whole pixels, and this pair sets the thumbnail size passed
            // to buildImageUrl.
            int width = mContext.getResources().getDimensionPixelOffset(2131165600);
            int height = mContext.getResources().getDimensionPixelOffset(2131165438);
            String realUrl = ImageUrlUtils.buildImageUrl(url, width, height);
            com.bumptech.glide.Glide.with(mContext).load(realUrl).apply(requestOptions).into(iv);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SeriesDetail item) {
        // The type is recomputed from the holder's layout position, so it matches the inflated
        // layout only while that position is unchanged.
        int type = getDefItemViewType(helper.getLayoutPosition());
        if (type == 1) {
            loadThumbnail((ImageView) helper.getView(2131296750), item.poster_path);
            helper.setText(2131296753, item.name);
        } else {
            loadPoster((ImageView) helper.getView(2131296749), item.poster_path);
            helper.setText(2131296752, item.name);
        }
    }

    private void loadPoster(ImageView iv, String url) {
        if (url == null || url.length() == 0) {
            boolean nightMode = SkinCompatResources.getInstance().isDefaultSkin();
            iv.setImageResource(nightMode ? 2131558414 : 2131558415);
        } else {
            // These are the same poster dimension resources that ArticlesAdapter uses, so poster
            // rows in both lists request images of the same size.
            int width = mContext.getResources().getDimensionPixelOffset(2131165408);
            int height = mContext.getResources().getDimensionPixelOffset(2131166057);
            String realUrl = ImageUrlUtils.buildImageUrl(url, width, height);
            com.bumptech.glide.Glide.with(mContext).load(realUrl).apply(requestOptions).into(iv);
        }
    }
}
