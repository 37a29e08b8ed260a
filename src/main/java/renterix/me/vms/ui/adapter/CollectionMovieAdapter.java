/*
 * Fills each row of a movie list from VideoModel.MovieDetail items: title text, a poster fetched
 * asynchronously by the shared ImageLoader, and at most one badge image. The badge is picked in
 * priority order: collection first, then UHD Blu-ray, then 3D or 4K only when the matching show
 * flag is false, and otherwise the badge is hidden. Collection titles are shortened before a
 * full-width bracket. Rows are recycled through a MovieViewHolder kept as the row view's tag, so
 * view lookups happen once per inflated row.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.client.ImageUrlBuilder;

import org.selvevel.box.phone.R;

public class CollectionMovieAdapter extends BaseListAdapter<VideoModel.MovieDetail> {

    public CollectionMovieAdapter(Context context, boolean show3d, boolean show4k, boolean showSortBadge) {
        super(context);
        this.show3d = show3d;
        this.show4k = show4k;
        this.showSortBadge = showSortBadge;
    }

    /**
     * Loading, empty-URI and failed loads all show the same vertical poster placeholder.
     * resetViewBeforeLoading clears a recycled row's old poster before the new one arrives.
     * RGB_565 uses two bytes per pixel instead of ARGB_8888's four.
     */
    protected DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .showImageOnLoading(R.drawable.default_poster_gridview_vertical)
            .showImageForEmptyUri(R.drawable.default_poster_gridview_vertical)
            .showImageOnFail(R.drawable.default_poster_gridview_vertical)
            .resetViewBeforeLoading(true)
            .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * The constructor always assigns these, so the true defaults are never what getView sees.
     */
    private boolean show3d = true;
    private boolean show4k = true;
    private boolean showSortBadge = true;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MovieViewHolder holder;

        // A null convertView means a fresh row: inflate it and cache its child views in a holder.
        // Otherwise reuse the holder stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.collection_movie_item, null);
            holder = new MovieViewHolder();
            holder.posterView = (ImageView) convertView.findViewById(R.id.movie_show_picture_iv);
            holder.titleView = (TextView) convertView.findViewById(R.id.movie_show_text_tv);
            holder.badgeView = (ImageView) convertView.findViewById(R.id.sort_bg);

            convertView.setTag(holder);
        } else {
            holder = (MovieViewHolder) convertView.getTag();
        }

        VideoModel.MovieDetail movieDetail = (VideoModel.MovieDetail) getItems().get(position);
        // The plain title is set first so that only the collection branch below has to overwrite
        // it.
        holder.titleView.setText(movieDetail.title);

        String poster_url = ImageUrlBuilder.buildImageViewUrl(movieDetail.thumbnail,
                context.getResources().getDimensionPixelSize(R.dimen.poster_width_321px),
                context.getResources().getDimensionPixelSize(R.dimen.poster_height_483px));

        ImageLoader.getInstance().displayImage(poster_url,
                holder.posterView,
                options);

        // isCollection is a Boolean, so the null check must come before unboxing, or a null field
        // would throw NullPointerException. A collection always takes the badge, even if the other
        // tests would also match.
        if (movieDetail.isCollection != null && movieDetail.isCollection) {
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.badgeView.setImageResource(R.drawable.img_collection);

            if (TextUtils.isEmpty(movieDetail.title)) {
                holder.titleView.setText("");
            } else {
                String title = movieDetail.title;

                // cut the title before a full-width bracketed suffix
                int start = title.indexOf("\uff08");
                int end = title.indexOf("\uff09");

                if (start > -1 && end > -1) {
                    title = title.substring(0, start);
                }

                holder.titleView.setText(title);
            }

        }
        else if (isUhdBluray(movieDetail.videoType)) {

            holder.badgeView.setVisibility(View.VISIBLE);
            holder.badgeView.setImageResource(R.drawable.img_4kuhd);

        }
        else if (!show3d && has3DType(movieDetail.videoType)) {
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.badgeView.setImageResource(R.drawable.collection_icon_3d);
        }
        else if (!show4k && is4K(movieDetail.videoType)) {
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.badgeView.setImageResource(R.drawable.collection_icon_4k);
        }else{
            // Hiding the badge is required because a recycled row may still show the previous
            // item's badge.
            holder.badgeView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public static class MovieViewHolder {
        public ImageView posterView;
        public TextView titleView;
        public ImageView badgeView;
    }
}
