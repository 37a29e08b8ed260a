/*
 * Lists the seasons of a show, each with a poster and a label built from the season name and its
 * episode count. A season with no poster shows the default image at once instead of starting a
 * load. Rows reuse views through a SeasonHolder kept in the view tag.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

public class SeasonAdapter extends BaseListAdapter<VideoModel.SeasonDetail> {
    /**
     * The same default poster covers loading, empty addresses and failures, with a 500 ms fade-in.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500))
            .showImageOnLoading(R.drawable.default_poster_gridview_vertical)
            .showImageForEmptyUri(R.drawable.default_poster_gridview_vertical)
            .showImageOnFail(R.drawable.default_poster_gridview_vertical)
            .resetViewBeforeLoading(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();

    public SeasonAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SeasonHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tv_item_season, parent, false);
            holder = new SeasonHolder();
            holder.poster = (ImageView) convertView.findViewById(R.id.id_season_iv);
            holder.title = (TextView) convertView.findViewById(R.id.id_season_title);
            convertView.setTag(holder);
        } else {
            holder = (SeasonHolder) convertView.getTag();
        }
        VideoModel.SeasonDetail item = items.get(position);
        // A null entry leaves the recycled view unchanged.
        if (item != null) {
            String poster = item.poster;
            if (poster == null || poster.length() == 0) {
                // Cancels any load still pending for the recycled view so it cannot replace the
                // default image later.
                ImageLoader.getInstance().cancelDisplayTask(holder.poster);
                holder.poster.setImageResource(R.drawable.default_poster_gridview_vertical);
            } else {
                String posterUrl = ImageUrlBuilder.buildImageViewUrl(poster, context
                                .getResources().getDimensionPixelSize(R.dimen.tvshow_width_246px),
                        context.getResources().getDimensionPixelSize(R.dimen.tvshow_height_369px));
                ImageLoader.getInstance().displayImage(posterUrl, holder.poster, imageOptions);
            }

            // episodes must not be null; e.g. season name S1 with 10 episodes and suffix text E
            // gives S1(10E).
            String title = item.seasonName + "(" + item.episodes.size() + context.getResources().getString(R.string._epsode) + ")";
            holder.title.setText(title);
        }
        return convertView;
    }

    public class SeasonHolder {
        public ImageView poster;
        public TextView title;
    }
}
