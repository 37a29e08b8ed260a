/*
 * Draws search results, each with a poster, a title and at most one badge. Collections get a
 * collection badge and a shortened title. Other results take their badge from the JSON metadata,
 * checked as UHD Blu-ray, then 3D, then 4K. Rows reuse views through a SearchMovieHolder kept in
 * the view tag.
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.client.ImageUrlBuilder;

import org.selvevel.box.phone.R;

import renterix.me.vms.lib.util.Logger;

public class SearchMovieAdapter extends BaseListAdapter<VideoModel.SearchModle> {

    /**
     * These options have no fade-in; the default poster covers loading, empty addresses and
     * failures.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .showImageOnLoading(R.drawable.default_poster_gridview_vertical)
            .showImageForEmptyUri(R.drawable.default_poster_gridview_vertical)
            .showImageOnFail(R.drawable.default_poster_gridview_vertical)
            .resetViewBeforeLoading(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();

    public SearchMovieAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchMovieHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tv_item_search_movie, parent, false);
            holder = new SearchMovieHolder();
            holder.title = (TextView) convertView.findViewById(R.id.id_search_text_tv);
            holder.poster = (ImageView) convertView.findViewById(R.id.id_search_picture_iv);
            holder.mark = (ImageView) convertView.findViewById(R.id.id_movie_mark);
            convertView.setTag(holder);
        } else {
            holder = (SearchMovieHolder) convertView.getTag();
        }
        VideoModel.SearchModle item = items.get(position);
        String title = item.title;

        Logger.info("TvSerchAdapter  title:"+title);

        String poster = ImageUrlBuilder.buildImageViewUrl(item.poster, context
                        .getResources().getDimensionPixelSize(R.dimen.poster_width_321px),
                context.getResources().getDimensionPixelSize(R.dimen.poster_height_483px));
        ImageLoader.getInstance().displayImage(poster, holder.poster, imageOptions);
        // Set first for every row; collection rows overwrite it just below.
        holder.title.setText(title);
        if(item.isCollection){ //是合集
            holder.mark.setVisibility(View.VISIBLE);
            holder.mark.setImageResource(R.drawable.img_collection);
            String fileTitle = title;
            if(TextUtils.isEmpty(fileTitle)){
                holder.title.setText("");
            }else {
                // Looks for full-width parentheses, and when both kinds occur, cuts the title
                // before the first opening one; e.g. Name（4） becomes Name.
                int startIndex = fileTitle.indexOf("（");
                int endIndex = fileTitle.indexOf("）");
                if(startIndex > -1 && endIndex > -1){
                    fileTitle = fileTitle.substring(0,startIndex);
                }
                holder.title.setText(fileTitle);
            }

        }else if(isUhdBluray(item.meta)){
            holder.mark.setVisibility(View.VISIBLE);
            holder.mark.setImageResource(R.drawable.img_4kuhd);
        }else if(has3DType(item.meta)){
            holder.mark.setVisibility(View.VISIBLE);
            holder.mark.setImageResource(R.drawable.collection_icon_3d);
        }else if(is4K(item.meta)){
            holder.mark.setVisibility(View.VISIBLE);
            holder.mark.setImageResource(R.drawable.collection_icon_4k);
        }else {
            // INVISIBLE rather than GONE keeps the badge's space, and it also clears a badge left
            // over from a recycled row.
            holder.mark.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public class SearchMovieHolder {
        public ImageView poster;
        public TextView title;
        public ImageView mark;
    }
}
