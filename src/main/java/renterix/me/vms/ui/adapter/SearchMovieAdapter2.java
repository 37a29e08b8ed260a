/*
 * Builds ListView rows for movie search results, each showing a poster and a title, with an
 * optional footer row at the end. When a footer exists, getView uses it for the last position.
 * Otherwise it reuses or inflates a row and keeps the row's views in a SearchViewHolder stored as
 * the view tag. Posters load at the poster_width_321px by poster_height_483px size through one
 * shared set of image options.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.client.ImageUrlBuilder;

import org.selvevel.box.phone.R;
import renterix.me.vms.lib.util.Logger;

public class SearchMovieAdapter2 extends BaseVideoAdapter<VideoModel.CloudMovieDetail>
{
	private  DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.showImageOnLoading(R.drawable.default_poster_gridview_vertical)
		.showImageForEmptyUri(R.drawable.default_poster_gridview_vertical)
		.showImageOnFail(R.drawable.default_poster_gridview_vertical)
		.resetViewBeforeLoading(true)
		.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565).build();

	public SearchMovieAdapter2(Context context) {

		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		// the last row shows the footer view instead of a movie
		if (hasFooter() && position == (items.size() - 1)) {
			view = getFooterView(parent);
		} else {


			SearchViewHolder viewHolder;
			// A recycled footer view carries no SearchViewHolder tag, so it is treated like a
			// missing view and a fresh row is inflated.
			if (convertView == null || (convertView != null && convertView == footerView)) {
				view = inflater.inflate(R.layout.tv_item_search_movie, parent, false);
				viewHolder = new SearchViewHolder();
				viewHolder.title = (TextView) view.findViewById(R.id.id_search_text_tv);
				viewHolder.poster = (ImageView) view.findViewById(R.id.id_search_picture_iv);
				viewHolder.mark = (ImageView) view.findViewById(R.id.id_movie_mark);
				view.setTag(viewHolder);
			} else {
				viewHolder = (SearchViewHolder) convertView.getTag();
			}


			// The footer takes the last slot of items, so only earlier positions reach this
			// lookup.
			VideoModel.CloudMovieDetail movie = (VideoModel.CloudMovieDetail) items.get(position);
			if (movie != null) {
				String title = movie.title;
				Logger.info("TvSerchAdapter  title:" + title);
				String posterUrl = movie.info.poster;


				posterUrl = ImageUrlBuilder.buildImageViewUrl(posterUrl, context.getResources().getDimensionPixelSize(R.dimen.poster_width_321px), context.getResources().getDimensionPixelSize(R.dimen.poster_height_483px));

				ImageLoader.getInstance().displayImage(posterUrl, viewHolder.poster, imageOptions);

				viewHolder.title.setText(title);
			}
		}
		return view;
	}

	public class SearchViewHolder
	{
		public TextView title;

		public ImageView poster;

		/**
		 * Found when the row is inflated but never set by getView.
		 */
		public ImageView mark;
	}
}
