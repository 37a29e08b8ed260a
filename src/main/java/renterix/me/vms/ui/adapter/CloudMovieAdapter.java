/*
 * Shows movies in a RecyclerView as a poster and a title, both taken from each CloudMovieDetail's
 * info, and forwards focus and click events to an ItemActionListener. The constructor builds image
 * options shared by all rows: a 500 ms fade-in and one default poster for the loading, empty and
 * failed states. onCreateViewHolder creates and wires a row through buildViewHolder. bindItemView
 * fills it from items2 via loadPoster and setTitle, and setData and getData insert and return the
 * items for AdapterCallbacks.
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

public class CloudMovieAdapter extends AbstractRecycleAdapter implements AdapterCallbacks
{
	protected ItemActionListener listener;

	protected DisplayImageOptions imageOptions;

	public CloudMovieAdapter(Context context, ItemActionListener listener) {
		super(context);
		this.listener = listener;
		imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500))
			.showImageOnLoading(R.drawable.default_poster_gridview_vertical)
			.showImageForEmptyUri(R.drawable.default_poster_gridview_vertical)
			.showImageOnFail(R.drawable.default_poster_gridview_vertical)
			.resetViewBeforeLoading(true)
			.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	}


	@Override
	public void bindItemView(BaseViewHolder holder, int position) {
		holder.itemView.setTag(position);

		if (items2 != null) {
			VideoModel.CloudMovieDetail movie = (VideoModel.CloudMovieDetail) items2.get(position);
			// A movie without info leaves the row's poster and title as they were.
			if (movie.info != null) {
				loadPoster(holder.posterImage, movie.info.poster);
				setTitle(holder.titleText, movie.info.title);
			}
		}
	}

	private void loadPoster(ImageView posterImage, String url) {
		if (url != null && url.length() != 0) {
			// The URL is rebuilt for the activity_media_item_w100 and activity_media_item_h150
			// pixel sizes before loading.
			url = ImageUrlBuilder.buildImageViewUrl(url, context2.getResources().getDimensionPixelSize(R.dimen.activity_media_item_w100), context2.getResources().getDimensionPixelSize(R.dimen.activity_media_item_h150));
			ImageLoader.getInstance().displayImage(url, posterImage, imageOptions);
		} else {
			// Cancelling first stops an earlier load for this reused ImageView from finishing
			// later and replacing the default poster.
			ImageLoader.getInstance().cancelDisplayTask(posterImage);
			posterImage.setImageResource(R.drawable.default_poster_gridview_vertical);
		}
	}

	private void setTitle(TextView titleText, String title) {
		// A null title becomes an empty string, so a reused row does not keep the previous title.
		if (TextUtils.isEmpty(title))
			titleText.setText("");
		else
			titleText.setText(title);
	}

	@SuppressLint("NewApi")
	public BaseViewHolder buildViewHolder(final ViewGroup parent, int viewType) {
		final MovieViewHolder viewHolder;
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false);
		viewHolder = new MovieViewHolder(v);

		// Listeners are added only when the inflated row has no click listener yet.
		if (!viewHolder.itemView.hasOnClickListeners()) {
			viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View arg0, boolean hasFocus)
				{
					if (listener != null) {
						// The position is read when the event fires, so it tracks the holder after
						// rebinding and can be RecyclerView.NO_POSITION (-1).
						listener.onItemFocus(parent, hasFocus, viewHolder.getAdapterPosition());
					}
				}
			});
			viewHolder.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (listener != null) {
						listener.onItemClick(parent, viewHolder.getAdapterPosition(), viewHolder);
					}
				}
			});
		}


		return viewHolder;
	}

	@SuppressLint("NewApi")
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return buildViewHolder(parent, viewType);
	}

	public class MovieViewHolder extends BaseViewHolder
	{
		public MovieViewHolder(View itemView)
		{
			super(itemView);
			posterImage = (ImageView) itemView.findViewById(R.id.id_meida_item_iv);
			badgeImage = (ImageView) itemView.findViewById(R.id.id_meida_item_new_download_iv);
			titleText = (TextView) itemView.findViewById(R.id.id_meida_item_tv_title);
		}
	}

	@Override
	public void setData(int index, Object datas) {
		// The cast checks only that datas is a List. Each element is cast to CloudMovieDetail
		// later, in bindItemView.
		insertItems(index, (List<VideoModel.CloudMovieDetail>) datas);
	}

	@Override
	public Object getData() {
		return getItems();
	}
	
	
	public static interface ItemActionListener {
        void onItemFocus(ViewGroup parent, Boolean focus, int position);

        void onItemClick(ViewGroup parent,int position, final MovieViewHolder holder);
    }
}
