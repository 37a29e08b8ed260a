/*
 * Fills a list of TV episodes, each row showing a thumbnail, an episode-number-plus-title label
 * and a button. Rows reuse views through an EpisodeHolder stored in the view tag. Pressing a row's
 * button passes that row's position to the listener set by setOnEpisodeClickListener; without a
 * listener, presses do nothing.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.client.ImageUrlBuilder;

import org.selvevel.box.phone.R;

public class EpisodeAdapter extends BaseListAdapter<VideoModel.EpisodeDetail> {
    private OnEpisodeClickListener listener;

    public interface OnEpisodeClickListener {
        void onEpisodeClick(int position);
    }

    /**
     * The default episode icon is shown while loading, for an empty address and on failure, so a
     * row never keeps a stale image from a recycled view.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500))
            .showImageOnLoading(R.drawable.default_tvshow_episode_icon)
            .showImageForEmptyUri(R.drawable.default_tvshow_episode_icon)
            .showImageOnFail(R.drawable.default_tvshow_episode_icon)
            .resetViewBeforeLoading(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();

    public EpisodeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EpisodeHolder holder;
        // Views are inflated only when the list has none to recycle; the holder saved in the tag
        // avoids repeating the findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tv_item_episode, parent, false);
            holder = new EpisodeHolder();
            holder.poster = (ImageView) convertView.findViewById(R.id.id_episode_iv);
            holder.title = (TextView) convertView.findViewById(R.id.id_episode_title);
            holder.button = (ImageButton) convertView.findViewById(R.id.id_episode_btn);
            convertView.setTag(holder);
        } else {
            holder = (EpisodeHolder) convertView.getTag();
        }
        VideoModel.EpisodeDetail item = items.get(position);
        // A null entry leaves the recycled view showing whatever it last displayed.
        if (item != null) {
            String poster = item.thumbnail;
            // Cancelling first stops a load still running for the recycled view's previous episode
            // from replacing the default icon later.
            if (poster == null || poster.length() == 0) {
                ImageLoader.getInstance().cancelDisplayTask(holder.poster);
                holder.poster.setImageResource(R.drawable.default_tvshow_episode_icon);
            } else {
                String posterUrl = ImageUrlBuilder.buildImageViewUrl(poster, context
                                .getResources().getDimensionPixelSize(R.dimen.tvshow_width_246px),
                        context.getResources().getDimensionPixelSize(R.dimen.tvshow_height_369px));
                ImageLoader.getInstance().displayImage(posterUrl, holder.poster, imageOptions);
            }
            // Every | in the episode string becomes the episode number; e.g. a pattern Ep | with
            // episode 3 and title X gives Ep 3 X.
            String replace = context.getResources().getString(R.string.episode).replace("|", item.episode + "");
            String title = replace + " " + item.title;
            holder.title.setText(title);
            // A new listener is set on each bind so it captures this row's position, not the
            // position the recycled view was first made for.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEpisodeClick(position);
                    }
                }
            });
        }
        return convertView;
    }

    public class EpisodeHolder {
        public ImageView poster;
        public TextView title;
        public ImageButton button;
    }

    public void setOnEpisodeClickListener(OnEpisodeClickListener listener) {
        this.listener = listener;
    }
}
