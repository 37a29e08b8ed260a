/*
 * Binds series entries into a list that has two row layouts, picked by the item type that the base
 * adapter reports for each position. Type 1 shows a full-width backdrop and type 2 shows a poster
 * sized from dimension resources. Both types fill the same three texts: name, description, and
 * count. One Glide option set is built in the constructor and shared by every image load, so all
 * loads show the same skin-dependent default image while loading, on error, or when the URL is
 * null.
 */
package renterix.me.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

import renterix.me.api.bean.SeriesDetail;
import renterix.me.api.utils.ImageUrlUtils;

public class SeriesAdapter extends BaseSeriesMultiItemAdapter<SeriesDetail,BaseViewHolder> {
    /**
     * Built once, using the skin that is active when the adapter is created; later skin changes do
     * not alter it.
     */
    private RequestOptions requestOptions;

    public SeriesAdapter(List<SeriesDetail> data) {
        super(data);
        // The default skin and any other skin each use their own image resource; both fallback
        // branches below repeat this same choice.
        int defaultDrawableResId = SkinCompatResources.getInstance().isDefaultSkin()
                ? 2131558414 : 2131558415;
        requestOptions = new RequestOptions()
                .placeholder(defaultDrawableResId)
                .error(defaultDrawableResId)
                .fallback(defaultDrawableResId);
        // Registers item type 1 and item type 2, each with its own row layout; convert must handle
        // exactly these two values.
        addItemType(1, 2131492985);
        addItemType(2, 2131492982);
    }

    @Override
    protected void convert(BaseViewHolder helper, SeriesDetail item) {
        // The type comes from the position of the row being bound, so convert fills the views that
        // belong to the layout registered for that type.
        int iType = getDefItemViewType(helper.getLayoutPosition());
        if(iType == 1) {
            ImageView imgView = helper.getView(2131296796);
            loadBackdrop(imgView, item.poster_path);
            helper.setText(2131296798,item.name);
            helper.setText(2131296797,item.description);
            // The count is turned into a string and joined to a localized string resource, so a
            // count of 12 shows as "12" followed by that resource text.
            helper.setText(2131296795,item.count +""+ mContext.getString(2131689684));
        }else if(iType == 2){
            ImageView img = helper.getView(2131296751);
            loadPoster(img, item.poster_path);
            helper.setText(2131296794,item.name);
            helper.setText(2131296791,item.description);
            helper.setText(2131296790,item.count+""+ mContext.getString(2131689684));
        }

    }

    private void loadBackdrop(ImageView imgView, String imgUrl) {
        // full screen width at a 16:9 ratio
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // Integer division rounds down: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px.
        int height = width * 9 / 16;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        // The view is resized before the URL check, so an empty path still gets a 16:9 slot that
        // shows the default image.
        imgView.setLayoutParams(layoutParams);

        if (imgUrl == null || imgUrl.length() == 0) {
            int defaultDrawableResId = SkinCompatResources.getInstance().isDefaultSkin()
                    ? 2131558414 : 2131558415;
            imgView.setImageResource(defaultDrawableResId);
            return;
        }

        // Requests the image at the same pixel size the view was just given.
        imgUrl = ImageUrlUtils.buildImageUrl(imgUrl, width, height);
        Glide.with(mContext)
                .load(imgUrl)
                .apply(requestOptions)
                .into(imgView);
    }

    private void loadPoster (ImageView imgView, String imgUrl) {
        if (imgUrl == null || imgUrl.length() == 0) {
            int defaultDrawableResId = SkinCompatResources.getInstance().isDefaultSkin()
                    ? 2131558414 : 2131558415;
            imgView.setImageResource(defaultDrawableResId);
            return;
        }
        // Unlike the backdrop, the poster size comes from dimension resources rather than from the
        // screen width.
        int width = mContext.getResources().getDimensionPixelOffset(2131165408);
        int height = mContext.getResources().getDimensionPixelOffset(2131166057);
        imgUrl = ImageUrlUtils.buildImageUrl(imgUrl, width, height);
        Glide.with(mContext)
                .load(imgUrl)
                .apply(requestOptions)
                .into(imgView);

    }
}
