/*
 * Shows favorite videos through the base video adapter: when hasFooter() is true the last position
 * becomes a footer view, and every other row gets its poster size, dimen and movie type from the
 * item's videoType before getItemView builds it.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import jsonrpc.api.call.model.VideoModel;

public class FavoriteAdapter extends BaseVideoAdapter<VideoModel.Favorit> {

	public FavoriteAdapter(Context context) { 
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (hasFooter() && position == items.size()-1) {
			
			return getFooterView(parent);
		}else{
			VideoModel.Favorit item = (VideoModel.Favorit) getItem(position);
			int vType = item.videoType;
			
			int maxWidth = getMaxWidth(vType);
			int maxHeight = getMaxHeight(vType);
			String dimen = getDimen(vType);
			int movieType = getMovieType(vType);
			convertView = getItemView(position, convertView, parent, item.poster,item.title, maxWidth,
					maxHeight, dimen, movieType);
	
			return convertView;
		}

	}
}
