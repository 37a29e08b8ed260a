/*
 * Shows movies from items2 as a RecyclerView grid, each cell with a poster, a title and at most
 * one badge. Holders are created with focus and click listeners that forward the holder's current
 * adapter position to MovieItemListener. bindItemView loads a sized poster through ImageUrlBuilder
 * and the shared displayOptions, then picks a badge in a fixed order. Through AdapterCallbacks,
 * getData returns the inherited items and setData inserts a list at a given index.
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

public class MovieGridAdapter2 extends AbstractRecycleAdapter implements AdapterCallbacks {
	/**
	 * The defaults are overwritten by the constructor. The 3D and 4K badges are drawn only when
	 * the matching flag is false.
	 */
	private boolean show3dIcon = true;
	private boolean show4kIcon = true;
	private boolean showSelection = true;
	private MovieItemListener itemListener;
	/**
	 * When true, an item with newDownload set gets the new download badge ahead of every other
	 * badge.
	 */
	private boolean showCollectionIcon;
	protected DisplayImageOptions displayOptions;

	@SuppressLint("NewApi") @Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createMovieHolder(parent, viewType);
	}

	@Override
	public Object getData() {
		return super.getItems();
	}

	public MovieGridAdapter2(Context context,
			MovieItemListener listener, boolean showCollectionIcon, boolean show3dIcon, boolean show4kIcon, boolean showSelection) {
		super(context);
		this.itemListener = listener;
		this.showCollectionIcon = showCollectionIcon;
		this.show3dIcon = show3dIcon;
		this.show4kIcon = show4kIcon;
		this.showSelection = showSelection;
		// Posters fade in over 500 ms, are cached in memory and on disk, and show the vertical
		// default poster while loading, for an empty URI and on failure; views are reset before
		// loading and bitmaps are downsampled by an integer factor into RGB_565.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500))
				.showImageOnLoading(R.drawable.default_poster_gridview_vertical)
				.showImageForEmptyUri(R.drawable.default_poster_gridview_vertical)
				.showImageOnFail(R.drawable.default_poster_gridview_vertical).resetViewBeforeLoading(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@SuppressLint("NewApi") public BaseViewHolder createMovieHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_filter_movie, parent, false);
		final MovieHolder holder = new MovieHolder(v);

		if (!holder.itemView.hasOnClickListeners()) {
			holder.itemView
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (itemListener != null) {
								// The position is read when the event fires, so it follows later
								// inserts and removals; it is RecyclerView.NO_POSITION for a
								// removed row.
								itemListener.onFocusChanged(parent, hasFocus, holder.getAdapterPosition());
							}
						}
					});
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemListener != null) {
						itemListener.onItemClick(parent, holder.getAdapterPosition(), holder);
					}
				}
			});
		}
		return holder;
	}

	@Override
	public void bindItemView(BaseViewHolder viewHolder, int position) {
		// Refreshed on each bind because holders are reused for other positions.
		viewHolder.itemView.setTag(position);
		if (items2 != null) {
			VideoModel.MovieDetail rmd = (VideoModel.MovieDetail) items2
					.get(position);
			String poster = rmd.poster;
			String name = rmd.title;
			loadPoster(viewHolder.posterImage, poster);
			setTextOrEmpty(viewHolder.titleText, name);
			// Badge order: new download (only with showCollectionIcon), then collection, then UHD
			// Blu-ray, 3D and 4K. The Boolean fields are null-checked first, so a missing value
			// counts as false.
			if (showCollectionIcon && rmd.newDownload != null && rmd.newDownload) {
				viewHolder.badgeImage.setVisibility(View.VISIBLE);
				viewHolder.badgeImage.setImageResource(R.drawable.img_new_download);
			} else if(rmd.collection != null && rmd.collection) {
				viewHolder.badgeImage.setVisibility(View.VISIBLE);
				viewHolder.badgeImage.setImageResource(R.drawable.img_collection);
				// For collection items the title set above is replaced. When both full-width
				// parentheses occur, only the text before the first "（" is kept, e.g.
				// "Title（2010）" becomes "Title", and a title starting with "（" becomes empty;
				// otherwise the whole title is shown.
				if (TextUtils.isEmpty(rmd.title)) {
					viewHolder.titleText.setText("");
				} else {
					// 去掉全角括号及其后的内容
					String title = rmd.title;
					int l_index=title.indexOf("（");
					int r_index=title.indexOf("）");
					String sd="";

					if(l_index>-1&&r_index>-1 ){
						sd=title.substring(0,l_index);

					}else{
						sd=title;
					}
					viewHolder.titleText.setText(sd);
				}
			} else {
				if (isUhdBluray(rmd.videoFormat)) {
					viewHolder.badgeImage.setVisibility(View.VISIBLE);
					viewHolder.badgeImage.setImageResource(R.drawable.img_4kuhd);
				} else if (!show3dIcon && has3DType(rmd.videoFormat)) {
					viewHolder.badgeImage.setVisibility(View.VISIBLE);
					viewHolder.badgeImage.setImageResource(R.drawable.collection_icon_3d);
				} else if (!show4kIcon && is4K(rmd.videoFormat)) {
					viewHolder.badgeImage.setVisibility(View.VISIBLE);
					viewHolder.badgeImage.setImageResource(R.drawable.collection_icon_4k);
				} else {
					// INVISIBLE clears the badge a reused holder may carry while keeping its space
					// in the cell.
					viewHolder.badgeImage.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	public class MovieHolder extends BaseViewHolder {
		public MovieHolder(View view) {
			super(view);
			posterImage = (ImageView) view
					.findViewById(R.id.id_meida_item_iv);
			badgeImage = (ImageView) view
					.findViewById(R.id.id_meida_item_new_download_iv);
			titleText = (TextView) view
					.findViewById(R.id.id_meida_item_tv_title);
		}
	}

	private void loadPoster(ImageView image, String poster) {

		// A non-empty poster is turned into a URL sized to the w100 and h150 dimensions in pixels
		// before loading.
		if (poster != null && poster.length() != 0) {
			String url = ImageUrlBuilder.buildImageViewUrl(poster,
					context2.getResources().getDimensionPixelSize(
							R.dimen.activity_media_item_w100),
					context2.getResources().getDimensionPixelSize(
							R.dimen.activity_media_item_h150));
			ImageLoader.getInstance().displayImage(url, image, displayOptions);
		} else {
			// Cancelling first keeps an earlier load for this reused ImageView from replacing the
			// default poster once it finishes.
			ImageLoader.getInstance().cancelDisplayTask(image);
			image.setImageResource(R.drawable.default_poster_gridview_vertical);
		}

	}


	private void setTextOrEmpty(TextView textView, String text) {
		if (TextUtils.isEmpty(text)) {
			textView.setText("");
		} else {
			textView.setText(text);
		}
	}

	@Override public void setData(int startIndex, Object data) {
		// data must be a List, otherwise the cast throws; its items are inserted starting at
		// startIndex.
		insertItems(startIndex, (List) data);
	}

	public interface MovieItemListener {
		/**
		 * Both callbacks receive the holder's adapter position at the time of the event, not the
		 * position it was bound with.
		 */
		public void onItemClick(ViewGroup parent, int position, MovieHolder holder);

		public void onFocusChanged(ViewGroup parent, Boolean focused, int position);
	}
}
