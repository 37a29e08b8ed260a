/*
 * Binds cloud TV shows to item_media views in a RecyclerView row. onCreateViewHolder inflates each
 * view and forwards its click and focus events to the ItemActionListener, and bindItemView fills
 * the poster and title from the show at that position in items2. Lists arrive through setData,
 * which inserts them at an index, and getData returns the current item list.
 */
package renterix.me.vms.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.client.ImageUrlBuilder;

import org.selvevel.box.phone.R;

/**
 * A home row of cloud TV shows (CloudTvShowDetail items), inflated from item_media like the movie
 * rows of CloudMovieAdapter.
 */
public class CloudTvShowAdapter extends AbstractRecycleAdapter implements AdapterCallbacks {
	private final ItemActionListener listener;

	public CloudTvShowAdapter(Activity activity, ItemActionListener listener) {
		super(activity);
		this.listener = listener;
	}

	@Override
	public void bindItemView(BaseViewHolder holder, int position) {
		VideoModel.CloudTvShowDetail show = (VideoModel.CloudTvShowDetail) items2.get(position);
		// A null or empty poster path shows the default poster; cancelling first stops a load
		// still pending for this recycled view from replacing the placeholder.
		if (show.posterPath != null && show.posterPath.length() != 0) {
			// The pixel sizes of the w100 and h150 dimension resources are passed to the URL
			// builder with the path.
			String url = ImageUrlBuilder.buildImageViewUrl(show.posterPath, context2.getResources().getDimensionPixelSize(R.dimen.activity_media_item_w100), context2.getResources().getDimensionPixelSize(R.dimen.activity_media_item_h150));
			ImageLoader.getInstance().displayImage(url, holder.posterImage);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.posterImage);
			holder.posterImage.setImageResource(R.drawable.default_poster_gridview_vertical);
		}
		holder.titleText.setText(show.title == null ? "" : show.title);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false);
		final TvShowViewHolder holder = new TvShowViewHolder(v);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The position is read at click time with getAdapterPosition, so it follows items
				// inserted after the holder was created; it can be NO_POSITION (-1) while a layout
				// is pending.
				listener.onItemClick(parent, holder.getAdapterPosition(), holder);
			}
		});
		v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				listener.onItemFocusChanged(parent, hasFocus, holder.getAdapterPosition());
			}
		});
		return holder;
	}

	@Override
	public void setData(int index, Object datas) {
		// The list must hold CloudTvShowDetail elements, because bindItemView casts each item to
		// that type.
		insertItems(index, (List<VideoModel.CloudTvShowDetail>) datas);
	}

	@Override
	public Object getData() {
		return getItems();
	}

	public class TvShowViewHolder extends BaseViewHolder {
		public TvShowViewHolder(View itemView) {
			super(itemView);
			posterImage = (ImageView) itemView.findViewById(R.id.id_meida_item_iv);
			titleText = (TextView) itemView.findViewById(R.id.id_meida_item_tv_title);
		}
	}

	public static interface ItemActionListener {
		void onItemClick(ViewGroup parent, int position, TvShowViewHolder holder);

		void onItemFocusChanged(ViewGroup parent, Boolean hasFocus, int position);
	}
}
