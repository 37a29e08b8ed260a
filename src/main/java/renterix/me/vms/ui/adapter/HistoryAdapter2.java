/*
 * RecyclerView adapter for watch-history items. createItemViewHolder inflates an item_media row
 * and wires focus and click to the HistoryListener. bindItemView fills in the poster, the title
 * and at most one badge from a VideoModel.HistoryRecord. Rows come from items2 in the base class
 * and are added through setData, which inserts a list at a given position. Posters load through
 * Universal Image Loader, using options built once in the constructor.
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

public class HistoryAdapter2 extends AbstractRecycleAdapter implements
		AdapterCallbacks {

	/**
	 * May be null, in which case focus and click events are ignored.
	 */
	protected HistoryListener listener;
	protected DisplayImageOptions imageOptions;
	
	@SuppressLint("NewApi")
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent,viewType);
	}
	
	public interface HistoryListener {
		/**
		 * The position comes from getAdapterPosition when the event fires, so it can be
		 * RecyclerView.NO_POSITION (-1) while a row is being removed.
		 */
		void onItemClick(ViewGroup parent, int position,HistoryViewHolder viewHolder);
		void onItemFocus3(ViewGroup parent, Boolean isFocus,
				int position);
	}

	@Override
	public Object getData() {
		return super.getItems();
	}

	public HistoryAdapter2(Context context,HistoryListener listener ) {
		super(context);
		this.listener=listener;
		// Posters are cached in memory and on disk, faded in over 500 ms, decoded as RGB_565 (two
		// bytes a pixel instead of four) and subsampled by an integer factor. The default poster
		// shows while loading, for empty urls and on failure, and resetViewBeforeLoading clears an
		// old poster from a recycled row.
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
		
		final HistoryViewHolder holder = new HistoryViewHolder(view);
		
		// hasOnClickListeners needs API 15, hence the NewApi suppression; a new view has no
		// listeners unless its layout declares a click handler.
		if (!holder.itemView.hasOnClickListeners()) {
			holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (listener != null) {
						// The captured final holder is asked for its position each time an event
						// fires, so the value tracks moves made after the row was created.
						listener.onItemFocus3(parent, hasFocus, holder.getAdapterPosition());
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
		// The tag keeps the position at bind time, so it stays put until the row is bound again.
		holder.itemView.setTag(Integer.valueOf(position));
		if (items2 != null){
			VideoModel.HistoryRecord item = (VideoModel.HistoryRecord) items2.get(position);
			loadPoster(holder.posterImage, item.thumbnail);
			setTextOrEmpty(holder.titleText, item.title);
			// isCollection is a Boolean, and the null test keeps unboxing from throwing. Only one badge is
			// shown, checked in the order collection, UHD Blu-ray, 3D, 4K.
			if (item.isCollection != null && item.isCollection) {
				holder.badgeImage.setVisibility(View.VISIBLE);
				holder.badgeImage.setImageResource(R.drawable.img_collection);
				if (TextUtils.isEmpty(item.title)) {
					holder.titleText.setText("");

				} else {
					// collection titles drop the part in full-width parentheses
					String title = item.title;
					// Example: "Alien（4 films）" becomes "Alien". The cut goes up to the opening
					// bracket whenever both brackets appear, in any order, and a title with only
					// one of them is kept whole. This text replaces what setTextOrEmpty set above.
					int pos1 = title.indexOf("（");
					int pos2 = title.indexOf("）");
					String fileTitle;
					if ((pos1 > -1) && (pos2 > -1)) {
						fileTitle = title.substring(0, pos1);
					}else {
						fileTitle = title;
					}
					holder.titleText.setText(fileTitle);
				}
			} else if (isUhdBluray(item.meta))
		       {
		        holder.badgeImage.setVisibility(View.VISIBLE);
		        holder.badgeImage.setImageResource(R.drawable.img_4kuhd);
		        
		       } else if (has3DType(item.meta)) {
		        holder.badgeImage.setVisibility(View.VISIBLE);
		        holder.badgeImage.setImageResource(R.drawable.collection_icon_3d);
		       }
		       // 4K标志
		       else if (is4K(item.meta)) {
		        holder.badgeImage.setVisibility(View.VISIBLE);
		        holder.badgeImage.setImageResource(R.drawable.collection_icon_4k);
		       }
		       else {
		        // INVISIBLE rather than GONE keeps the badge's space, and setting visibility on
		        // every bind removes a badge left on a recycled row.
		        holder.badgeImage.setVisibility(View.INVISIBLE);
		       }
		}
		
	}

	/**
	 * With a path, the url is built for the item width and height dimensions. With a null or empty
	 * path, any load still running for this view is cancelled first, so a late image for a
	 * recycled row can't replace the default poster.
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

	public class HistoryViewHolder extends BaseViewHolder {
		public HistoryViewHolder(View view) {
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
