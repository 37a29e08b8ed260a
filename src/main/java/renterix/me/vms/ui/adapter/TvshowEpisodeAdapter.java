/*
 * Feeds a RecyclerView of a show's episodes. createHolder inflates a row and sends its focus and
 * click events to an ItemListener. bindItemView reads a CloudTvshowEpisodeDetail from items2,
 * loads its thumbnail with a 500 ms fade-in, and writes a numbered title. Data arrives through
 * setData, which inserts a page of episodes at a start index, and getData returns the base item
 * list.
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

/**
 * Cloud List Adapter
 */
public class TvshowEpisodeAdapter extends AbstractRecycleAdapter implements
		AdapterCallbacks {
	/**
	 * Can be null; both event handlers then do nothing.
	 */
	private ItemListener listener;
	protected DisplayImageOptions options;
	
	/**
	 * Resolves the episode-number title template; the poster sizes are read through context2
	 * instead.
	 */
	private final Context context3;
	
    /**
     * viewType reaches createHolder as its position parameter, which createHolder never reads.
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
	
	public TvshowEpisodeAdapter(Context context, ItemListener listener) {
		super(context);
		this.listener = listener;
		this.context3=context;
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500))
		.showImageOnLoading(R.drawable.default_tvshow_episode_icon)
		.showImageForEmptyUri(R.drawable.default_tvshow_episode_icon)
		.showImageOnFail(R.drawable.default_tvshow_episode_icon)
		.resetViewBeforeLoading(true)
		.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@SuppressLint("NewApi")
	public BaseViewHolder createHolder(final ViewGroup parent, final int position) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_cloud_tvshow_episode, parent, false);
		final EpisodeHolder holder = new EpisodeHolder(v);

		// Listeners are attached only if the inflated row has no click listener yet.
		if (!holder.itemView.hasOnClickListeners()) {
			holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if (listener != null) {
						// The position is read when the event fires, so items inserted after
						// binding are accounted for. RecyclerView returns NO_POSITION (-1) for a
						// holder whose item is gone.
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
		// The tag records the bound position. When items2 is null, the poster and title keep
		// whatever the recycled row showed before.
		holder.itemView.setTag(position);
		if (items2 != null) {
			// The cast holds only if setData filled the list with episode details.
			VideoModel.CloudTvshowEpisodeDetail tvshowEpisodeDetail = (VideoModel.CloudTvshowEpisodeDetail) items2.get(position);
			
			loadPoster(holder.posterImage, tvshowEpisodeDetail.thumbnail);
			setEpisodeTitle(holder.titleText, tvshowEpisodeDetail.title,tvshowEpisodeDetail.episode);
		}
	}

	private void loadPoster(ImageView iv, String url) {
		// For a null or empty URL, any pending load for this view is cancelled so a late result
		// cannot replace the placeholder set just after.
		if(url != null && url.length() != 0 ) {
			String poster_url = ImageUrlBuilder.buildImageViewUrl(url,
					context2.getResources().getDimensionPixelSize(R.dimen.tvshow_width_502px),
					context2.getResources().getDimensionPixelSize(R.dimen.tvshow_height_283px));
			ImageLoader.getInstance().displayImage(poster_url, iv, options);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(iv);
			iv.setImageResource(R.drawable.default_tvshow_episode_icon);
		}
	}
	/**
	 * The third argument receives the item's episode field, not a season.
	 */
	private void setEpisodeTitle(TextView tv, String title,String season) {
		if (TextUtils.isEmpty(title)) {
			tv.setText("");
		} else {
			// the "|" placeholder in the template takes the episode number
			String epsode=context3.getResources().getString(R.string.whichepsode);
			// If the template were "Episode |" and the episode "3", a title "Pilot" would show as
			// "Episode 3 Pilot". A null episode makes String.replace throw NullPointerException.
			String episode_title=epsode.replace("|", season);
			tv.setText(episode_title + " " + title);
			
		}
	}
	@Override
	public void setData(int start, Object obj) {
		// obj must be a List of CloudTvshowEpisodeDetail, or later binds fail with
		// ClassCastException.
		super.insertItems(start,(List<VideoModel.CloudTvshowEpisodeDetail>) obj);
	}
	
	public interface ItemListener {
		void onItemClick(ViewGroup parent, int position,
				EpisodeHolder holder);

		void onItemFocus(ViewGroup parent, Boolean hasFocus, int position);
	}

	/**
	 * Fills the base holder's view fields; badgeImage is looked up but never set during binding.
	 */
	public class EpisodeHolder extends BaseViewHolder {
		public EpisodeHolder(View v) {
			super(v);
			posterImage = (ImageView) v.findViewById(R.id.id_meida_item_iv);
			badgeImage = (ImageView) v.findViewById(R.id.id_meida_item_new_download_iv);
			titleText = (TextView) v.findViewById(R.id.id_meida_item_tv_title);
		}
	}
}
