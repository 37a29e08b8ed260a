/*
 * Binds CloudCast entries to a single layout showing the name, a localized prefix followed by the
 * character name, and a profile image. Images load through Glide at sizes taken from two dimension
 * resources, with RequestOptions built once from whether the default skin is active.
 */
package renterix.me.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

import renterix.me.api.bean.CloudCast;
import renterix.me.api.utils.ImageUrlUtils;

public class CloudMovieDetailActorAdapter extends BaseQuickAdapter<CloudCast, BaseViewHolder> {
    private RequestOptions requestOptions;

    public CloudMovieDetailActorAdapter(List<CloudCast> data) {
        super(2131492975, data);
        boolean nightMode = SkinCompatResources.getInstance().isDefaultSkin();
        int placeHolderRes = nightMode ? 2131558417 : 2131558418;
        requestOptions = new RequestOptions()
                .placeholder(placeHolderRes)
                .error(placeHolderRes)
                .fallback(placeHolderRes);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudCast item) {
        helper.setText(2131296505, item.name);
        // An empty or null character clears the line. This keeps a recycled row from showing an
        // old role and keeps the prefix from appearing alone.
        if (TextUtils.isEmpty(item.character)) {
            helper.setText(2131296507, "");
        } else {
            helper.setText(2131296507, mContext.getString(2131689503) + " " + item.character);
        }
        int width = mContext.getResources().getDimensionPixelSize(2131165350);
        int height = mContext.getResources().getDimensionPixelSize(2131165416);
        // profile_path goes to buildImageUrl even when it is null or empty, so the result depends
        // on that method. Glide shows the fallback drawable only if the built URL is null.
        String url = ImageUrlUtils.buildImageUrl(item.profile_path, width, height);
        com.bumptech.glide.Glide.with(mContext).load(url)
                .apply(requestOptions).into((ImageView) helper.getView(2131296506));
    }
}
