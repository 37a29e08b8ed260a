/*
 * Draws movies in a grid, each cell showing a poster sized from the poster dimensions, a title, a
 * count for collections and at most one badge. The badge flags come from the item's JSON metadata
 * through has3DType, is4K, isHighBitrate and isUhdBluray, and setBadge picks one image from them.
 * Views are reused through a MovieHolder kept in the view tag.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.client.ImageUrlBuilder;

import org.selvevel.box.phone.R;

public class MovieGridAdapter extends BaseVideoAdapter<VideoModel.MovieDetail> {

    public MovieGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem returns Object, so the cast restores the movie type.
        VideoModel.MovieDetail item = (VideoModel.MovieDetail) getItem(position);
        MovieHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.griditem_movie, parent, false);
            holder = new MovieHolder();
            holder.poster = (ImageView) convertView.findViewById(R.id.movie_show_picture_iv);
            holder.title = (TextView) convertView.findViewById(R.id.movie_show_text_tv);
            holder.count = (TextView) convertView.findViewById(R.id.collection_count_id);
            holder.mark =  (ImageView)convertView.findViewById(R.id.id_movie_mark);
            convertView.setTag(holder);
        } else {
            holder = (MovieHolder) convertView.getTag();
        }
        String poster = ImageUrlBuilder.buildImageViewUrl(item.poster, context
                        .getResources().getDimensionPixelSize(R.dimen.poster_width_321px),
                context.getResources().getDimensionPixelSize(R.dimen.poster_height_483px));
        ImageLoader.getInstance().displayImage(poster, holder.poster, imageOptions);
        holder.title.setText(item.title);
        // A count of 0 or 1 hides the number; e.g. a count of 3 shows "3".
        if(item.collectionCount <=1){
            holder.count.setVisibility(View.GONE);
        }else {
            holder.count.setVisibility(View.VISIBLE);
            holder.count.setText(""+item.collectionCount);
        }
        // Each check parses item.meta separately, so one cell parses the same JSON several times.
        setBadge(holder.mark,has3DType(item.meta),is4K(item.meta),isHighBitrate(item.meta),isUhdBluray(item.meta));
        return convertView;
    }

    public class MovieHolder {
        public ImageView poster;
        public TextView title;
        public TextView count;
        public ImageView mark;
    }

    /**
     * Only one badge shows, in the order UHD Blu-ray, then 3D, then 4K; e.g. a 3D movie in 2160p
     * gets the 3D badge. With none of the three, the badge is GONE, so a recycled cell loses any
     * old badge.
     */
    private void setBadge(ImageView view,boolean is3d,boolean is4K,boolean ishigh,boolean isUHD) {
        if(isUHD){
            view.setVisibility(View.VISIBLE);
            view.setImageResource(R.drawable.img_4kuhd);
            return;
        }
        if(is3d) {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(R.drawable.collection_icon_3d);
            return;
        }
        if(is4K) {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(R.drawable.collection_icon_4k);
            return;
        }
        view.setVisibility(View.GONE);
    }
}
