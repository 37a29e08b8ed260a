/*
 * Abstract base for single-layout movie lists that gives subclasses shared binding helpers. These
 * cover Glide poster loading with one RequestOptions, badge and title-icon state from a metadata
 * object, and text setting that tolerates null. Both constructors build the same placeholder,
 * error and fallback options from whether the default skin is active. loadPosterWithConfig and
 * loadPoster differ only in their URL source: the first uses the image URL builder of
 * ServerClientManager's current instance, the second the static ImageUrlUtils. setMetaBadges has
 * overloads for CloudMeta and local Meta with identical logic, each relying on the matching
 * MetaFlags overload.
 */
package renterix.me.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.client.core.manager.ServerClientManager;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

import renterix.me.api.bean.CloudMeta;
import renterix.me.api.bean.local.Meta;
import renterix.me.api.utils.ImageUrlUtils;
import renterix.me.utils.MetaFlags;

public abstract class BaseMovieAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    /**
     * Protected so that subclasses can pass it to their own Glide calls. It is assigned once in
     * whichever constructor runs.
     */
    protected RequestOptions requestOptions;

    public BaseMovieAdapter(int layoutResId) {
        super(layoutResId);
        boolean nightMode = SkinCompatResources.getInstance().isDefaultSkin();
        int placeholderRes = nightMode ? 2131558417 : 2131558418;
        requestOptions = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes);
    }

    public BaseMovieAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
        boolean nightMode = SkinCompatResources.getInstance().isDefaultSkin();
        int placeholderRes = nightMode ? 2131558417 : 2131558418;
        requestOptions = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes);
    }

    /**
     * Each badge is shown or hidden on every bind. This matters because recycled view holders keep
     * the visibility left by the previous item.
     */
    public void setMetaBadges(BaseViewHolder helper, CloudMeta meta, TextView txt_title) {
        if (MetaFlags.showsFirstBadge(meta)) {
            helper.setVisible(2131296598, true);
        } else {
            helper.setVisible(2131296598, false);
        }
        if (MetaFlags.showsSecondBadge(meta)) {
            helper.setVisible(2131296599, true);
        } else {
            helper.setVisible(2131296599, false);
        }
        if (MetaFlags.showsTitleIcon(meta)) {
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set to its minimum size before it goes in the end (right) slot.
            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(mContext, 2131558513);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txt_title.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Clearing all four slots stops a recycled title from keeping the icon of an earlier
            // item.
            txt_title.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * A null or empty url bypasses Glide and sets the placeholder resource directly on the view.
     */
    public void loadPosterWithConfig(ImageView iv, String url) {
        if (url == null || url.length() == 0) {
            boolean nightMode = SkinCompatResources.getInstance().isDefaultSkin();
            iv.setImageResource(nightMode ? 2131558417 : 2131558418);
        } else {
            int width = mContext.getResources().getDimensionPixelSize(2131165467);
            int height = mContext.getResources().getDimensionPixelSize(2131165578);
            // The URL depends on whichever server client is current when the row binds, so the
            // same poster path can produce different URLs over time.
            String realUrl = ServerClientManager.getInstance().getImageUrlBuilder().buildImageUrl(url, width, height);
            com.bumptech.glide.Glide.with(mContext).load(realUrl).apply(requestOptions).into(iv);
        }
    }

    /**
     * Same logic as the CloudMeta overload, for metadata of the local Meta type.
     */
    public void setMetaBadges(BaseViewHolder helper, Meta meta, TextView txt_title) {
        if (MetaFlags.showsFirstBadge(meta)) {
            helper.setVisible(2131296598, true);
        } else {
            helper.setVisible(2131296598, false);
        }
        if (MetaFlags.showsSecondBadge(meta)) {
            helper.setVisible(2131296599, true);
        } else {
            helper.setVisible(2131296599, false);
        }
        if (MetaFlags.showsTitleIcon(meta)) {
            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(mContext, 2131558513);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txt_title.setCompoundDrawables(null, null, drawable, null);
        } else {
            txt_title.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Null and empty both become "", so setText never receives null and a recycled view never
     * keeps the previous item's text.
     */
    public void setTextOrEmpty(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
        } else {
            textView.setText(text);
        }
    }

    public void loadPoster(ImageView iv, String url) {
        if (url == null || url.length() == 0) {
            boolean nightMode = SkinCompatResources.getInstance().isDefaultSkin();
            iv.setImageResource(nightMode ? 2131558417 : 2131558418);
        } else {
            // getDimensionPixelSize rounds to whole pixels and gives at least 1 px for a nonzero
            // dimension. These are the same dimension resources that loadPosterWithConfig uses.
            int width = mContext.getResources().getDimensionPixelSize(2131165467);
            int height = mContext.getResources().getDimensionPixelSize(2131165578);
            String realUrl = ImageUrlUtils.buildImageUrl(url, width, height);
            com.bumptech.glide.Glide.with(mContext).load(realUrl).apply(requestOptions).into(iv);
        }
    }
}
