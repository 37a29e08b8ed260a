/*
 * RecyclerView adapter for TV show posters, built on AbstractRecycleAdapter. Rows are inflated
 * from item_media, their focus and click events go to the TvShowListener, and bindItemView sets
 * the poster and title from a VideoModel.TVShowDetail. setData inserts a list at a given position,
 * and getData returns the base class's items.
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

public class TvShowAdapter3 extends AbstractRecycleAdapter implements AdapterCallbacks {

	/**
	 * May be null, in which case focus and click events are ignored.
	 */
	protected TvShowListener listener;
	protected DisplayImageOptions imageOptions; 
	
	@SuppressLint("NewApi")
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		return createItemViewHolder(parent,viewType);
	}
	
	public interface TvShowListener {
		void onItemFocus(ViewGroup parent, Boolean isFocus,
				int position);
		/**
		 * The position comes from getAdapterPosition when the event fires, so it can be
		 * RecyclerView.NO_POSITION (-1) while a row is being removed.
		 */
		void onItemClick(ViewGroup parent, int position,TvShowViewHolder viewHolder);
	}

	@Override
	public Object getData() {
		return super.getItems();
	}

	public TvShowAdapter3(Context context,TvShowListener listener) {
		super(context);
		this.listener=listener;
		// Posters are cached in memory and on disk, faded in over 500 ms, decoded as RGB_565 and
		// subsampled by an integer factor, with the default poster for loading, empty urls and
		// failures.
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500))
				.showImageOnLoading(R.drawable.default_poster_gridview_vertical)
				.showImageForEmptyUri(R.drawable.default_poster_gridview_vertical)
				.showImageOnFail(R.drawable.default_poster_gridview_vertical).resetViewBeforeLoading(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	@SuppressLint("NewApi")
	public BaseViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {

		final View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_media, parent, false);
		
		
		final TvShowViewHolder holder = new TvShowViewHolder(view);
		
		// hasOnClickListeners needs API 15, which is why NewApi is suppressed on this method.
		if (!holder.itemView.hasOnClickListeners()) {
			holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (listener != null) {
						listener.onItemFocus(parent, hasFocus, holder.getAdapterPosition());
					}
				}
			});
			holder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(parent, holder.getAdapterPosition(),holder);
					}
				}
			});
		}
		return holder;
	}

	@Override
	public void bindItemView(BaseViewHolder holder, int position) {
		// The tag keeps the position at bind time. badgeImage is never set here, so it shows
		// whatever the layout gives it.
		holder.itemView.setTag(Integer.valueOf(position));
		if (items2 != null){
			VideoModel.TVShowDetail item = (VideoModel.TVShowDetail) items2.get(position);
			loadPoster(holder.posterImage, item.thumbnail);
			setTextOrEmpty(holder.titleText, item.title);
			
		}
	}
	

	/**
	 * With no path, any pending load for the view is cancelled before the default poster is set,
	 * so a late result can't overwrite it. With a path, the url is sized by the w100 and h150 item
	 * dimensions.
	 */
	private void loadPoster(ImageView posterImage, String posterPath) {
		if (posterPath != null && posterPath.length() != 0) {
			
			String url = ImageUrlBuilder.buildImageViewUrl(posterPath,
			context2.getResources().getDimensionPixelSize(R.dimen.activity_media_item_w100),
			 context2.getResources().getDimensionPixelSize(R.dimen.activity_media_item_h150));
			ImageLoader.getInstance().displayImage(url,posterImage,imageOptions);
			
		}else {
			ImageLoader.getInstance().cancelDisplayTask(posterImage);
			posterImage.setImageResource(R.drawable.default_poster_gridview_vertical);
		}
		
	}

	public class TvShowViewHolder extends BaseViewHolder {
		public TvShowViewHolder(View view) {
			super(view);
			
			posterImage = (ImageView) view.findViewById(R.id.id_meida_item_iv);
 
			badgeImage = (ImageView) view.findViewById(R.id.id_meida_item_new_download_iv);
			
		    titleText = (TextView) view.findViewById(R.id.id_meida_item_tv_title);

		}
	}
	
	private void setTextOrEmpty(TextView tv, String text) {
		if (TextUtils.isEmpty(text)) {
			tv.setText("");
		} else {
			tv.setText(text);
		}
	}

	@Override
	public void setData(int lastPostion, Object items) {
		// items is cast to a raw List without a check, so passing anything else throws
		// ClassCastException.
		insertItems(lastPostion,(List) items);
	}

}
