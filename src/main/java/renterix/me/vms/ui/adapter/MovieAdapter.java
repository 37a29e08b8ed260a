package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import jsonrpc.api.call.model.VideoModel;

/**
 * 电影样式的adapter
 */
public class MovieAdapter extends BaseVideoAdapter<VideoModel.MovieDetail> {

	/**
	 * Each switch gates one flag in getView. When a switch is false, that flag is never shown,
	 * whatever the item holds. hasExtraFlag has no switch.
	 */
	private boolean showFirstFlag = true;
	private boolean showSecondFlag = true;
	private boolean showThirdFlag = true;

	public MovieAdapter(Context context, boolean showFirst3, boolean showSecond,
			boolean showThird) {
		super(context);
		this.showFirstFlag = showFirst3;
		this.showSecondFlag = showSecond;
		this.showThirdFlag = showThird;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// the last position holds the footer view when one is shown
		if (hasFooter() && position == items.size() - 1) {
			convertView = createFooterView(parent);
		} else {
			VideoModel.MovieDetail item = items.get(position);
			String displayName = item.title;
			String posterUrl = item.thumbnail;
			int unreadEpisodeCount = item.collectionCount;
			// V is null-checked, so a missing value means false instead of an unboxing error.
			convertView = createItemView(position, convertView,
					parent, displayName, posterUrl, item.isCollection == null ? false
							: item.isCollection, unreadEpisodeCount, showFirstFlag ? hasFirstFlag(item.meta)
							: false, showSecondFlag ?
							hasSecondFlag(item.meta) : false,
							showThirdFlag ? hasThirdFlag(item.meta) : false, hasExtraFlag(item.meta));
		}
		return convertView;
	}

}
