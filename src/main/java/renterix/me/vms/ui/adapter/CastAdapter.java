/*
 * Shows a cast list in a RecyclerView, where each row shows a person's image and name. The image
 * comes from one of two image fields. Focus and click events go to an ItemActionListener along
 * with the row's current adapter position. The constructor fixes which image field is used and
 * builds one set of image loader options that every row shares. onCreateViewHolder inflates a row
 * and wires its listeners through buildViewHolder. bindItemView then fills the row from items2,
 * and setData and getData are the AdapterCallbacks entry points that insert and return the items.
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
import renterix.me.vms.lib.util.Logger;

public class CastAdapter extends AbstractRecycleAdapter implements AdapterCallbacks
{
	// selects which of the cast's two images is shown: 0 or 1
	private int castType = 0;
	protected ItemActionListener listener;
	protected DisplayImageOptions imageOptions;

	public CastAdapter(Context context, int type, ItemActionListener listener) {
		super(context);
		this.listener = listener;
		castType = type;

		// The loading, empty-URL and failure states all show the same default actor drawable.
		// RGB_565 uses half the memory per pixel of ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.showImageOnLoading(R.drawable.actordefault)
			.showImageForEmptyUri(R.drawable.actordefault)
			.showImageOnFail(R.drawable.actordefault)
			.resetViewBeforeLoading(true)
			.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	}


	@Override
	public void bindItemView(BaseViewHolder holder, int position) {
		// The tag holds the position at bind time and is set even when there are no items.
		holder.itemView.setTag(position);

		if (items2 != null) {
			VideoModel.CloudCast cast = (VideoModel.CloudCast) items2.get(position);
			int width = context2.getResources().getDimensionPixelSize(R.dimen.fragment_details_header_width_300px);
			int height = context2.getResources().getDimensionPixelSize(R.dimen.fragment_details_header_height_450px);
			String castUrl = null;
			// A castType other than 0 or 1 leaves the URL null, so the loader shows the empty-URL
			// drawable.
			if (castType == 0)
				castUrl = ImageUrlBuilder.buildImageViewUrl(cast.image, width, height);
			else if (castType == 1)
				castUrl = ImageUrlBuilder.buildImageViewUrl(cast.altImage, width, height);

			Logger.info("CloudMediaCastAdapter url " + castUrl);
			ImageLoader.getInstance().displayImage(castUrl, holder.badgeImage, imageOptions);
			if (TextUtils.isEmpty(cast.name))
				holder.titleText.setText("");
			else
				holder.titleText.setText(cast.name);

		}

	}


	@SuppressLint("NewApi")
	public BaseViewHolder buildViewHolder(final ViewGroup parent, int viewType) {
		final CastViewHolder viewHolder;
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.castitem, parent, false);
		viewHolder = new CastViewHolder(v);

		// Listeners are added only when the inflated row has no click listener yet.
		if (!viewHolder.itemView.hasOnClickListeners()) {
			viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View arg0, boolean hasFocus)
				{
					if (listener != null) {
						// getAdapterPosition is read when the event fires, so the position follows
						// the holder after rebinding; it can be RecyclerView.NO_POSITION (-1)
						// while the layout is changing.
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

	public class CastViewHolder extends BaseViewHolder
	{
		public CastViewHolder(View itemView)
		{
			super(itemView);
			badgeImage = (ImageView) itemView.findViewById(R.id.castpicture);
			View ripple = itemView.findViewById(R.id.cast_ripple);
			// The ripple view is hidden. subtitleText is found here, but bindItemView never fills
			// it.
			ripple.setVisibility(View.GONE);
			titleText = (TextView) itemView.findViewById(R.id.cast_name);
			subtitleText = (TextView) itemView.findViewById(R.id.tv_castlist_num);
		}
	}

	@Override
	public void setData(int index, Object datas) {
		// The cast to List fails at once only if datas is not a List. Element types are checked
		// later, when bindItemView casts each item to CloudCast.
		insertItems(index, (List<VideoModel.CloudCast>) datas);
	}

	@Override
	public Object getData() {
		return getItems();
	}
	
	
	public static interface ItemActionListener {
        void onItemFocus(ViewGroup parent, Boolean focus, int position);

        void onItemClick(ViewGroup parent,int position, final CastViewHolder holder);
    }
	
}
