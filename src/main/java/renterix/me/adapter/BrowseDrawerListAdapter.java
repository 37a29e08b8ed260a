/*
 * Binds CloudMovieDetail items into a single drawer-list layout. Each row shows a poster, the
 * title, the first crew member with a label, a joined cast list, the vote average, and a child
 * view registered for click callbacks. Images load through Glide with RequestOptions built once in
 * the constructor from whether the default skin is active. Missing credits, crew or cast show
 * empty text instead of failing.
 */
package renterix.me.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

import renterix.me.R;
import renterix.me.api.bean.CloudCast;
import renterix.me.api.bean.CloudCredits;
import renterix.me.api.bean.CloudCrew;
import renterix.me.api.bean.CloudMovieDetail;
import renterix.me.api.utils.ImageUrlUtils;

public class BrowseDrawerListAdapter extends BaseQuickAdapter<CloudMovieDetail, BaseViewHolder> {
    private RequestOptions requestOptions;

    public BrowseDrawerListAdapter() {
        super(2131492964);
        boolean nightMode = SkinCompatResources.getInstance().isDefaultSkin();
        int placeholderRes = nightMode ? 2131558417 : 2131558418;
        requestOptions = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes);
    }

    /**
     * Same behaviour as setTextOrEmpty: null or empty text becomes "".
     */
    private void setTextOrEmpty2(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
        } else {
            textView.setText(text);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudMovieDetail  item) {
        loadPoster((ImageView) helper.getView(2131296585),item.poster_path);
        setTextOrEmpty2((TextView) helper.getView(2131296587),item.title);
        CloudCredits credits = item.credits;
        // If either credits or its crew list is null, the code takes the empty branch, as it does
        // for an empty crew list.
        List<CloudCrew> crews = credits == null ? null : credits.crew;
        if (crews != null && crews.size() > 0) {
            // Only the first crew entry is shown. For crew [A, B], the line reads the label, then
            // " : A".
            CloudCrew person = crews.get(0);
            setTextOrEmpty((TextView) helper.getView(2131296584), mContext.getResources().getString(2131689593) + " : " + person.name);
        } else {
            // The text is cleared explicitly so a recycled row does not keep the previous movie's
            // crew line.
            setTextOrEmpty((TextView) helper.getView(2131296584), "");
        }
        CloudCredits castResp = item.credits;
        List<CloudCast> casts = castResp != null ? castResp.cast : null;
        setCastNames((TextView) helper.getView(2131296583),casts);
        helper.setText(2131296588,String.valueOf(item.vote_average));
        // Taps on this child view reach the adapter's child-click listener, not the item-click
        // listener.
        helper.addOnClickListener(2131296586);
    }

    private void setTextOrEmpty(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
        } else {
            textView.setText(text);
        }
    }

    public void setCastNames(TextView tv, List<CloudCast> casts) {
        // The cast label prefix is built first but used only when at least one cast member exists.
        // Otherwise the view is cleared.
        String names = mContext.getResources().getString(R.string.cast) + " : ";
        if (casts == null || casts.size() < 1) {
            tv.setText("");
        } else {
            // Names are joined with "、", with no separator after the last. For [A, B, C], the loop
            // gives the label, " : ", then "A、B、C".
            for (int i = 0; i < casts.size(); i++) {
                names += casts.get(i).name;
                if (i != casts.size() - 1) {
                    names += "、";
                }
            }
            tv.setText(names);
        }
    }

    private void loadPoster(ImageView iv, String url) {
        if (url == null || url.length() == 0) {
            boolean nightMode = SkinCompatResources.getInstance().isDefaultSkin();
            iv.setImageResource(nightMode ? 2131558417 : 2131558418);
        } else {
            // Both dimension sizes round to whole pixels and set the image size requested through
            // ImageUrlUtils.
            int width = mContext.getResources().getDimensionPixelSize(2131165467);
            int height = mContext.getResources().getDimensionPixelSize(2131165578);
            String realUrl = ImageUrlUtils.buildImageUrl(url, width, height);
            com.bumptech.glide.Glide.with(mContext).load(realUrl).apply(requestOptions).into(iv);
        }
    }
}
