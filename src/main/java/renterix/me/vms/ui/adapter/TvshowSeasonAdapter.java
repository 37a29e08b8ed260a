/*
 * Feeds a RecyclerView of a show's seasons. It works like the episode adapter but uses a season
 * row layout, a vertical poster size and a different placeholder. createHolder wires focus and
 * click events to a SeasonItemListener by live adapter position. bindItemView reads
 * CloudTvShowSeasonDetail entries from items2 and builds a title that carries an episode count.
 * setData inserts fetched seasons at a start index, and getData returns the base item list.
 */
package renterix.me.vms.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.client.ImageUrlBuilder;

import org.selvevel.box.phone.R;

public class TvshowSeasonAdapter extends AbstractRecycleAdapter implements
		AdapterCallbacks {
	private SeasonItemListener listener;
	/**
	 * Resolves the episode suffix and "updated" label strings used in season titles.
	 */
	private final Context context4;
	protected DisplayImageOptions options;
	
    /**
     * viewType is passed on as createHolder's unused position argument.
     */
    @SuppressLint("NewApi")
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createHolder( parent, viewType);
    }
    
	@Override
	public Object getData(){
		return super.getItems();
	}
	
	public TvshowSeasonAdapter(Context context, SeasonItemListener listener) {
		super(context);
		this.listener = listener;
		this.context4=context;
		// Vertical poster placeholders match the 246x369 dimensions requested in loadPoster; the
		// fade-in lasts 500 ms.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500))
		.showImageOnLoading(R.drawable.default_poster_gridview_vertical)
		.showImageForEmptyUri(R.drawable.default_poster_gridview_vertical)
		.showImageOnFail(R.drawable.default_poster_gridview_vertical)
		.resetViewBeforeLoading(true)
		.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@SuppressLint("NewApi")
	public BaseViewHolder createHolder(final ViewGroup parent, final int position) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_cloud_tvshow_season, parent, false);
		final SeasonHolder holder = new SeasonHolder(v);

		// Listeners are attached only when the inflated row has no click listener.
		if (!holder.itemView.hasOnClickListeners()) {
			holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if (listener != null) {
						// getAdapterPosition is read per event, so it can be NO_POSITION (-1)
						// after the item is removed.
						listener.onItemFocus(parent, hasFocus, holder.getAdapterPosition());
					}
				}
			});

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onItemClick(parent, holder.getAdapterPosition(), holder);
					}
				}
			});
		}

		return holder;
	}

	@Override
	public void bindItemView(BaseViewHolder holder, int position) {
		// With items2 null, only the tag changes and the recycled views keep their old content.
		holder.itemView.setTag(position);
		if (items2 != null) {
			VideoModel.CloudTvShowSeasonDetail tvshowSeasonDetail = (VideoModel.CloudTvShowSeasonDetail) items2.get(position);
			loadPoster(holder.posterImage, tvshowSeasonDetail.thumbnail);
			// totalEpisodes is passed as seasoncount and availableEpisodes as episodecount.
			setSeasonTitle(holder.titleText,tvshowSeasonDetail.title,tvshowSeasonDetail.totalEpisodes,tvshowSeasonDetail.availableEpisodes);
		}
	}

	private void loadPoster(ImageView iv, String url) {
		if(url != null && url.length() != 0 ) {
			String poster_url = ImageUrlBuilder.buildImageViewUrl(url,
					context2.getResources().getDimensionPixelSize(R.dimen.tvshow_width_246px),
					context2.getResources().getDimensionPixelSize(R.dimen.tvshow_height_369px));
			ImageLoader.getInstance().displayImage(poster_url, iv, options);
		} else {
			// Cancelling first stops an earlier load for this recycled view from overwriting the
			// placeholder.
			ImageLoader.getInstance().cancelDisplayTask(iv);
			iv.setImageResource(R.drawable.default_poster_gridview_vertical);
		}
	}
	
	/**
	 * An empty or null title clears the text; otherwise the title is followed by a bracketed
	 * episode count.
	 */
	private void setSeasonTitle(TextView tv, String title,int seasoncount,int episodecount) {
		
		if (TextUtils.isEmpty(title)) {
			tv.setText("");
		} else {
			String episode=context4.getResources().getString(R.string._epsode);
			String season_title;
			String rtitle;
			String update=context4.getResources().getString(R.string.tvshow_detail_update_episodes);
			// a complete season shows its episode count, otherwise the count updated so far
			if(seasoncount==episodecount){
				rtitle=title+"("+seasoncount+episode+")";
			}else{
				rtitle=title+"("+update+episodecount+episode+")";
			}
			season_title=rtitle;
			tv.setText(season_title);
			
		}
	}
	@Override
	public void setData(int start, Object obj) {
		// obj must be a List of CloudTvShowSeasonDetail for the cast in bindItemView to hold.
		super.insertItems(start,(List<VideoModel.CloudTvShowSeasonDetail>) obj);
	}
	
	public interface SeasonItemListener {
		void onItemClick(ViewGroup parent, int position,
				SeasonHolder holder);

		void onItemFocus(ViewGroup parent, Boolean hasFocus, int position);
	}

	/**
	 * Uses the same view IDs as the episode row, so the base holder fields line up across both
	 * adapters.
	 */
	public class SeasonHolder extends BaseViewHolder {
		public SeasonHolder(View v) {
			super(v);
			posterImage = (ImageView) v.findViewById(R.id.id_meida_item_iv);
			badgeImage = (ImageView) v.findViewById(R.id.id_meida_item_new_download_iv);
			titleText = (TextView) v.findViewById(R.id.id_meida_item_tv_title);
		}
	}
}
