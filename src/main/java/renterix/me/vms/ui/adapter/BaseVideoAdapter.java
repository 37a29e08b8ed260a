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

import jsonrpc.api.client.ImageUrlBuilder;

import org.selvevel.box.phone.R;

import renterix.me.vms.ui.view.FootView;

/**
 * Poster grid adapter of the library screens. While a footer is shown, the last entry of items is a
 * null placeholder drawn as the loading footer (the controllers add and remove it).
 */
public abstract class BaseVideoAdapter<T> extends BaseListAdapter<T> {
	protected FootView footerView;
	private boolean hasFooter;
	protected DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.showImageOnLoading(R.drawable.default_poster_gridview_vertical)
			.showImageForEmptyUri(R.drawable.default_poster_gridview_vertical)
			.showImageOnFail(R.drawable.default_poster_gridview_vertical)
			.resetViewBeforeLoading(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();

	public BaseVideoAdapter(Context context) {
		super(context);
	}

	public static class ItemViewHolder {
		public ImageView poster;
		public TextView title;
		public TextView count;
		public ImageView mark;
	}

	public boolean hasFooter() {
		return hasFooter;
	}

	/** Set as each page is shown: a footer then waits (0) for the next scroll to the end. */
	public void setHasFooter(boolean hasFooter) {
		this.hasFooter = hasFooter;
		if (hasFooter) {
			getFooterView(null);
			setFooterState(0);
		}
	}

	public View getFooterView(ViewGroup parent) {
		if (footerView == null) {
			footerView = new FootView(context);
		}
		return footerView;
	}

	public FootView getFooterView() {
		return footerView;
	}

	/** 0 idle, 1 loading, 3 the last load failed (as FootView's status). */
	public void setFooterState(int state) {
		if (footerView != null) {
			footerView.setStatus(state);
		}
	}

	/** Private videos (videoType 3) have landscape thumbnails, the rest portrait posters. */
	public int getMovieType(int videoType) {
		return videoType == 3 ? 1 : 0;
	}

	public int getMaxWidth(int videoType) {
		return context.getResources().getDimensionPixelSize(getMovieType(videoType) == 1
				? R.dimen.poster_height_483px : R.dimen.poster_width_321px);
	}

	public int getMaxHeight(int videoType) {
		return context.getResources().getDimensionPixelSize(getMovieType(videoType) == 1
				? R.dimen.poster_width_321px : R.dimen.poster_height_483px);
	}

	public String getDimen(int videoType) {
		return getMaxWidth(videoType) + "x" + getMaxHeight(videoType);
	}

	private View itemView(View convertView, ViewGroup parent) {
		if (convertView == null || convertView == footerView || !(convertView.getTag() instanceof ItemViewHolder)) {
			convertView = inflater.inflate(R.layout.griditem_movie, parent, false);
			ItemViewHolder holder = new ItemViewHolder();
			holder.poster = (ImageView) convertView.findViewById(R.id.movie_show_picture_iv);
			holder.title = (TextView) convertView.findViewById(R.id.movie_show_text_tv);
			holder.count = (TextView) convertView.findViewById(R.id.collection_count_id);
			holder.mark = (ImageView) convertView.findViewById(R.id.id_movie_mark);
			convertView.setTag(holder);
		}
		return convertView;
	}

	/** A poster with its title, the set's size when it is a set, and one badge (UHD Blu-ray, 3D, 4K, high bitrate). */
	public View getItemView(int position, View convertView, ViewGroup parent, String title, String poster,
							boolean isCollection, int count, boolean is3D, boolean is4K, boolean isHigh, boolean isUhd) {
		View view = itemView(convertView, parent);
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		holder.title.setText(title);
		ImageLoader.getInstance().displayImage(ImageUrlBuilder.buildImageViewUrl(poster, getMaxWidth(0), getMaxHeight(0)),
				holder.poster, imageOptions);
		holder.count.setVisibility(isCollection && count > 1 ? View.VISIBLE : View.GONE);
		holder.count.setText(String.valueOf(count));
		int badge = isUhd ? R.drawable.img_4kuhd : is3D ? R.drawable.collection_icon_3d
				: is4K || isHigh ? R.drawable.collection_icon_4k : 0;
		holder.mark.setVisibility(badge == 0 ? View.GONE : View.VISIBLE);
		if (badge != 0) {
			holder.mark.setImageResource(badge);
		}
		return view;
	}

	/** A poster or thumbnail of the given size (dimen "WxH", as getDimen gives) with its title. */
	public View getItemView(int position, View convertView, ViewGroup parent, String poster, String title,
							int maxWidth, int maxHeight, String dimen, int movieType) {
		View view = itemView(convertView, parent);
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		holder.title.setText(title);
		holder.poster.setContentDescription(title + " " + dimen);
		holder.poster.setImageResource(movieType == 1 ? R.drawable.default_poster_horizontal : R.drawable.default_poster_gridview_vertical);
		ImageLoader.getInstance().displayImage(ImageUrlBuilder.buildImageViewUrl(poster, maxWidth, maxHeight), holder.poster);
		holder.count.setVisibility(View.GONE);
		holder.mark.setVisibility(View.GONE);
		return view;
	}
}
