/*
 * Binds movie rows in a single-layout list. Each row shows a full-width 16:9 backdrop, the title,
 * the vote average, and a line of genres and cast. Three views are shown or hidden based on the
 * item's meta flags. Every binding sets each view's state explicitly, whether the flag is on or
 * off, because recycled rows keep whatever the previous item left behind. The backdrop load uses
 * Glide options built in the constructor around a skin-dependent default image.
 */
package renterix.me.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import skin.support.content.res.SkinCompatResources;

import renterix.me.api.bean.CloudCredits;
import renterix.me.api.bean.CloudMeta;
import renterix.me.api.bean.CloudMovieDetail;
import renterix.me.api.utils.ImageUrlUtils;
import renterix.me.utils.JoinUtils;
import renterix.me.utils.MetaFlags;

/**
 * Uses the one row layout passed to the base constructor, so every item is bound by the same
 * convert.
 */
public class SeriesMoviesAdapter extends BaseQuickAdapter<CloudMovieDetail, BaseViewHolder> {
    private RequestOptions requestOptions;

    public SeriesMoviesAdapter() {
        super(2131492984);
        int defaultDrawableResId = SkinCompatResources.getInstance().isDefaultSkin() ? 2131558414
                : 2131558415;
        requestOptions = new RequestOptions()
                .placeholder(defaultDrawableResId)
                .error(defaultDrawableResId)
                .fallback(defaultDrawableResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudMovieDetail item) {
        ImageView imgView = helper.getView(2131296803);
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // Integer division: a 1440 px wide screen gives a height of 810 px. loadBackdrop computes
        // the same size for the request URL.
        int height = width * 9 / 16;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        imgView.setLayoutParams(layoutParams);
        loadBackdrop(imgView, item.backdrop_path);
        TextView tvTitle = helper.getView(2131296807);
        setTextOrEmpty(tvTitle, item.title);
        // String.valueOf turns the vote average into its plain text form with no rounding or
        // formatting.
        helper.setText(2131296805,String.valueOf(item.vote_average));
        CloudCredits credits = item.credits;
        String cast = credits == null ? "" : JoinUtils.joinCast(credits.cast);
        String content = item == null ? "" : JoinUtils.join(" | ", item.genres);
        // Genres come first, then one space, then the cast. When credits is null the cast part is
        // empty, which leaves a trailing space.
        String info  = content +" "+ cast;
        helper.setText(2131296804,info);
        CloudMeta meta = item.meta;
        // Each visibility is set in both branches, so a recycled row never keeps an indicator from
        // the item it showed before.
        if (MetaFlags.isPreview(meta)) {
            helper.setVisible(2131296806,true);
        } else {
            helper.setVisible(2131296806,false);
        }

        if (MetaFlags.isNew(meta)) {
            helper.setVisible(2131296801,true);
        } else {
            helper.setVisible(2131296801,false);
        }

        if (MetaFlags.showsTitleIcon(meta)) {
            Drawable nidDrawable = ContextCompat.getDrawable(mContext, 2131558513);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be
            // set first or the icon takes no space. Here they come from the drawable's minimum
            // size.
            nidDrawable.setBounds(0, 0, nidDrawable.getMinimumWidth(), nidDrawable.getMinimumHeight());
            tvTitle.setCompoundDrawables(null, null, nidDrawable, null);
        } else {
            // Clears the end icon so a recycled row does not keep the icon of a previous item.
            tvTitle.setCompoundDrawables(null, null, null, null);
        }

        // Registers a child click on this view, which the base adapter passes to its item-child
        // click listener along with the row position.
        helper.addOnClickListener(2131296802);
    }

    private void setTextOrEmpty(TextView view, String text) {
        // Both null and "" end up as an empty title.
        if (TextUtils.isEmpty(text)) {
            view.setText("");
        } else {
            view.setText(text);
        }
    }

    private void loadBackdrop(ImageView imgView, String imgUrl) {
        // With no backdrop path, the skin's default image is set directly and Glide is not called.
        if (imgUrl == null || imgUrl.length() == 0) {
            int defaultDrawableResId = SkinCompatResources.getInstance().isDefaultSkin()
                    ? 2131558414 : 2131558415;
            imgView.setImageResource(defaultDrawableResId);
            return;
        }

        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        int targetWidth = width;
        // Matches the 16:9 size that convert gave the view, so the request asks for exactly the
        // displayed size.
        int targetHeight = targetWidth * 9 / 16;
        imgUrl = ImageUrlUtils.buildImageUrl(imgUrl, targetWidth, targetHeight);
        Glide.with(mContext)
                .load(imgUrl)
                .apply(requestOptions)
                .into(imgView);
    }
}
