/*
 * Binds ArticleDetail items into two layouts: view type 1 shows a screen-wide banner and type 2 a
 * fixed-size poster, and both show the name, the description and a count followed by a localized
 * suffix. The parent maps position 0 to type 1 and every other position to type 2, so only the
 * first row becomes the banner. Both image helpers share one Glide RequestOptions built in the
 * constructor. When the URL is null or empty, they show a skin-dependent placeholder instead.
 */
package renterix.me.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

import renterix.me.api.bean.ArticleDetail;
import renterix.me.api.utils.ImageUrlUtils;

public class ArticlesAdapter extends BaseSeriesMultiItemAdapter<ArticleDetail, BaseViewHolder> {
    private RequestOptions requestOptions;

    public ArticlesAdapter(List<ArticleDetail> data) {
        super(data);
        // The variable holds whether the default skin is active when the adapter is built. Because
        // requestOptions is fixed here, a later skin switch does not change it, though the
        // empty-URL branches check the skin again on each bind.
        boolean nightMode = SkinCompatResources.getInstance().isDefaultSkin();
        // One resource serves as the placeholder, error and fallback image, so a loading, failed
        // or null request all look the same.
        int placeholderRes = nightMode ? 2131558414 : 2131558415;
        requestOptions = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes);
        // Registers a layout for each type that getDefItemViewType returns. Without this,
        // onCreateDefViewHolder would pass -404 as the layout id.
        addItemType(1, 2131492985);
        addItemType(2, 2131492982);
    }

    // Full-width banner with a 16:9 aspect ratio
    private void loadBanner(ImageView iv, String url) {
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // Integer arithmetic truncates: a width of 1080 px gives 1080*9 = 9720, and 9720/16 =
        // 607.5 becomes 607 px.
        int height = (width * 9) / 16;
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width, height);
        iv.setLayoutParams(layout);
        if (url == null || url.length() == 0) {
            int placeholderRes = SkinCompatResources.getInstance().isDefaultSkin() ? 2131558414 : 2131558415;
            iv.setImageResource(placeholderRes);
        } else {
            // Requests the image at the same size the view was just given, so the URL and the
            // layout agree.
            String realUrl = ImageUrlUtils.buildImageUrl(url, width, height);
            com.bumptech.glide.Glide.with(mContext).load(realUrl)
                    .apply(requestOptions).into(iv);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleDetail item) {
        // The type is recomputed from the layout position, which matches the inflated layout only
        // while that position is the one the holder was created for.
        int type = getDefItemViewType(helper.getLayoutPosition());
        if (type == 1) {
            loadBanner((ImageView) helper.getView(2131296796), item.poster_path);
            helper.setText(2131296798, item.name);
            helper.setText(2131296797, item.description);
            // The count is concatenated before the suffix, so a count of 12 shows as "12" followed
            // by the localized string.
            helper.setText(2131296795, item.count + mContext.getString(2131689684));
        } else if (type == 2) {
            loadPoster((ImageView) helper.getView(2131296751), item.poster_path);
            helper.setText(2131296794, item.name);
            helper.setText(2131296791, item.description);
            helper.setText(2131296790, item.count + mContext.getString(2131689684));
        }
    }

    private void loadPoster(ImageView iv, String url) {
        if (url == null || url.length() == 0) {
            iv.setImageResource(SkinCompatResources.getInstance().isDefaultSkin() ? 2131558414 : 2131558415);
        } else {
            // getDimensionPixelOffset truncates the dimension to whole pixels, and this pair sets
            // the size passed to buildImageUrl.
            int width = mContext.getResources().getDimensionPixelOffset(2131165408);
            int height = mContext.getResources().getDimensionPixelOffset(2131166057);
            String realUrl = ImageUrlUtils.buildImageUrl(url, width, height);
            com.bumptech.glide.Glide.with(mContext).load(realUrl)
                    .apply(requestOptions).into(iv);
        }
    }
}
